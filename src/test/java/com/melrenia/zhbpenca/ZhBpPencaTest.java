/*
 * Runs ZhBpPenca.measure under Robolectric against a simulated Bluetooth device whose name each
 * test sets, looked up by its MAC address. One test expects a profile with height 170 to give
 * 136/88. The other expects null for a height of 0 and for the name "BAND1234". AppRun.reset runs
 * after each test to clear process-wide state.
 */
package com.melrenia.zhbpenca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.mivoto.ruili.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L13: blood pressure from the profile, for a band whose name the library accepts. */
@RunWith(RobolectricTestRunner.class)
public class ZhBpPencaTest {
    private static final String MAC = "11:22:33:44:55:66";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any adapter call, since reading a remote device's name needs this
        // permission on newer Android versions.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    private void nameBand(String name) {
        // Looks up the device by MAC on the shadowed adapter and sets its name, which measure then
        // sees for that address.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
                .getRemoteDevice(MAC)).setName(name);
    }

    @Test
    public void measuresFromProfile() {
        nameBand("BAND_1234");
        // The first argument is the height, which the second test sets to 0, and the last is the
        // band's MAC.
        BpInfo bp = new ZhBpPenca().measure(app, new UserInfo(170, 30, 60, 0, 0, 0, 0, MAC));
        assertEquals(136, bp.getSbp());
        assertEquals(88, bp.getDbp());
    }

    @Test
    public void refusesMissingHeightAndOtherBands() {
        nameBand("BAND_1234");
        assertNull(new ZhBpPenca().measure(app, new UserInfo(0, 30, 60, 0, 0, 0, 0, MAC)));
        // The same MAC is renamed without the underscore, so the next measure sees the new name.
        nameBand("BAND1234");
        assertNull(new ZhBpPenca().measure(app, new UserInfo(170, 30, 60, 0, 0, 0, 0, MAC)));
    }
}
