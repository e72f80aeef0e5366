/*
 * Toolbar that always shows the theme's up indicator as its navigation icon and offers a setter
 * for the icon's click listener.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.mivoto.ruili.R;

/**
 * Toolbar whose left icon is the theme's back arrow.
 */
public class AppToolBar extends Toolbar {

    public AppToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads homeAsUpIndicator from the current theme; the TypedArray is recycled once the
        // drawable has been taken.
        TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.homeAsUpIndicator});
        setNavigationIcon(ta.getDrawable(0));
        ta.recycle();
    }

    public void setOnLeftIconClickEvent(View.OnClickListener listener) {
        setNavigationOnClickListener(listener);
    }
}
