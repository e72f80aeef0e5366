/*
 * Drives the device tab's search flow from start to finish under Robolectric. It sets up the app
 * as past its first run, with a stored height and weight, and turns on the shadow Bluetooth
 * adapter. It then creates a band, starts MainActivity with its service, taps the search row and
 * picks the one listed device. Finally it checks the band, the stored preferences, the home title
 * list and the guide screen that opens next.
 */
package com.mivoto.ruili.configpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.ProductNeed.entity.Device;
import com.mivoto.ruili.R;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.MySharedPf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import band.Band;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void tearDown() throws Exception {
        // Every test here starts activities and a service through AppRun, so AppRun is reset after
        // each one.
        AppRun.reset();
    }

    /** The device tab's search row scans, lists the band, a tap links and stores it, the home pager takes the band's pages, the guide opens. */
    @Test
    public void searchRowBindsBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the app's native library directory at the test JVM's java.library.path, so a page
        // that loads a native library can find it inside the sandbox.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nativeLibraryDir
                = System.getProperty("java.library.path");
        // The adapter is switched on before the band is created and before any screen starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MySharedPf prefs = MySharedPf.getInstance(app);
        // With isfirstrun false, MainActivity is entered straight away; height and weight act as
        // an already stored profile.
        prefs.setBoolean("isfirstrun", false);
        prefs.setString("height", "172");
        prefs.setString("weight", "60");
        // The address given here is the one later expected under device_address and in the linked
        // device list.
        Band band = new Band("ZH", "B5", "C0:11:22:33:44:55");
        Activity main = AppRun.start(MainActivity.class, new Intent(app, MainActivity.class));
        AppRun.startService();
        RecyclerView titles = main.findViewById(R.id.titleListView);
        // Before linking, the title list holds 1 item; after the tap below it must hold 4.
        assertEquals(1, titles.getAdapter().getItemCount());

        main.findViewById(R.id.llSearch).performClick();
        Activity search = AppRun.follow(main);
        // 1500 ms of looper time lets the scan fill the list before its count is read.
        AppRun.idle(1500);
        ListView list = search.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        AppRun.idle(1000);
        assertTrue(band.isConnected());
        assertEquals("C0:11:22:33:44:55", prefs.getString("device_address"));
        assertEquals("ZH", prefs.getDeviceFactory());
        // _devLinkedList is kept as one string; Conversion.stringToList turns it back into a list
        // whose first entry must be this band.
        assertEquals("C0:11:22:33:44:55", ((Device) Conversion.stringToList(prefs.getString("_devLinkedList")).get(0)).getDeviceAddr());
        assertEquals(4, titles.getAdapter().getItemCount());
        // After linking, the search screen closes itself, and the activity it started is the user
        // guide.
        assertTrue(search.isFinishing());
        Activity guide = AppRun.follow(search);
        assertEquals(UserGuideActivity.class, guide.getClass());
    }
}
