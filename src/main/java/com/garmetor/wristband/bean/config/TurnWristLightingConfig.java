/*
 * Encodes a turn-wrist lighting window in a 9-byte array, using only bytes 0 to 4: an enabled byte
 * followed by big-endian start and end minutes. By default the window covers the whole day, and
 * reload keeps start at or before end.
 */
package com.garmetor.wristband.bean.config;

public class TurnWristLightingConfig extends BaseConfig {

    public TurnWristLightingConfig() {
        reload();
    }

    public TurnWristLightingConfig(byte[] bytes) {
        super(bytes);
        reload();
    }

    @Override
    protected void initDefaults(byte[] bytes) {
        setStartMinutes(0);
        setEndMinutes(1439);
    }

    @Override
    protected int getLength() {
        return 9;
    }

    /**
     * The getters already clamp each value to 0 to 1439, so only the ordering needs fixing here;
     * start 900 and end 300 become 300 and 300.
     */
    private void reload() {
        int start = getStartMinutes();
        int end = getEndMinutes();
        if (start > end) {
            start = end;
        }
        setStartMinutes(start);
        setEndMinutes(end);
    }

    public void setEnabled(boolean enabled) {
        bytes[0] = (byte) (enabled ? 1 : 0);
    }

    public void setStartMinutes(int minutes) {
        bytes[1] = (byte) ((minutes >> 8) & 0xff);
        bytes[2] = (byte) (minutes & 0xff);
    }

    public void setEndMinutes(int minutes) {
        bytes[3] = (byte) ((minutes >> 8) & 0xff);
        bytes[4] = (byte) (minutes & 0xff);
    }

    /**
     * Bytes 5 to 8 are never read or written by this class.
     */
    public int getStartMinutes() {
        int result = ((0xff & bytes[1]) << 8) | (0xff & bytes[2]);
        if (result < 0 || result > 1439) {
            result = 0;
        }
        return result;
    }

    public int getEndMinutes() {
        int result = ((0xff & bytes[3]) << 8) | (0xff & bytes[4]);
        if (result < 0 || result > 1439) {
            result = 1439;
        }
        return result;
    }

}
