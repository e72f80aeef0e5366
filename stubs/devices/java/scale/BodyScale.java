// Stands in for the jalbetec body-fat scale (the newer model, frame type 0x03) and for the phone's
// Bluetooth stack around the scale library's BLEService: answers the LE scan, accepts the GATT link,
// sends weight frames and, on the user-setup command, the body-composition frame.
package scale;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import com.jalbetec.scale.service.BLEService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * A run sets the weight (kg) and the foot-to-foot impedance (ohm) with stepOn, then calls serve(),
 * which plays the scale and runs the main looper until nothing is left to do. The body values come
 * from the impedance and the user the app sends (Sun et al. 2003 fat-free mass, Janssen et al. 2000
 * skeletal muscle, Katch-McArdle BMR).
 */
public class BodyScale {
    static final String NAME = "Jalbetec Scale";
    static final UUID SERVICE = UUID.fromString("0000FFF0-0000-1000-8000-00805F9B34FB");
    static final UUID NOTIFY = UUID.fromString("0000FFF1-0000-1000-8000-00805F9B34FB");
    static final UUID WRITE = UUID.fromString("0000FFF2-0000-1000-8000-00805F9B34FB");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice device;
    /** User-setup commands the app wrote, in order. */
    public final List<byte[]> userSetups = new ArrayList<>();
    private final Application app;
    private final Set<Intent> delivered = Collections.newSetFromMap(new IdentityHashMap<>());
    private BLEService service;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;
    private BluetoothAdapter.LeScanCallback answered;
    private float weight;
    private int impedance;
    private boolean weighing;

    public BodyScale(Application app, String address) {
        this.app = app;
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(NAME);
    }

    /** Someone steps on the scale: the next serve() sends this weighing. */
    public void stepOn(float kg, int ohm) {
        weight = kg;
        impedance = ohm;
        weighing = true;
    }

    /** Plays the scale and the phone's Bluetooth until nothing more happens. */
    public void serve() {
        boolean busy = true;
        while (busy) {
            ShadowLooper.idleMainLooper();
            busy = deliverIntents() | answerScan() | answerConnect() | weigh();
        }
    }

    // Robolectric only records started services: the service is built here and gets the intents.
    private boolean deliverIntents() {
        boolean any = false;
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (delivered.contains(intent) || intent.getComponent() == null
                    || !intent.getComponent().getClassName().equals(BLEService.class.getName())) continue;
            delivered.add(intent);
            if (service == null) service = Robolectric.buildService(BLEService.class).create().get();
            service.onStartCommand(intent, 0, delivered.size());
            any = true;
            byte[] written = gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
            if (intent.hasExtra("cmd") && written != null && written.length == 16 && written[0] == 0x09) {
                userSetups.add(written);
                sendBody(written);
            }
        }
        return any;
    }

    private boolean answerScan() {
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter).getLeScanCallbacks()) {
            if (cb == answered) continue;
            answered = cb;
            // Advertising data: one "complete local name" record.
            byte[] name = NAME.getBytes();
            byte[] advert = new byte[name.length + 2];
            advert[0] = (byte) (name.length + 1);
            advert[1] = 0x09;
            System.arraycopy(name, 0, advert, 2, name.length);
            cb.onLeScan(device, -60, advert);
            return true;
        }
        return false;
    }

    private boolean answerConnect() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        if (gatts.isEmpty() || gatts.get(gatts.size() - 1) == gatt) return false;
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService fff0 = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
        fff0.addCharacteristic(notify);
        fff0.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        shadowOf(gatt).addDiscoverableService(fff0);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        return true;
    }

    // Live weight while it settles, then the impedance frame that makes the app send the user.
    private boolean weigh() {
        if (!weighing || gatt == null || !Arrays.equals(notify.getDescriptor(CCC).getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
            return false;
        }
        weighing = false;
        for (float part : new float[]{0.5f, 0.9f, 1f}) {
            byte[] f = frame(0x00, weight * part);
            f[6] = 1; // kg
            send(f);
        }
        byte[] f = frame(0x01, weight);
        put16(f, 6, impedance * 10);
        send(f);
        return true;
    }

    /** The body-composition frame for the user in the setup command (height cm, age, sex 0 = man). */
    private void sendBody(byte[] user) {
        int height = user[6] & 0xff, age = user[7] & 0xff, man = user[8] == 0 ? 1 : 0;
        float h2z = height * height / (float) impedance;
        float ffm = man == 1 ? -10.68f + 0.65f * h2z + 0.26f * weight + 0.02f * impedance
                : -9.53f + 0.69f * h2z + 0.17f * weight + 0.02f * impedance;
        float fat = (weight - ffm) / weight * 100;
        float muscle = (0.401f * h2z + 3.825f * man - 0.071f * age + 5.102f) / weight * 100;
        // Water is 73% of fat-free mass, bone mineral about 5% of it; visceral rating one point per
        // 2% of fat above 10%; four fifths of the fat lies under the skin.
        byte[] f = frame(0x02, weight);
        put16(f, 6, Math.round(fat * 10));
        put16(f, 8, Math.round(fat * 0.8f * 10));
        f[10] = (byte) Math.round((Math.max(1, (fat - 10) / 2) - 1) * 10);
        put16(f, 11, Math.round(0.73f * ffm / weight * 1000));
        put16(f, 13, Math.round(370 + 21.6f * ffm));
        f[15] = (byte) age;
        put16(f, 16, Math.round(muscle * 10));
        f[18] = (byte) Math.round(0.05f * ffm * 10);
        send(f);
    }

    private static byte[] frame(int kind, float kg) {
        byte[] f = new byte[20];
        f[0] = 0x10;
        f[1] = 0x14;
        f[2] = 0x03;
        put16(f, 3, Math.round(kg * 100));
        f[5] = (byte) kind;
        return f;
    }

    private static void put16(byte[] f, int at, int v) {
        f[at] = (byte) (v >> 8);
        f[at + 1] = (byte) v;
    }

    private void send(byte[] f) {
        notify.setValue(f);
        BluetoothGattCallback cb = shadowOf(gatt).getGattCallback();
        cb.onCharacteristicChanged(gatt, notify);
    }
}
