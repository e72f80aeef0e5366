/*
 * Serializes objects with Java serialization and bitmaps as PNG, then encodes the bytes as Base64
 * text so they fit a string preference; the read methods reverse each step. The object conversions
 * print failures and return null, while the bitmap ones catch nothing.
 */
package com.mivoto.ruili.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Turns Serializable objects and bitmaps into Base64 strings for the preferences, and back.
 */
public class Conversion {

    public static String objectToString(Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing flushes any buffered output into bos before its bytes are taken.
            oos.close();
            return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null for a null or unreadable string.
     */
    public static Object stringToObject(String string) {
        if (string == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(string, Base64.DEFAULT)));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String listToString(List list) {
        return objectToString(list);
    }

    public static List stringToList(String string) {
        // Throws ClassCastException if the stored object is not a List; a null or unreadable
        // string gives null.
        return (List) stringToObject(string);
    }

    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    public static Bitmap convertStringToBitmap(String string) {
        byte[] bytes = Base64.decode(string, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
