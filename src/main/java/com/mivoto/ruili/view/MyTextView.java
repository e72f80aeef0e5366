/*
 * A text view that applies the app-wide typeface from MyApplication in each of its two
 * constructors, so layouts that use it get that font with no further call.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mivoto.ruili.common.MyApplication;

public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context, AttributeSet set) {
        super(context, set);
        setFont();
    }

    public void setFont() {
        setTypeface(MyApplication.typeface);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }
}
