/*
 * Assigns four required views from the layout to GoogleSportTrackActivity's fields, throwing when
 * an id is missing or a view has the wrong type. unbind clears the target and then nulls those
 * fields. No listeners are set, so there is nothing more to detach.
 */
package com.mivoto.ruili.homepage.step;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.DetailItemView;
import com.mivoto.ruili.view.TopTitleLableView;

public class GoogleSportTrackActivity_ViewBinding implements Unbinder {
    private GoogleSportTrackActivity target;

    public GoogleSportTrackActivity_ViewBinding(GoogleSportTrackActivity target, View source) {
        this.target = target;

        target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TopTitleLableView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        target.detailItemView = Utils.findRequiredViewAsType(source, R.id.detailItemView, "field 'detailItemView'", DetailItemView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);

    }

    @Override
    public void unbind() {
        GoogleSportTrackActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind throws
        // IllegalStateException.
        this.target = null;

        target.topTitle = null;
        target.date = null;
        target.detailItemView = null;
        target.scrollView = null;

    }
}
