/*
 * Public entry point; measure returns null whenever calculate does.
 */
package com.melrenia.zhbpenca;

import android.content.Context;

public class ZhBpPenca extends MeasureBase {




    public BpInfo measure(Context context, UserInfo userInfo) {
        return calculator.calculate(context, userInfo.getUserData());
    }




}
