package com.mivoto.ruili.utils;

public class DigitalTrans {

    /**
     * Pads a one-digit number with a zero: "5" → "05".
     */
    public static String formatData(String data) {
        return data.length() < 2 ? "0" + data : data;
    }
}
