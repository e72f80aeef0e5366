/*
 * Receives the events that WristbandCommander dispatches once no interceptor has claimed them.
 * onReady, onPaused and onSwitchChanged do nothing by default. Every other method throws a
 * NullPointerException through throw null, so a subclass has to override each event it can
 * receive.
 */
package com.garmetor.wristband.bluetooth;

import com.garmetor.wristband.bean.WristbandAlarm;
import com.garmetor.wristband.bean.WristbandConfig;
import com.garmetor.wristband.bean.WristbandVersion;
import com.garmetor.wristband.bean.config.NotificationConfig;

import java.util.List;

public class CommandCallback {
    
    public void onReady() {
    
    }
    
    public void onPaused() {
    
    }
    
    public void onSwitchChanged(boolean active, boolean commanded) {
    
    }
    
    /**
     * notifyId is the nonzero type that onSent derives from a sent frame's cmdId and key, and
     * success carries the transport's push flag.
     */
    public void onNotifyReceived(boolean success, int notifyId) {
        throw null;
    }
    
    public void onCountReceived(int recordCount, int totalCount) {
        throw null;
    }
    
    public void onStatusReceived(boolean error, int status) {
        throw null;
    }
    
    public void onVersionReceived(WristbandVersion wristbandVersion) {
        throw null;
    }
    
    public void onDailyDataReceived(int steps, int distance, int calories, int sleep, int continueS) {
        throw null;
    }
    
    public void onAlarmsReceived(List<WristbandAlarm> alarms) {
        throw null;
    }
    
    public void onSyncCompleted() {
        throw null;
    }
    
    public void onRawDataReceived(byte[] data) {
        throw null;
    }
    
    public void onFindDeviceCompleted() {
        throw null;
    }
    
    public void onNotificationConfigReceived(NotificationConfig config) {
        throw null;
    }
    
    public void onConfigReceived(WristbandConfig config) {
        throw null;
    }
    
    public void onDisconnected() {
        throw null;
    }
    
}
