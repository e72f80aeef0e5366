package com.mivoto.ruili.ProductList.utils;

/**
 * Hex, binary and int conversions, and the frame builders of the band protocols. Hex output is
 * uppercase, as the parsers compare against "AB", "0A".."0D" and "F0".
 */
public class DigitalTrans {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static int hexToInt(String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * Four bits per hex character, so "0A" gives "00001010".
     */
    public static String hexToBinary(String hex) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            sb.append(toBinaryPadded(Character.digit(hex.charAt(i), 16), 4));
        }
        return sb.toString();
    }

    public static int binaryToInt(String binary) {
        return Integer.parseInt(binary, 2);
    }

    /**
     * One hex character per 4 bits, so the length should be a multiple of 4.
     */
    public static String binaryToHex(String binary) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 4 <= binary.length(); i += 4) {
            sb.append(Integer.toHexString(binaryToInt(binary.substring(i, i + 4))).toUpperCase());
        }
        return sb.toString();
    }

    /**
     * value in binary, left-padded with zeros to width bits: (5, 6) gives "000101".
     */
    public static String toBinaryPadded(int value, int width) {
        StringBuilder sb = new StringBuilder(Integer.toBinaryString(value));
        while (sb.length() < width) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /**
     * One byte as two hex characters: 10 gives "0A".
     */
    public static String intToHex(int value) {
        return String.format("%02X", value);
    }

    public static String padZero(String value) {
        return value.length() < 2 ? "0" + value : value;
    }

    /**
     * ZH "AB" frame: AB 00, payload length (2 bytes), 00000000, then the payload cmd, 00, key,
     * data length (2 bytes), data.
     */
    public static String buildPacket(String cmd, String key, String data) {
        int dataLen = data.length() / 2;
        return "AB00" + String.format("%04X", dataLen + 5) + "00000000"
                + cmd + "00" + key + String.format("%04X", dataLen) + data;
    }

    /**
     * "68" frame: the bytes, then their sum modulo 256, then 16.
     */
    public static String buildFrame(String hex) {
        int sum = 0;
        for (byte b : hexToBytes(hex)) {
            sum += b & 0xFF;
        }
        return hex + intToHex(sum & 0xFF) + "16";
    }

    /**
     * ZNSB 16-byte frame: the command byte, 14 data bytes, then the sum of those 15 bytes modulo 256.
     */
    public static String buildCommand(String cmd, String data) {
        String frame = cmd + data;
        int sum = 0;
        for (byte b : hexToBytes(frame)) {
            sum += b & 0xFF;
        }
        return frame + intToHex(sum & 0xFF);
    }
}
