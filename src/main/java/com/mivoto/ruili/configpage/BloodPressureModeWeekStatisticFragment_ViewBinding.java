/*
 * Binding that ButterKnife.bind creates for the week fragment: the constructor sets the fragment's
 * slscrollView from the R.id.slscrollView view, and unbind sets it back to null.
 */
package com.mivoto.ruili.configpage;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class BloodPressureModeWeekStatisticFragment_ViewBinding implements Unbinder {
    private BloodPressureModeWeekStatisticFragment fragment;

    public BloodPressureModeWeekStatisticFragment_ViewBinding(BloodPressureModeWeekStatisticFragment fragment, View source) {
        this.fragment = fragment;

        // Throws IllegalStateException naming the field if the view has no child with that id.
        fragment.slscrollView = Utils.findRequiredViewAsType(source, R.id.slscrollView, "field 'slscrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        BloodPressureModeWeekStatisticFragment target = this.fragment;
        // Because fragment is nulled below, a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.slscrollView = null;
    }
}
