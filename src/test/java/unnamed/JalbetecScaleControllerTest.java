/*
 * Feeds raw scale frames into the Jalbetec library's BLE callback under Robolectric and checks the
 * values that reach its listener. initScale() initialises the SDK with a dynamic-proxy listener
 * that records each call in heard. It sets a 170 cm, 30-year-old user with unit 1 and returns the
 * callback that BLEService exposes. Advert frames go in through onDataReceived with a named
 * device, and history frames go in through sendData.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalbetec.scale.api.JalbetecSDK;
import com.jalbetec.scale.api.OnJalbetecScaleListener;
import com.jalbetec.scale.model.MUser;
import com.jalbetec.scale.model.MWeight;
import com.jalbetec.scale.service.BLEService;
import com.mivoto.ruili.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/** L12: what the scale library makes of the scale's frames for its listener. */
@RunWith(RobolectricTestRunner.class)
public class JalbetecScaleControllerTest {
    /**
     * Holds the last argument array for each listener method name; a later call of the same method
     * replaces the earlier one.
     */
    private final Map<String, Object[]> heard = new HashMap<>();

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    private BleCallback initScale() {
        Application app = RuntimeEnvironment.getApplication();
        // Points the native library directory at java.library.path so that the library's native
        // code is looked up on the test JVM's path.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.nativeLibraryDir =
                System.getProperty("java.library.path");
        // The proxy answers every listener method by recording its arguments under the method's
        // name.
        JalbetecSDK.getInstance().init(app, (OnJalbetecScaleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{OnJalbetecScaleListener.class}, (p, m, args) -> heard.put(m.getName(), args)));
        MUser user = new MUser();
        user.setHeight(170);
        user.setAge(30);
        user.setSex(MUser.BOY);
        user.setUnit(1);
        JalbetecSDK.getInstance().setUser(user);
        return BLEService.getListener();
    }

    @Test
    public void advertScaleResultIsEstimatedFromTheUser() {
        BleCallback scale = initScale();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C8:FD:19:00:00:02");
        shadowOf(device).setName("jalbetec-ad");
        // three capture frames of 65.00 kg, the last with a measured value
        for (int i = 0; i < 3; i++) {
            // Bytes 8 and 9, 0x19 0x64, make 6500, which the test reads as 65.00 kg in hundredths.
            scale.onDataReceived(device, new byte[]{2, 1, 6, 9, 0, 0, 0, 3, 0x19, 0x64, 1, 0, (byte) (i == 2 ? 1 : 0)});
        }
        // Runs pending main-looper tasks before heard is read.
        ShadowLooper.idleMainLooper();
        // In onAdvertResult's arguments, index 4 holds the MWeight and index 1 the weight.
        MWeight w = (MWeight) heard.get("onAdvertResult")[4];
        assertEquals(65.0f, (float) heard.get("onAdvertResult")[1], 0);
        // BMI 65 / 1.7^2 = 22.4; fat 1.2 BMI + 0.23 age - 5.4 - 10.8 = 17.5; BMR 13.7 W + 5 H - 6.8 age + 66
        assertEquals(22.4f, w.getBmi(), 0);
        assertEquals(17.5f, w.getFat(), 0);
        assertEquals(42.8f, w.getMuscle(), 0);
        // 13.7 × 65 = 890.5, plus 5 × 170 = 850, minus 6.8 × 30 = 204, plus 66 gives 1602.5, which
        // is expected as 1602.
        assertEquals(1602, w.getBmr());
        assertEquals(39.0f, w.getWater(), 0);
        assertEquals(3.2f, w.getBone(), 0);
        assertEquals(4.2f, w.getVisFat(), 0);
        assertEquals(17.1f, w.getProtein(), 0);
    }

    @Test
    public void womanBmrHasHerOffset() {
        BleCallback scale = initScale();
        MUser woman = new MUser();
        woman.setHeight(170);
        woman.setAge(30);
        // Sex is given as 1 here, whereas initScale used MUser.BOY.
        woman.setSex(1);
        woman.setUnit(1);
        // Replaces the user that initScale set before any frame arrives.
        JalbetecSDK.getInstance().setUser(woman);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C8:FD:19:00:00:02");
        shadowOf(device).setName("jalbetec-ad");
        for (int i = 0; i < 3; i++) {
            scale.onDataReceived(device, new byte[]{2, 1, 6, 9, 0, 0, 0, 3, 0x19, 0x64, 1, 0, (byte) (i == 2 ? 1 : 0)});
        }
        ShadowLooper.idleMainLooper();
        // BMR 9.6 W + 1.8 H - 4.7 age + 655 = 624 + 306 - 141 + 655
        assertEquals(1444, ((MWeight) heard.get("onAdvertResult")[4]).getBmr());
    }

    @Test
    public void historyWeightWithResistanceReachesTheListener() {
        BleCallback scale = initScale();
        // Bytes that are not set stay 0.
        byte[] frame = new byte[20];
        frame[0] = 0x10;
        frame[2] = 0x04; // history record
        // Bytes 3 and 4, 0x1C 0x20, make 7200, that is 72.00 kg.
        frame[3] = 0x1c; // 72.00 kg
        frame[4] = 0x20;
        frame[5] = 0x01; // with resistance
        frame[6] = 1;
        scale.sendData(frame);
        ShadowLooper.idleMainLooper();
        assertEquals(72.0f, (float) heard.get("onWeightResult")[0], 0);
        // Index 4 of onWeightResult's arguments is expected to be 0 even though the resistance
        // flag is set.
        assertEquals(0f, (float) heard.get("onWeightResult")[4], 0);
    }
}
