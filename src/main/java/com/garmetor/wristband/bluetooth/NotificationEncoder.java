/*
 * Builds a notification frame from a 20-byte title, a two-byte big-endian content length and up to
 * 400 content bytes, with both strings encoded in the platform default charset.
 */
package com.garmetor.wristband.bluetooth;

import android.text.TextUtils;

import com.garmetor.wristband.bean.WristbandNotification;

public class NotificationEncoder {

    public static byte[] encode(WristbandNotification notification) {

        byte[] content = TextUtils.isEmpty(notification.getContent()) ? null : notification.getContent().getBytes();
        int len = content == null ? 0 : content.length;
        if (len > 400) {
            len = 400;
        }

        // The size comes from the clamped length, so 1000 bytes of content give a 422-byte frame
        // that carries only the first 400 bytes.
        byte[] data = new byte[22 + len];

        //title, padded with spaces to 20 bytes
        byte[] title = TextUtils.isEmpty(notification.getTitle()) ? null : notification.getTitle().getBytes();
        // With no title, the first 20 bytes stay zero rather than spaces.
        if (title != null) {
            int titleLen = title.length;
            if (titleLen > 20) {
                titleLen = 20;
            }
            System.arraycopy(title, 0, data, 0, titleLen);
            for (int i = titleLen; i < 20; i++) {
                data[i] = ' ';
            }
        }

        //length
        data[20] = (byte) ((len >> 8) & 0xff);
        // For example, a length of 300 is written as 0x01, 0x2C.
        data[21] = (byte) (len & 0xff);

        //content
        if (content != null) {
            System.arraycopy(content, 0, data, 22, len);
        }

        return data;
    }

}
