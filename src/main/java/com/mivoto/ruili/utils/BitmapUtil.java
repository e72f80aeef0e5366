/*
 * Shows a drawable in an ImageView at reduced resolution. It first reads only the drawable's size,
 * then decodes it with the largest power-of-two sample size that keeps both sides at or above the
 * requested ones.
 */
package com.mivoto.ruili.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class BitmapUtil {

    /**
     * Decodes a drawable scaled down to about height x width pixels and shows it in imageView.
     */
    public static void loadBitmap(Context context, int resId, ImageView imageView, int height, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int sampleSize = 1;
        // Worked case: for an image 2000 high and 1000 wide with a target of 400 by 200, the size
        // goes 1, 2, 4 and stops at 4 (500 by 250), because 2000/8 = 250 is below 400.
        while (options.outHeight / (sampleSize * 2) >= height && options.outWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), resId, options));
    }
}
