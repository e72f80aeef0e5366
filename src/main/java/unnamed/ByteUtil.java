/*
 * Converts between an int and a two-byte big-endian array, so only the low 16 bits round-trip,
 * e.g. 300 and {0x01, 0x2C}.
 */
package unnamed;

public final class ByteUtil {
    public static int bytesToInt(final byte[] array) {
        int n = 0;
        for (int i = 0; i < 2; ++i) {
            n += (array[i] & 0xFF) << (1 - i) * 8;
        }
        return n;
    }

    public static byte[] intToBytes(final int n) {
        return new byte[] { (byte)(n >> 8 & 0xFF), (byte)(n & 0xFF) };
    }
}
