/*
 * Encodes and parses the outer packet: a command id byte, a byte whose high nibble is the version,
 * then frames back to back. parse splits the body with WristbandFrame.parse, and encode wraps one
 * block of already-encoded frames.
 */
package com.garmetor.wristband.bluetooth;

import java.util.ArrayList;
import java.util.List;

public class WristbandPacket {
    
    public static int defaultVersion() {
        return 0x0;
    }
    
    public static WristbandPacket parse(byte[] data) {
        
        // A packet of exactly 2 bytes parses to an empty frame list.
        if (data.length < 2) return null;
        
        WristbandPacket packet = new WristbandPacket();
        packet.cmdId = data[0];
        packet.version = ((data[1] >> 4) & 0xF);
        packet.frames = new ArrayList<>();
        
        int addedLength = 2;
        
        while (true) {
            // Each pass copies the unread remainder so WristbandFrame.parse can read it from the
            // start. A remainder too short for a complete frame ends the loop, and its bytes are
            // dropped. Example: 12 bytes whose first frame has length 4 advance to offset 9, and
            // then a zero-length 3-byte frame reaches 12 and ends the loop.
            byte[] temp = new byte[data.length - addedLength];
            System.arraycopy(data, addedLength, temp, 0, temp.length);
            
            WristbandFrame frame = WristbandFrame.parse(temp);
            
            if (frame == null) return packet;
            
            packet.frames.add(frame);
            
            addedLength += frame.getPayloadLength() + 3;
            
            if (data.length - addedLength <= 0) return packet;
        }
    }
    
    public static byte[] encode(byte cmdId, byte[] frames) {
        byte[] data = new byte[2 + frames.length];
        data[0] = cmdId;
        // defaultVersion is 0, so the second byte is always 0x00.
        data[1] = (byte) ((defaultVersion() << 4) & 0xFF);
        System.arraycopy(frames, 0, data, 2, frames.length);
        return data;
    }
    
    private WristbandPacket() {
    }
    
    private byte cmdId;
    private int version;
    private List<WristbandFrame> frames;
    
    public List<WristbandFrame> getFrames() {
        return frames;
    }
    
    public byte getCmdId() {
        return cmdId;
    }
    
    @Override
    public String toString() {
        return "cmdId: " + cmdId +
                ", version: " + version;
    }
    
    
}
