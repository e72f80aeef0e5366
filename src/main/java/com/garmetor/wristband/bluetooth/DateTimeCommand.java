/*
 * Packs a calendar date and time into four bytes as bit fields, storing the year as an offset from
 * 2000 so it fits in six bits.
 */
package com.garmetor.wristband.bluetooth;

public class DateTimeCommand {

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public DateTimeCommand(int year, int month, int day, int hour, int minute, int second) {
        this.year = year - 2000;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    // year 6bit, month 4bit, day 5bit, hour 5bit, minute 6bit, second 6bit
    public byte[] toBytes() {
        byte[] data = new byte[4];

        data[0] = (byte) ((year << 2) | (month >> 2));

        // No field is masked, so each value must fit its width or it spills into its neighbour;
        // 2024-03-15 10:30:45 packs to 0x60, 0xDE, 0xA7, 0xAD.
        data[1] = (byte) ((month << 6) | (this.day << 1) | (hour >> 4));

        data[2] = (byte) ((hour << 4) | (minute >> 2));

        data[3] = (byte) ((minute << 6) | second);

        return data;
    }

}
