/*
 * Holds one request for the connector: a type, the target service and characteristic UUIDs, and
 * the payload bytes. AutoDeviceConnector.writeCommand hands it to DeviceConnector.executeCommand.
 */
package cn.lorrovel.bluetoothle.connector;

import java.util.UUID;

public class Command {

    private int type;

    private UUID serviceUuid;
    private UUID characteristicUuid;
    private UUID extraUuid;
    private byte[] data;

    /**
     * Defaults to 20 and has no setter, so every Command reports 20.
     */
    private int packetSize = 20;

    public Command(int type, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        this.type = type;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.data = data;
    }

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    public int getType() {
        return type;
    }

    public UUID getExtraUuid() {
        return extraUuid;
    }

    public int getPacketSize() {
        return packetSize;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public byte[] getData() {
        return data;
    }

}
