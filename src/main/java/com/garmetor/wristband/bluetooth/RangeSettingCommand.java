package com.garmetor.wristband.bluetooth;

public class RangeSettingCommand {

    private boolean enabled;
    private int mode;
    private int upperBound;
    private int lowerBound;

    public RangeSettingCommand(boolean enabled, int mode, int upperBound, int lowerBound) {
        this.enabled = enabled;
        this.mode = mode;
        // Bounds are multiplied by 10 here and divided by 5 in toBytes, so each is sent doubled:
        // 90 becomes 180.
        this.upperBound = upperBound * 10;
        this.lowerBound = lowerBound * 10;
    }

    // byte 0: bit 7 enable, lower bits mode; then upper limit/5 and lower limit/5, followed by 5 zero bits
    public byte[] toBytes() {
        // The doubled upper bound gets 9 bits (bound up to 255) and the lower gets 10 bits (up to
        // 511). Mode must stay below 128 to keep bit 7 free for the enable flag.
        byte[] result = new byte[4];// 4 bytes

        int landing = upperBound / 5;
        int floor = lowerBound / 5;

        // enable switch & mode
        result[0] = (byte) ((enabled ? 1 << 7 : 0) | mode);

        // upper limit [high bits]
        result[1] = (byte) (landing >> 1);

        // upper limit [low 1 bit], lower limit [high bits]
        result[2] = (byte) ((landing << 7) | (floor >> 3));

        // lower limit [low 3 bit], padding 0s
        result[3] = (byte) (floor << 5);

        return result;
    }

}
