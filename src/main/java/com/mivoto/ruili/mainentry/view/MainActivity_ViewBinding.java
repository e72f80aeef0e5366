/*
 * Assigns MainActivity's four annotated view fields from the given root view and clears them again
 * on unbind. Each lookup uses the ButterKnife helper that requires the view id to exist and the
 * view to be of the stated type. unbind works once: it nulls the target first, so a second call
 * throws IllegalStateException.
 */
package com.mivoto.ruili.mainentry.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.tabShoppingIv = Utils.findRequiredViewAsType(source, R.id.tab_shopping_iv, "field 'tabShoppingIv'", ImageView.class);
        target.tabShoppingText = Utils.findRequiredViewAsType(source, R.id.tab_shopping_text, "field 'tabShoppingText'", TextView.class);
        target.tabShoppingLl = Utils.findRequiredViewAsType(source, R.id.tab_shopping_ll, "field 'tabShoppingLl'", LinearLayout.class);
        target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", AutoRelativeLayout.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A null target means unbind already ran, and this guard turns a repeated call into a
        // clear error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabShoppingIv = null;
        target.tabShoppingText = null;
        target.tabShoppingLl = null;
        target.rlParent = null;
    }
}
