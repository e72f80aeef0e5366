// Stands in for the band's DFU bootloader: a Nordic legacy DFU target (DFU service 0x1530 with its
// Control Point and Packet characteristics) on the GATT link Robolectric's shadows give the phone.
package band;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A band in DFU mode. {@link #enter} makes the next GATT connection to the band's address reach this
 * bootloader; it takes the image the phone sends, checks its size and the CRC16 at the end of the
 * init packet, and after "activate and reset" drops the link as the band restarts.
 */
public class DfuTarget extends BluetoothGattCallback {
    static final UUID SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    static final UUID CONTROL = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    static final UUID PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** What the phone sent: the init packet and the firmware image. */
    private final ByteArrayOutputStream init = new ByteArrayOutputStream();
    public final ByteArrayOutputStream image = new ByteArrayOutputStream();
    /** Set when the phone asked the band to run the new image. */
    public volatile boolean activated;

    private final Executor radio = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "band-dfu");
        t.setDaemon(true);
        return t;
    });
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic control;
    private int opCode, imageSize, prn, packets;

    public static DfuTarget enter(String address) {
        DfuTarget target = new DfuTarget();
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).setGattConnectionInterceptor(target::connected);
        return target;
    }

    private void connected(BluetoothGatt gatt) {
        ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        control = new BluetoothGattCharacteristic(CONTROL, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        control.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(control);
        service.addCharacteristic(new BluetoothGattCharacteristic(PACKET,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(control);
        phone = link.getGattCallback();
        link.setGattCallback(this);
        link.notifyConnection(gatt.getDevice().getAddress());
    }

    // The radio calls the phone back on its own thread, a connection interval after the call that caused
    // it: the DFU library starts waiting for an answer only once its write has returned.
    private void later(Runnable r) {
        radio.execute(() -> {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                return;
            }
            r.run();
        });
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
        later(() -> phone.onConnectionStateChange(g, status, state));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        later(() -> phone.onServicesDiscovered(g, status));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        later(() -> phone.onDescriptorWrite(g, d, status));
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        later(() -> phone.onMtuChanged(g, mtu, status));
    }

    /** The write is taken at once; the phone's write callback comes first, then the band's answer. */
    @Override
    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
        byte[] v = c.getValue().clone();
        byte[] reply = c.getUuid().equals(CONTROL) ? command(v) : data(v);
        boolean reset = c.getUuid().equals(CONTROL) && (v[0] == 5 || v[0] == 6);
        later(() -> {
            phone.onCharacteristicWrite(g, c, status);
            if (reply != null) {
                control.setValue(reply);
                phone.onCharacteristicChanged(g, control);
            }
            if (reset) shadowOf(g).notifyDisconnection(g.getDevice().getAddress());
        });
    }

    private byte[] data(byte[] v) {
        (opCode == 2 ? init : image).write(v, 0, v.length);
        packets++;
        if (opCode == 1) {
            ByteBuffer sizes = ByteBuffer.wrap(image.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            while (sizes.remaining() >= 4) imageSize += sizes.getInt();
            image.reset();
            return answer(1, 1);
        }
        if (opCode == 3 && image.size() >= imageSize) {
            opCode = 0;
            return answer(3, image.size() == imageSize ? 1 : 4);
        }
        if (opCode == 3 && prn > 0 && packets % prn == 0) {
            return ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x11).putInt(image.size()).array();
        }
        return null;
    }

    private byte[] command(byte[] v) {
        switch (v[0]) {
            case 1: // start DFU; the image sizes follow on the packet characteristic
            case 3: // receive firmware image
                opCode = v[0];
                packets = 0;
                return null;
            case 2: // init packet start (0), complete (1)
                opCode = v.length > 1 && v[1] == 1 ? 0 : 2;
                return opCode == 0 ? answer(2, 1) : null;
            case 4: // validate
                byte[] dat = init.toByteArray();
                int crc = dat.length < 2 ? -1 : (dat[dat.length - 2] & 0xFF) | (dat[dat.length - 1] & 0xFF) << 8;
                return answer(4, image.size() == imageSize && (crc < 0 || crc == crc16(image.toByteArray())) ? 1 : 5);
            case 5: // activate and reset
                activated = true;
                return null;
            case 8: // packet receipt notification request
                prn = (v[1] & 0xFF) | (v[2] & 0xFF) << 8;
                return null;
        }
        return null;
    }

    private static byte[] answer(int request, int status) {
        return new byte[]{0x10, (byte) request, (byte) status};
    }

    /** CRC-16/CCITT (0x1021, start 0xFFFF), as the bootloader checks the image against the init packet. */
    public static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            crc &= 0xFFFF;
        }
        return crc;
    }
}
