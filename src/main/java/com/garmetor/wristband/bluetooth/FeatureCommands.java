/*
 * Builds the 4-byte payloads that WristbandCommander sends with action 5 and key 6 to switch
 * features on or off. It also tests feature bits in a two-byte value read from the start of a
 * payload. parseValues takes five single-byte daily counters from a received payload for the
 * commander's daily-data callback.
 */
package com.garmetor.wristband.bluetooth;

import com.garmetor.wristband.util.BitOps;
import com.garmetor.wristband.util.ByteUtils;

/**
 * Builds and parses the feature switch payloads.
 */
public class FeatureCommands {
    
    public static boolean hasFeature1(byte[] paylaod) {
        return BitOps.hasFlag(ByteUtils.readValue(paylaod, 0, 2, true), 1);
    }
    
    /**
     * When closing, the feature flag goes into the first two bytes.
     */
    private static byte[] buildSwitch(int feature, boolean isOpen) {
        // For an open request the first two bytes stay zero, so the two directions differ only
        // there. When closing, the flag word is split high byte first, then low byte.
        byte[] bytes = new byte[4];
        if (!isOpen) {
            int feature2 = BitOps.addFlag(0, feature);
            bytes[0] = (byte) ((feature2 >> 8) & 0xFF);
            bytes[1] = (byte) (feature2 & 0xFF);
        }
        bytes[2] = 0x05;
        bytes[3] = 0x02;
        return bytes;
    }
    
    public static byte[] buildSwitch1(boolean isOpen) {
        return buildSwitch(1, isOpen);
    }
    
    public static boolean hasFeature2(byte[] paylaod) {
        return BitOps.hasFlag(ByteUtils.readValue(paylaod, 0, 2, true), 2);
    }
    
    public static byte[] buildSwitch2(boolean isOpen) {
        return buildSwitch(2, isOpen);
    }
    
    public static boolean hasFeature4(byte[] paylaod) {
        return BitOps.hasFlag(ByteUtils.readValue(paylaod, 0, 2, true), 4);
    }
    
    public static byte[] buildSwitch4(boolean isOpen) {
        return buildSwitch(4, isOpen);
    }
    
    public static boolean hasFeature8(byte[] paylaod) {
        return BitOps.hasFlag(ByteUtils.readValue(paylaod, 0, 2, true), 8);
    }
    
    public static byte[] buildSwitch8(boolean isOpen) {
        return buildSwitch(8, isOpen);
    }
    
    public static boolean hasFeature32(byte[] paylaod) {
        return BitOps.hasFlag(ByteUtils.readValue(paylaod, 0, 2, true), 32);
    }
    
    // uses different trailing bytes than the other switches
    public static byte[] buildSwitch32(boolean isOpen) {
        // The shared builder sets bytes 2 and 3 to 0x05 and 0x02. Here both are overwritten with
        // 0x01, and the flag word in bytes 0 and 1 is kept.
        byte[] bytes = buildSwitch(32, isOpen);
        bytes[2] = 0x01;
        bytes[3] = 0x01;
        return bytes;
    }
    
    public static int[] parseValues(byte[] values) {
        // A null array or one shorter than 11 bytes returns null, and the commander then reports
        // no daily data. Each counter is one unsigned byte, so 0xC8 at index 6 gives 200 steps.
        if (values != null && values.length >= 11) {
            int steps = values[6] & 0xFF;
            int distance = values[7] & 0xFF;
            int calories = values[8] & 0xFF;
            int sleep = values[9] & 0xFF;
            int continueSteps = values[10] & 0xFF;
            return new int[]{steps, distance, calories, sleep, continueSteps};
        }
        return null;
    }
}
