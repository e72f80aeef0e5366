/*
 * Receives each device found during a scan and the event that the scan has stopped.
 */
package cn.lorrovel.bluetoothle.scanner;

public interface ScannerListener {

    void onDeviceFound(ScanDeviceWrapper device);

    void onScanStopped();
}
