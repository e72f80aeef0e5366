/*
 * Keeps one device's alarm clocks in memory and stores them as text, via Conversion, in device
 * preferences under a key made from the device id. loadClocks sets that id and replaces the list,
 * so it must run before saveClocks. updateClock changes only memory until saveClocks is called.
 */
package com.mivoto.ruili.manager;

import android.content.Context;

import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.entity.Clock;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.DeviceSharedPf;

import java.util.ArrayList;
import java.util.List;

public class ClockManager {
    private static ClockManager instance;

    String deviceId;

    List<Clock> clocks = new ArrayList<>();

    DeviceSharedPf prefs;

    private ClockManager(){
        prefs = DeviceSharedPf.getInstance(MyApplication.getAppContext());
    }

    public static ClockManager getInstance(Context context) {
        if(instance == null)
            instance = new ClockManager();
        return  instance;
    }

    /**
     * Removes the first clock with the same serial and appends the new one, so an updated clock
     * moves to the end; with no match it is simply added.
     */
    public void updateClock(Clock clock) {
        int index = 0;
        for (Clock cl : clocks) {
            if (cl.getSerial() == clock.getSerial())
                break;
            index++;
        }
        if (index < clocks.size())
            clocks.remove(index);
        clocks.add(clock);
    }

    public List loadClocks(String deviceId) {
        this.deviceId = deviceId;
        // A null result from Conversion.stringToList is replaced by an empty list.
        clocks = Conversion.stringToList(prefs.getString("deviceClock_" + deviceId, null));
        if (clocks == null)
            clocks = new ArrayList<>();
        return clocks;
    }

    public void saveClocks() {
        prefs.setString("deviceClock_" + deviceId, Conversion.listToString(clocks));
    }
}
