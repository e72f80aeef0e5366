/*
 * Encodes and parses the frame unit carried inside a WristbandPacket: a key byte, a 9-bit payload
 * length split across two bytes, then the payload. WristbandPacket.parse calls parse repeatedly
 * and advances by getPayloadLength() + 3, and sendCommand wraps each request with encode.
 */
package com.garmetor.wristband.bluetooth;

public class WristbandFrame {
    
    public static WristbandFrame parse(byte[] data) {
        
        // Returns null for fewer than 3 bytes, or when the stated payload runs past the end of the
        // array. Bytes after the payload are left to the caller.
        if (data.length < 3) return null;
        
        WristbandFrame frame = new WristbandFrame();
        frame.key = data[0];
        // Only the lowest bit of byte 1 is kept, as bit 8, so lengths range from 0 to 511.
        // Example: bytes 0x01 0x2C give 256 + 44 = 300.
        frame.payloadLength = ((data[1] << 8) & 0x100) | (data[2] & 0xFF);
        if (data.length < frame.payloadLength + 3) return null;
        frame.payload = new byte[frame.payloadLength];
        System.arraycopy(data, 3, frame.payload, 0, frame.payloadLength);
        return frame;
    }
    
    public static byte[] encode(byte key, byte[] payload) {
        byte[] data;
        if (payload != null) {
            data = new byte[payload.length + 3];
            System.arraycopy(payload, 0, data, 3, payload.length);
            data[0] = key;
            data[1] = (byte) ((payload.length >> 8) & 0x01);
            data[2] = (byte) (payload.length & 0xFF);
        } else {
            // A null payload gives a 3-byte frame with length 0, which parse reads back with an
            // empty payload.
            data = new byte[3];
            data[0] = key;
            data[1] = (byte) ((0 >> 8) & 0x01);
            data[2] = (byte) (0 & 0xFF);
        }
        return data;
    }
    
    private WristbandFrame() {
    }
    
    private byte key;
    private int payloadLength;
    private byte[] payload;
    
    public byte getKey() {
        return key;
    }
    
    public int getPayloadLength() {
        return payloadLength;
    }
    
    public byte[] getPayload() {
        return payload;
    }
    
    @Override
    public String toString() {
        return "key: " + key +
                ", payloadLength: " + payloadLength;
    }
    
}
