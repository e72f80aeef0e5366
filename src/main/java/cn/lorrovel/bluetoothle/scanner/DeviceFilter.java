/*
 * Predicate that decides whether a scanned device is passed to a listener.
 */
package cn.lorrovel.bluetoothle.scanner;

public interface DeviceFilter {

    boolean matches(ScanDeviceWrapper device);

}
