/*
 * Offers a static call that hands update lookup to DfuUpdateChecker.checkUpdate, alongside a
 * static table of five boolean flags.
 */
package com.garmetor.wristband.dfu;

import android.util.SparseBooleanArray;

import com.garmetor.wristband.DfuUpdateChecker;
import com.garmetor.wristband.bean.UpdateVersionInfo;

public class DfuManager {

    private static final SparseBooleanArray flags;
    static {
        // Keys 0 and 3 are true; keys 1, 2 and 4 are false.
        flags = new SparseBooleanArray(5);
        flags.put(0, true);
        flags.put(1, false);
        flags.put(2, false);
        flags.put(3, true);
        flags.put(4, false);
    }

    public static UpdateVersionInfo getUpdateInfo() {
        return DfuUpdateChecker.checkUpdate();
    }

}
