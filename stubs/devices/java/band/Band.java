// Stand-in for a BLE wristband beside the app under Robolectric's Bluetooth shadows: a "ZH" band
// (service 6e400001-..., write ...0002, notify ...0003) or a "ZNSB" watch (service fff0, write fff2,
// notify fff1). It advertises its name and service to the app's scans, takes the GATT connection,
// decodes the frames the app writes and answers them with frames built from the data set here.
package band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivoto.ruili.ProductList.utils.DigitalTrans;
import com.mivoto.ruili.utils.MySharedPf;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Band {
    public final String family, name, address;
    /** Hourly steps (24) by date "yyyy-MM-dd"; the ZNSB watch sends today's. */
    public final Map<String, int[]> steps = new TreeMap<>();
    /** ZH: nights by the date they start: minute of day and status (1-2 light, 3 deep, 4-5 awake) pairs, the first pair when sleep began. */
    public final Map<String, int[]> sleep = new TreeMap<>();
    /** ZH: 288 five-minute heart rates by date, 0 for none. */
    public final Map<String, int[]> heart = new TreeMap<>();
    /** ZNSB: sport records of the last 7 days by date: steps, calories, distance in 1/100 km (or count), minutes. */
    public final Map<String, int[]> sport = new TreeMap<>();
    public int battery = 90, version = 0x0102, deviceType = 1, heartRate = 72;
    /** False: the band is away, it neither advertises nor takes a connection. */
    public boolean inRange = true;
    /** What the app sent: the latest value of each setting, and every decoded command in order. */
    public final Map<String, String> got = new LinkedHashMap<>();
    public final List<String> log = new ArrayList<>();

    private final boolean zh;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothDevice device;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCh;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean connected, notifying;
    private String frame = "";

    public Band(String family, String name, String address) {
        this.family = family;
        this.name = name;
        this.address = address;
        zh = family.equals("ZH");
        service = new BluetoothGattService(uuid(zh ? 1 : 0), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(uuid(2), BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notifyCh = new BluetoothGattCharacteristic(uuid(zh ? 3 : 1), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notifyCh.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notifyCh);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::onGatt);
        handler.post(advertise);
    }

    private UUID uuid(int n) {
        return UUID.fromString(zh ? "6e40000" + n + "-b5a3-f393-e0a9-e50e24dcca9e" : "0000fff" + n + "-0000-1000-8000-00805f9b34fb");
    }

    /** Stores the band as the app's bound device (the prefs LinkService connects to). */
    public Band bind(Context context) {
        MySharedPf prefs = MySharedPf.getInstance(context);
        prefs.setString("device_name", name);
        prefs.setString("device_address", address);
        prefs.setString("device_factory", family);
        prefs.setDeviceType(zh ? 0 : deviceType);
        return this;
    }

    public boolean isConnected() {
        return connected;
    }

    /** The band drops the link (out of range, switched off). */
    public void disconnect() {
        if (connected) shadowOf(gatt).notifyDisconnection(address);
    }

    // ---------------------------------------------------------------- band-side events

    public void cameraKey() {
        send(zh ? packet("06", "") : DigitalTrans.buildCommand("14", zeros(14)));
    }

    /** ZH only. */
    public void findPhone() {
        send(packet("07", ""));
    }

    /** ZH only: the call is hung up on the band. */
    public void hangUp() {
        send(packet("0C", ""));
    }

    /** ZH only: a measured heart rate. */
    public void heartRate(int bpm) {
        heartRate = bpm;
        send(packet("0B", DigitalTrans.intToHex(bpm)));
    }

    /** ZNSB only: a real-time sport value (count, calories, heart rate, seconds). */
    public void realtime(int count, int calories, int bpm, int seconds) {
        send(DigitalTrans.buildCommand("16", hex(count, 3) + hex(calories, 3) + hex(bpm, 3) + hex(seconds, 2) + zeros(3)));
    }

    // ---------------------------------------------------------------- radio

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (inRange && !connected) {
                String uuid = service.getUuid().toString().replace("-", "");
                byte[] b = DigitalTrans.hexToBytes(zh ? uuid : uuid.substring(4, 8));
                StringBuilder le = new StringBuilder();
                for (int i = b.length - 1; i >= 0; i--) le.append(DigitalTrans.intToHex(b[i] & 0xFF));
                String ad = "020106" + hex(b.length + 1, 1) + (zh ? "07" : "03") + le
                        + hex(name.length() + 1, 1) + "09" + DigitalTrans.bytesToHex(name.getBytes(StandardCharsets.UTF_8));
                for (BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
                    cb.onLeScan(device, -60, DigitalTrans.hexToBytes(ad));
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    private void onGatt(BluetoothGatt g) {
        if (!inRange) return;
        ShadowBluetoothGatt sg = shadowOf(g);
        final BluetoothGattCallback cb = sg.getGattCallback();
        gatt = g;
        app = cb;
        notifying = false;
        frame = "";
        sg.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                if (g == gatt) connected = state == BluetoothProfile.STATE_CONNECTED;
                cb.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                cb.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                cb.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                received(DigitalTrans.bytesToHex(c.getValue()));
                cb.onCharacteristicWrite(g, c, status);
            }
        });
        sg.addDiscoverableService(service);
        handler.postDelayed(() -> sg.notifyConnection(address), 50);
    }

    /** Notifies the app of a frame, 20 bytes a packet, shortly after. */
    private void send(String hex) {
        for (int i = 0; i < hex.length(); i += 40) {
            final byte[] b = DigitalTrans.hexToBytes(hex.substring(i, Math.min(i + 40, hex.length())));
            handler.postDelayed(() -> {
                if (connected && notifying) {
                    notifyCh.setValue(b);
                    app.onCharacteristicChanged(gatt, notifyCh, b);
                }
            }, 20);
        }
    }

    private void put(String key, Object value) {
        got.put(key, String.valueOf(value));
        log.add(key + " " + value);
    }

    private void received(String hex) {
        if (!zh) {
            znsb(hex);
            return;
        }
        if (hex.startsWith("AB")) {
            frame = hex;
        } else if (frame.startsWith("AB")) {
            frame += hex;
        } else {
            zhShort(hex);
            return;
        }
        if (frame.length() >= 16 && frame.length() >= 16 + 2 * DigitalTrans.hexToInt(frame.substring(4, 8))) {
            String f = frame;
            frame = "";
            zhFrame(f.substring(16, 18) + f.substring(20, 22), f.length() > 26 ? f.substring(26) : "");
        }
    }

    // ---------------------------------------------------------------- ZH: AB frames

    private static final Map<String, String> ZH_SWITCHES = new TreeMap<>();

    static {
        String[] s = {"0108", "metric", "0109", "clock12", "010A", "wrist", "010B", "palm", "010D", "autoHeart",
                "0119", "heartTest", "011B", "phoneType", "0120", "noDisturb", "0129", "autoHeartTest"};
        for (int i = 0; i < s.length; i += 2) ZH_SWITCHES.put(s[i], s[i + 1]);
    }

    private void zhFrame(String key, String d) {
        String b = DigitalTrans.hexToBinary(d);
        if (ZH_SWITCHES.containsKey(key)) {
            put(ZH_SWITCHES.get(key), DigitalTrans.hexToInt(d.substring(d.length() - 2)));
            if (key.equals("0119") && d.endsWith("01")) heartRate(heartRate);
            return;
        }
        switch (key) {
            case "0101":
                put("time", date(b, 0) + " " + hm(b, 15) + String.format(":%02d", n(b, 26, 6)));
                syncZh();
                break;
            case "0102":
                StringBuilder alarms = new StringBuilder();
                for (int i = 0; i + 40 <= b.length(); i += 40) {
                    alarms.append(alarms.length() > 0 ? ", " : "").append(hm(b, i + 15)).append(" #").append(n(b, i + 26, 3))
                            .append(n(b, i + 32, 1) == 1 ? " on" : " off").append(" week=").append(n(b, i + 33, 7));
                }
                put("alarms", alarms);
                break;
            case "0103":
                put("goal", Long.parseLong(d, 16));
                break;
            case "0104":
                put("profile", "sex=" + n(b, 0, 1) + " age=" + n(b, 1, 7) + " height=" + n(b, 8, 8) + " weight=" + n(b, 16, 8));
                break;
            case "0107":
            case "0116":
                put(key.equals("0107") ? "sedentary" : "drink", "on=" + n(b, 0, 1) + " interval=" + n(b, 1, 3) + " " + hm(b, 4) + "-" + hm(b, 15));
                break;
            case "0115":
                put("medicine", "on=" + n(b, 0, 1) + " " + hm(b, 4) + "-" + hm(b, 15) + " interval=" + n(b, 26, 6));
                break;
            case "0117":
                put("meeting", date(b, 0) + " " + hm(b, 15) + " on=" + n(b, 32, 1));
                break;
            case "010C":
                put("ota", "");
                break;
            case "0118":
                put("findBand", "");
                break;
            case "011C":
                send(packet("08", DigitalTrans.intToHex(battery) + hex(version, 2)));
                break;
            case "011F":
                put("bp", DigitalTrans.hexToInt(d.substring(0, 2)) + "/" + DigitalTrans.hexToInt(d.substring(2, 4)));
                break;
            case "0201":
                put("call", text(d));
                break;
            default:
                if (key.startsWith("02")) put("notice", "type=" + DigitalTrans.hexToInt(key.substring(2)) + " " + text(d));
                else put("0x" + key, d);
        }
    }

    /** 68 frames (68, command, length, data, sum, 16) and the 3-byte camera frame. */
    private void zhShort(String hex) {
        if (!hex.startsWith("68")) {
            put("camera", DigitalTrans.hexToInt(hex.substring(0, 2)));
            return;
        }
        String cmd = hex.substring(2, 4), d = hex.substring(8, hex.length() - 4);
        if (cmd.equals("01")) {
            put("callOff", "");
        } else if (cmd.equals("05")) {
            put("remind" + d.substring(2, 4), DigitalTrans.hexToInt(d.substring(4, 6)));
        } else if (cmd.equals("06")) {
            if (!d.equals("00")) put("heartTest", d.equals("01") ? 1 : 0);
            if (!d.equals("02")) heartRate(heartRate);
        } else if (cmd.equals("07")) {
            send(packet("08", DigitalTrans.intToHex(battery) + hex(version, 2)));
        } else {
            put("0x68" + cmd, d);
        }
    }

    /** The time set starts a sync: battery and version, each day's steps, each night, each day's heart rates, then the end. */
    private void syncZh() {
        send(packet("08", DigitalTrans.intToHex(battery) + hex(version, 2)));
        for (Map.Entry<String, int[]> e : steps.entrySet()) {
            StringBuilder d = new StringBuilder(dateBits(e.getKey()) + "0000");
            for (int i = 0; i < 24; i++) d.append(hex(e.getValue()[i], 2));
            send(packet("02", d.toString()));
        }
        for (Map.Entry<String, int[]> e : sleep.entrySet()) {
            int[] v = e.getValue();
            StringBuilder d = new StringBuilder(dateBits(e.getKey()) + hex(v.length / 2, 1));
            for (int i = 0; i < v.length; i += 2) {
                d.append(DigitalTrans.binaryToHex(DigitalTrans.toBinaryPadded(v[i] / 60, 5)
                        + DigitalTrans.toBinaryPadded(v[i] % 60, 6) + "0" + DigitalTrans.toBinaryPadded(v[i + 1], 4)));
            }
            send(packet("03", d.toString()));
        }
        for (Map.Entry<String, int[]> e : heart.entrySet()) {
            StringBuilder d = new StringBuilder(dateBits(e.getKey()) + "0000");
            for (int i = 0; i < 288; i++) d.append(hex(e.getValue()[i], 1));
            send(packet("0D", d.toString()));
        }
        send(packet("04", ""));
    }

    private static String packet(String key, String data) {
        return DigitalTrans.buildPacket("01", key, data);
    }

    /** 0, year after 2000 (6 bits), month (4), day (5): 2 bytes. */
    private static String dateBits(String date) {
        String[] p = date.split("-");
        return DigitalTrans.binaryToHex("0" + DigitalTrans.toBinaryPadded(Integer.parseInt(p[0]) - 2000, 6)
                + DigitalTrans.toBinaryPadded(Integer.parseInt(p[1]), 4) + DigitalTrans.toBinaryPadded(Integer.parseInt(p[2]), 5));
    }

    private static int n(String bits, int from, int len) {
        return DigitalTrans.binaryToInt(bits.substring(from, from + len));
    }

    private static String date(String bits, int from) {
        return String.format(Locale.US, "%04d-%02d-%02d", 2000 + n(bits, from, 6), n(bits, from + 6, 4), n(bits, from + 10, 5));
    }

    private static String hm(String bits, int from) {
        return String.format(Locale.US, "%02d:%02d", n(bits, from, 5), n(bits, from + 5, 6));
    }

    /** A length byte, then UTF-8 text. */
    private static String text(String d) {
        return d.length() < 2 ? "" : new String(DigitalTrans.hexToBytes(d.substring(2)), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- ZNSB: 16-byte frames

    private void znsb(String f) {
        String cmd = f.substring(0, 2), d = f.substring(2, 30);
        int[] v = new int[14];
        for (int i = 0; i < 14; i++) v[i] = DigitalTrans.hexToInt(d.substring(2 * i, 2 * i + 2));
        switch (cmd) {
            case "01":
                put("time", String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", 2000 + v[0], v[1], v[2], v[3], v[4], v[5]));
                put("clock12", v[6]);
                put("alarm", String.format(Locale.US, "%02d:%02d on=%d repeat=%d", v[7], v[8], v[9], v[10]));
                send(DigitalTrans.buildCommand("01", zeros(14)));
                break;
            case "02":
                put("profile", "sex=" + v[0] + " age=" + v[1] + " height=" + v[2] + " weight=" + v[3]);
                break;
            case "03":
                if (d.startsWith("FFFF")) put("notice", "type=" + Integer.numberOfTrailingZeros(v[2]));
                else put(v[0] == 1 ? "call" : "callOff", "");
                break;
            case "04":
                put("camera", v[0]);
                break;
            case "05":
                // the version, the kind of watch in byte 11 and the battery in byte 12
                send(DigitalTrans.buildCommand("05", hex(version, 2) + zeros(8) + hex(deviceType, 1) + hex(battery, 1) + zeros(2)));
                break;
            case "06":
                put("realtime", v[0]);
                break;
            case "07":
                int[] r = sport.get(day(-v[0]));
                String ymd = r == null ? zeros(3) : day(-v[0]).substring(2).replace("-", "");
                if (r == null) r = new int[4];
                send(DigitalTrans.buildCommand("07", "00" + hex(v[0], 1) + ymd + hex(r[0], 3) + zeros(3) + hex(r[1], 3)));
                send(DigitalTrans.buildCommand("07", "01" + hex(v[0], 1) + ymd + hex(r[2], 3) + hex(r[3], 2) + zeros(4)));
                break;
            case "43":
                int[] h = steps.containsKey(day(0)) ? steps.get(day(0)) : new int[24];
                for (int i = 0; i < 8; i++) {
                    StringBuilder s = new StringBuilder("F0" + hex(i + 1, 1));
                    for (int k = 3 * i; k < 3 * i + 3; k++) s.append(hex(h[k] / 2, 2)).append(hex(h[k] - h[k] / 2, 2));
                    send(DigitalTrans.buildCommand("43", s.toString()));
                }
                break;
            default:
                put("0x" + cmd, d);
        }
    }

    /** Today plus offset days, "yyyy-MM-dd"; the ZNSB date bytes are yy mm dd in decimal digits. */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    private static String hex(int value, int bytes) {
        return String.format("%0" + 2 * bytes + "X", value);
    }

    private static String zeros(int bytes) {
        return hex(0, bytes);
    }
}
