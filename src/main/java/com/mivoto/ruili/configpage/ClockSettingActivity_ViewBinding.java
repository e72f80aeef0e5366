/*
 * Binds ClockSettingActivity's seven text-view fields (sun through Sat) and its setBtn button from
 * a layout root, then clears them on unbind. The constructor fills every field in one pass. unbind
 * may run only once, and afterwards the activity holds no view references.
 */
package com.mivoto.ruili.configpage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class ClockSettingActivity_ViewBinding implements Unbinder {
  private ClockSettingActivity target;

  /**
   * Each lookup is required: Butter Knife fails here if an id is missing from source or its view
   * has another type, so the layout and these fields must stay in step.
   */
  public ClockSettingActivity_ViewBinding(ClockSettingActivity target, View source) {
    this.target = target;

    target.sun = Utils.findRequiredViewAsType(source, R.id.sun, "field 'sun'", TextView.class);
    target.mon = Utils.findRequiredViewAsType(source, R.id.mon, "field 'mon'", TextView.class);
    target.tue = Utils.findRequiredViewAsType(source, R.id.tue, "field 'tue'", TextView.class);
    target.Wed = Utils.findRequiredViewAsType(source, R.id.Wed, "field 'Wed'", TextView.class);
    target.Thu = Utils.findRequiredViewAsType(source, R.id.Thu, "field 'Thu'", TextView.class);
    target.Fri = Utils.findRequiredViewAsType(source, R.id.Fri, "field 'Fri'", TextView.class);
    target.Sat = Utils.findRequiredViewAsType(source, R.id.Sat, "field 'Sat'", TextView.class);
    target.setBtn = Utils.findRequiredViewAsType(source, R.id.set_btn, "field 'setBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ClockSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sun = null;
    target.mon = null;
    target.tue = null;
    target.Wed = null;
    target.Thu = null;
    target.Fri = null;
    target.Sat = null;
    target.setBtn = null;
  }
}
