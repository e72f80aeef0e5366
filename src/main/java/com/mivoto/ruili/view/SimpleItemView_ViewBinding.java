/*
 * A ButterKnife binding that assigns SimpleItemView's three text view fields by id when it is
 * constructed and clears them again on unbind.
 */
package com.mivoto.ruili.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class SimpleItemView_ViewBinding implements Unbinder {
  private SimpleItemView target;

  public SimpleItemView_ViewBinding(SimpleItemView target, View source) {
    this.target = target;

    // Each lookup requires a view with that id that is a TextView, and fails otherwise.
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleItemView target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.distance = null;
    target.duration = null;
    target.speed = null;
  }
}
