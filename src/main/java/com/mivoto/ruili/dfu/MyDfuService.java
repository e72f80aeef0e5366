/*
 * Concrete DFU service that DfuUpgradeActivity starts through DfuServiceInitiator. It names the
 * activity that its notification opens.
 */
package com.mivoto.ruili.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;

import no.nordicsemi.android.dfu.DfuBaseService;

public class MyDfuService extends DfuBaseService {
    /**
     * A public no-argument constructor lets Android create the service from its manifest entry.
     */
    public MyDfuService() {
    }


    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Activity opened from the DFU notification
        return DfuUpgradeActivity.class;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
