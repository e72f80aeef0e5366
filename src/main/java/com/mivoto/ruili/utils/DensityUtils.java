/*
 * Converts dp to whole pixels by multiplying by the screen density and adding 0.5 before
 * truncating; for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
 */
package com.mivoto.ruili.utils;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * By the screen density of the system resources.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
