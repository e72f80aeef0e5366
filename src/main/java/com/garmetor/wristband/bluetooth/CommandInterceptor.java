/*
 * Hooks that WristbandCommander asks in order before dispatching. The first true return stops the
 * event, and any busy interceptor suppresses onReady.
 */
package com.garmetor.wristband.bluetooth;

public interface CommandInterceptor {
    
    boolean shouldInterceptCommand(WristbandPacket packet, WristbandFrame frame);
    
    boolean shouldInterceptPush(boolean success, WristbandPacket packet, WristbandFrame frame);
    
    boolean shouldInterceptStatus(int status);
    
    boolean shouldInterceptSwitch(boolean active, boolean commanded);
    
    boolean isBusy();
    
}
