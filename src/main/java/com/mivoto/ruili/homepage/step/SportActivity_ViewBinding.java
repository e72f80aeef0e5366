/*
 * Each view is found in the source view by id and cast to the type of its SportActivity field. Of
 * the clickable views, the constructor keeps each in a field of its own, so unbind can detach its
 * listener after the activity's fields are nulled. unbind may run only once, after the
 * constructor; a second call throws.
 */
package com.mivoto.ruili.homepage.step;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.LongPressToFinishButton;
import com.mivoto.ruili.view.MyChronometer;
import com.mivoto.ruili.view.PagerLayout;

/**
 * Binds SportActivity's views by id and wires five click handlers; unbind reverses both. Written
 * by hand in the generated form, from the class's @BindView and @OnClick annotations.
 */
public class SportActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind; unbind reads null here as already cleared.
     */
    private SportActivity target;

    /**
     * Kept apart from target.ivUnlock so the listener can still be removed once that field is
     * null; the four fields below serve the same purpose for their views.
     */
    private View ivUnlockView;

    private View ibpauseView;

    private View ivMapView;

    private View ivExitMapView;

    private View ibstartView;

    /**
     * source is the root of the activity's layout. Utils.findRequiredView throws when an id is
     * absent, and castView throws when the view has another type, so a layout that is missing any
     * of these ids fails here rather than later.
     */
    public SportActivity_ViewBinding(final SportActivity target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the click method, so a failure message points
        // to each part that needs the view.
        view = Utils.findRequiredView(source, R.id.ivUnlock, "field 'ivUnlock' and method 'setIvUnlock'");
        target.ivUnlock = Utils.castView(view, R.id.ivUnlock, "field 'ivUnlock'", ImageView.class);
        ivUnlockView = view;
        // DebouncingOnClickListener passes only the first of several quick taps to doClick, so one
        // burst of taps calls setIvUnlock once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setIvUnlock();
            }
        });
        // For views without a handler, findRequiredViewAsType finds and casts in one step, and no
        // reference to them is kept here.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.txtDistance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'txtDistance'", TextView.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.duration, "field 'chronometer'", MyChronometer.class);
        target.txtSpeed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'txtSpeed'", TextView.class);
        target.topContent = Utils.findRequiredViewAsType(source, R.id.topContent, "field 'topContent'", LinearLayout.class);
        // ibend is bound only as a field; no click listener is set on it here.
        target.ibend = Utils.findRequiredViewAsType(source, R.id.ibend, "field 'ibend'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ibpause, "field 'ibpause' and method 'clickpause'");
        target.ibpause = Utils.castView(view, R.id.ibpause, "field 'ibpause'", ImageButton.class);
        ibpauseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickpause();
            }
        });
        target.lockLayout = Utils.findRequiredViewAsType(source, R.id.lockLayout, "field 'lockLayout'", PagerLayout.class);

        view = Utils.findRequiredView(source, R.id.ivMap, "field 'ivMap' and method 'clickMap'");
        target.ivMap = Utils.castView(view, R.id.ivMap, "field 'ivMap'", ImageView.class);
        ivMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMap();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivExitMap, "field 'ivExitMap' and method 'clickExitMap'");
        target.ivExitMap = Utils.castView(view, R.id.ivExitMap, "field 'ivExitMap'", ImageView.class);
        ivExitMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickExitMap();
            }
        });
        target.chronometer2 = Utils.findRequiredViewAsType(source, R.id.duration2, "field 'chronometer2'", MyChronometer.class);
        target.distance2 = Utils.findRequiredViewAsType(source, R.id.distance2, "field 'distance2'", TextView.class);
        target.speed2 = Utils.findRequiredViewAsType(source, R.id.speed2, "field 'speed2'", TextView.class);
        target.rlMap = Utils.findRequiredViewAsType(source, R.id.rlMap, "field 'rlMap'", RelativeLayout.class);
        target.txtCountDown = Utils.findRequiredViewAsType(source, R.id.txtCountDown, "field 'txtCountDown'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ibstart, "field 'ibstart' and method 'clickStart'");
        // ibstart is cast to TextView, and its taps go to clickStart.
        target.ibstart = Utils.castView(view, R.id.ibstart, "field 'ibstart'", TextView.class);
        ibstartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickStart();
            }
        });
        target.llStartEnd = Utils.findRequiredViewAsType(source, R.id.llStartEnd, "field 'llStartEnd'", LinearLayout.class);
        // longPress is bound only as a field; this binding sets no listener on it.
        target.longPress = Utils.findRequiredViewAsType(source, R.id.longPress, "field 'longPress'", LongPressToFinishButton.class);
        target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);

    }

    @Override
    public void unbind() {
        // Read into a local so the field can be cleared before the activity's views are released.
        SportActivity target = this.target;
        // Calling unbind a second time ends here with IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the views are released, so a repeat call fails at the check above rather
        // than on null view fields.
        this.target = null;

        target.ivUnlock = null;
        target.title = null;
        target.txtDistance = null;
        target.chronometer = null;
        target.txtSpeed = null;
        target.topContent = null;
        target.ibend = null;
        target.ibpause = null;
        target.lockLayout = null;
        target.ivMap = null;
        target.ivExitMap = null;
        target.chronometer2 = null;
        target.distance2 = null;
        target.speed2 = null;
        target.rlMap = null;
        target.txtCountDown = null;
        target.ibstart = null;
        target.llStartEnd = null;
        target.longPress = null;
        target.txtUnit = null;

        // The listeners are removed through the held references because the target fields are
        // already null; each anonymous listener holds the activity, so leaving it attached would
        // keep the activity reachable from the view.
        ivUnlockView.setOnClickListener(null);
        ivUnlockView = null;
        ibpauseView.setOnClickListener(null);
        ibpauseView = null;
        ivMapView.setOnClickListener(null);
        ivMapView = null;
        ivExitMapView.setOnClickListener(null);
        ivExitMapView = null;
        ibstartView.setOnClickListener(null);
        ibstartView = null;
    }
}
