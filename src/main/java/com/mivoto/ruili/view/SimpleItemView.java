/*
 * A compound row that inflates layout_track into itself and lets ButterKnife fill in the distance,
 * duration and speed text views. The three setters then write to those views.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivoto.ruili.R;

public class SimpleItemView extends LinearLayout {
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.duration)
    TextView duration;
    @BindView(R.id.speed)
    TextView speed;

    public SimpleItemView(Context context) {
        super(context);
        // Passing this as the root attaches the inflated layout to this view. Binding has to come
        // after inflation so the bound views exist.
        View view = View.inflate(context, R.layout.layout_track, this);
        ButterKnife.bind(this, view);
    }

    public SimpleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_track, this);
        ButterKnife.bind(this, view);
    }

    public void setDistance(String distance) {
        this.distance.setText(distance);
    }

    public void setDuration(String duration) {
        this.duration.setText(duration);
    }

    public void setSpeed(String speed) {
        this.speed.setText(speed);
    }
}
