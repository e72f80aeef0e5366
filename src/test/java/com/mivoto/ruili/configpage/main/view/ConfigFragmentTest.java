/*
 * Tests ConfigFragment, the device tab of MainActivity, and offers static helpers that other tests
 * reuse to reach a linked band. band() turns Bluetooth on and makes a band. linked() binds it,
 * opens MainActivity on the device tab, starts the service and waits out the sync. tab(), tapRow()
 * and text() then look up views inside the fragment only. The tests cover the linked state with
 * its switches, find, sync, clear data and unbind, a long-sit time pick, the anti-lost reminder,
 * and the refusals when no band is linked or a sync is running.
 */
package com.mivoto.ruili.configpage.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.eventbus.StepChangeNotify;
import com.mivoto.ruili.homepage.LostRemindActivity;
import com.mivoto.ruili.mainentry.view.MainActivity;
import com.mivoto.ruili.manager.DeviceOtherInfoManager;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import band.Band;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigFragmentTest {
    /**
     * Filled by onSync; only refusesWithoutBandAndWhileSyncing registers this object on EventBus,
     * so in the other tests it stays empty.
     */
    private final List<Object> posted = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Puts back the static flags that refusesWithoutBandAndWhileSyncing changes, so the next
        // test starts with isFirstLaunch false and isFirstComing true.
        MyApplication.isFirstLaunch = false;
        MyApplication.isFirstComing = true;
        AppRun.reset();
    }

    public static Activity deviceTab() {
        // Marks the first run as done so MainActivity opens with its tabs, then taps the device
        // tab and gives the fragment 500 ms to appear.
        MySharedPf.getInstance(RuntimeEnvironment.getApplication()).setBoolean("isfirstrun", false);
        Activity main = AppRun.start(MainActivity.class, new Intent());
        main.findViewById(R.id.tab_config_ll).performClick();
        AppRun.idle(500);
        return main;
    }

    /** The device tab's own view: the home tab has rows with the same ids. */
    public static View tab(Activity main) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfigFragment) return f.getView();
        }
        // No ConfigFragment attached means null, and a caller's findViewById on it would then
        // throw.
        return null;
    }

    public static void tapRow(Activity main, int row) {
        // row is the id of an included row layout; the click goes to its inner rlRelativie view,
        // not to the row itself.
        tab(main).findViewById(row).findViewById(R.id.rlRelativie).performClick();
    }

    /** A ZH band bound and linked by LinkService as MainActivity starts it, the sync over, the device tab shown. */
    public static Activity linked(Band band) throws Exception {
        return linked(band, System.getProperty("java.library.path"));
    }

    /** nativeDir: where the phone keeps the app's native libraries (the scale page loads one). */
    public static Activity linked(Band band, String nativeDir) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nativeLibraryDir = nativeDir;
        // The band is bound before deviceTab starts MainActivity, so it is already in place when
        // the activity and its service come up.
        band.bind(app);
        MySharedPf prefs = MySharedPf.getInstance(app);
        prefs.setString("height", "172");
        prefs.setString("weight", "60");
        Activity main = deviceTab();
        AppRun.startService();
        // 2500 ms of looper time lets the link and the sync finish before the tab is handed back.
        AppRun.idle(2500);
        return main;
    }

    public static Band band() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Every test that links uses this same name, model and address.
        return new Band("ZH", "B5", "C0:11:22:33:44:55");
    }

    static String text(Activity main, int id) {
        // Searching only the fragment's view avoids the home tab rows that share these ids.
        return ((TextView) tab(main).findViewById(id)).getText().toString();
    }

    /** The linked band's state, every switch's frame held by the band, find, sync, clear data, unbind. */
    @Test
    public void deviceTabWithBand() throws Exception {
        Band band = band();
        // The device starts out bonded, so the unbind at the end can be seen to drop the bond to
        // BOND_NONE.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.address)).setCreatedBond(true);
        Activity main = linked(band);
        assertEquals(main.getString(R.string.connected), text(main, R.id.txtEnergy));
        assertEquals("B5", text(main, R.id.devName));
        assertEquals("0102", MySharedPf.getInstance(main).getDeviceVersion());
        AppRun.idle(3500); // 3 s after the sync a refresh reads the battery (status 403)
        assertEquals("90%", text(main, R.id.txtEnergy));

        int[] ids = {R.id.ivUnLost, R.id.ivLongSitNotice, R.id.ivAutoHeartTest, R.id.ivUnDisturb, R.id.ivPalming,
                R.id.ivHeshui, R.id.ivMedicine, R.id.ivChangePalming, R.id.ivMetricFormat, R.id.ivClockFormat};
        // Each switch is clicked once, so each goes from its starting state to the other one.
        // Metric turns to 0 with getIsInch true, and clock12 turns to 1.
        for (int id : ids) tab(main).findViewById(id).performClick();
        AppRun.idle(500);
        assertTrue(DeviceOtherInfoManager.getInstance(main).isUnLost()); // anti-lost is the phone's own watch
        // The band receives each setting as text: the switch, then the interval, then the window.
        assertEquals("on=1 interval=1 09:00-18:00", band.got.get("sedentary"));
        assertEquals("1", band.got.get("autoHeartTest"));
        assertEquals("1", band.got.get("noDisturb"));
        assertEquals("1", band.got.get("wrist"));
        assertEquals("on=1 interval=2 09:00-18:00", band.got.get("drink"));
        assertEquals("on=1 09:00-18:00 interval=4", band.got.get("medicine"));
        assertEquals("1", band.got.get("palm"));
        assertEquals("0", band.got.get("metric"));
        assertEquals("1", band.got.get("clock12")); // 12-hour chosen
        assertTrue(MySharedPf.getInstance(main).getIsInch());

        tapRow(main, R.id.findBraceletItemView);
        AppRun.idle(300);
        assertTrue(band.got.containsKey("findBand"));
        // One day is written as 24 hourly counts: 1200 steps in hour 8 and none elsewhere, so
        // after the sync the day's stored total must be 1200.
        int[] hours = new int[24];
        hours[8] = 1200;
        band.steps.put(TimeUtil.getCurrentDate(), hours);
        tapRow(main, R.id.syncItemView);
        // The syncing label is set as soon as the row is tapped, before any looper time passes.
        assertEquals(main.getString(R.string.syncing), text(main, R.id.txtEnergy));
        AppRun.idle(2500);
        assertEquals(main.getString(R.string.connected), text(main, R.id.txtEnergy));

        assertEquals(1200, SqlHelper.getInstance().queryStep(MyApplication.account, TimeUtil.getCurrentDate()).getStep());
        tapRow(main, R.id.restoreItemView);
        // Clear data waits for the dialog's positive button; once confirmed, the day's stored
        // steps read back as 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertEquals(0, SqlHelper.getInstance().queryStep(MyApplication.account, TimeUtil.getCurrentDate()).getStep());

        tapRow(main, R.id.unBindItemView);
        // Unbinding also asks first; once confirmed, the link, the bond and the stored address are
        // gone, and the tab shows its search row again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(1000);
        assertFalse(band.isConnected());
        assertEquals(BluetoothDevice.BOND_NONE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(band.address).getBondState());
        assertNull(MySharedPf.getInstance(main).getString("device_address"));
        assertEquals(View.VISIBLE, tab(main).findViewById(R.id.rlStartSearch).getVisibility());
        assertEquals(main.getString(R.string.UnBoundEquipment), text(main, R.id.txtTitle));
    }

    /** A long-sit start time picked on the tab reaches the band with the reminder's window. */
    @Test
    public void longSitStartTimeReachesBand() throws Exception {
        Band band = band();
        Activity main = linked(band);
        tapRow(main, R.id.longsitStartTimeItemView);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(10, 30);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(300);
        // on=0 because this test never clicks the long-sit switch. Only the start moves to 10:30;
        // the end stays 18:00.
        assertEquals("on=0 interval=1 10:30-18:00", band.got.get("sedentary"));
    }

    /** A22 anti-lost: switched on, the band's drop rings the lost screen; switched off, a drop opens nothing. */
    @Test
    public void antiLostRingsWhenBandDrops() throws Exception {
        Band band = band();
        Activity main = linked(band);
        // One click turns anti-lost on, so the drop that follows must start the lost screen.
        tab(main).findViewById(R.id.ivUnLost).performClick();
        band.disconnect();
        AppRun.idle(500);
        // getNextStartedActivity removes the intent it returns, so the assertNull at the end only
        // sees activities started after this point.
        Intent lost = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LostRemindActivity.class.getName(), lost.getComponent().getClassName());
        assertEquals(main.getString(R.string.lostRemindLost),
                ((TextView) AppRun.start(LostRemindActivity.class, lost).findViewById(R.id.txtRemind)).getText().toString());

        // Bluetooth coming on links the band again
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // 5000 ms gives the relink time to finish before the band is checked.
        AppRun.idle(5000);
        assertTrue(band.isConnected());
        // A second click turns anti-lost off again, so the next drop must start nothing.
        tab(main).findViewById(R.id.ivUnLost).performClick();
        band.disconnect();
        AppRun.idle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Subscribe
    public void onSync(StepChangeNotify.SyncData e) {
        posted.add(e);
    }

    /** No band linked: the tab shows the search row and every band action is refused; a running sync refuses too. */
    @Test
    public void refusesWithoutBandAndWhileSyncing() throws Exception {
        Activity main = deviceTab();
        // Set after deviceTab so the tab is already shown under the flag's current value before
        // the refusals are checked.
        MyApplication.isFirstLaunch = false;
        assertEquals(View.VISIBLE, tab(main).findViewById(R.id.rlStartSearch).getVisibility());
        assertEquals(View.GONE, tab(main).findViewById(R.id.llLinkedView).getVisibility());
        String notLinked = main.getString(R.string.bracelet_notlink);
        tapRow(main, R.id.findBraceletItemView);
        assertEquals(notLinked, ShadowToast.getTextOfLatestToast());
        // Each toast check starts from a reset, so a missing toast cannot pass on the text of an
        // earlier one.
        ShadowToast.reset();
        tab(main).findViewById(R.id.ivUnLost).performClick();
        assertEquals(notLinked, ShadowToast.getTextOfLatestToast());
        assertFalse(DeviceOtherInfoManager.getInstance(main).isUnLost());
        ShadowToast.reset();
        tapRow(main, R.id.itemViewClock);
        assertEquals(notLinked, ShadowToast.getTextOfLatestToast());

        // Registered before the sync tap, so any SyncData posted would land in posted; an empty
        // list shows that none was sent.
        EventBus.getDefault().register(this);
        // Both flags are set so the tab treats a sync as running; the sync row must then answer
        // with the syncing tip.
        MyApplication.isFirstLaunch = true;
        MyApplication.isFirstComing = true;
        tapRow(main, R.id.syncItemView);
        assertEquals(main.getString(R.string.bracelet_synching), ShadowToast.getTextOfLatestToast());
        assertTrue(posted.isEmpty());
        tab(main).findViewById(R.id.ivClockFormat).performClick();
        // The clock format switch is refused as well and stays off.
        assertFalse(DeviceOtherInfoManager.getInstance(main).isClockFormat());

        tapRow(main, R.id.longsitStartTimeItemView); // a long-sit window starting at 14:00 is refused with its own tip
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(14, 0);
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        assertEquals(main.getString(R.string.longSitStartTip), ShadowToast.getTextOfLatestToast());
    }
}
