// Stands in for AutoLayout's AutoRelativeLayout (com.zhy:autolayout, not served by the registry):
// a plain RelativeLayout; the library's scaling of px sizes to the screen is left out.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AutoRelativeLayout extends RelativeLayout {
    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
