/*
 * Binds DayFragment's twelve annotated TextView fields to views in the inflated layout, and clears
 * them again on unbind. ButterKnife.bind finds this class by its name and builds it with the
 * fragment and its root view. Each field gets the view with the matching id. unbind works only
 * once, nulls every field, and drops the reference to the fragment.
 */
package com.mivoto.ruili.homepage.sleep.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class DayFragment_ViewBinding implements Unbinder {
  private DayFragment target;

  public DayFragment_ViewBinding(DayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView, and the quoted field name is used in that error message. As a result, binding
    // fails at once instead of leaving a field null.
    target.deepSleepDuration = Utils.findRequiredViewAsType(source, R.id.deepSleepDuration, "field 'deepSleepDuration'", TextView.class);
    target.lightSleepDuration = Utils.findRequiredViewAsType(source, R.id.lightSleepDuration, "field 'lightSleepDuration'", TextView.class);
    target.sleepDurationTime = Utils.findRequiredViewAsType(source, R.id.sleepDurationTime, "field 'sleepDurationTime'", TextView.class);
    target.soberSleepDuration = Utils.findRequiredViewAsType(source, R.id.soberSleepDuration, "field 'soberSleepDuration'", TextView.class);
    target.ivStartSleepQuality = Utils.findRequiredViewAsType(source, R.id.ivStartSleepQuality, "field 'ivStartSleepQuality'", TextView.class);
    target.ivdeepSleepQuality = Utils.findRequiredViewAsType(source, R.id.ivdeepSleepQuality, "field 'ivdeepSleepQuality'", TextView.class);
    target.ivendSleepQuality = Utils.findRequiredViewAsType(source, R.id.ivendSleepQuality, "field 'ivendSleepQuality'", TextView.class);
    target.ivlightSleepQuality = Utils.findRequiredViewAsType(source, R.id.ivlightSleepQuality, "field 'ivlightSleepQuality'", TextView.class);
    target.ivsleepTimeQuality = Utils.findRequiredViewAsType(source, R.id.ivsleepTimeQuality, "field 'ivsleepTimeQuality'", TextView.class);
    target.ivsoberSleepQuality = Utils.findRequiredViewAsType(source, R.id.ivsoberSleepQuality, "field 'ivsoberSleepQuality'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.startTime, "field 'startTime'", TextView.class);
    target.txtRsTime = Utils.findRequiredViewAsType(source, R.id.txtRsTime, "field 'txtRsTime'", TextView.class);
  }

  @Override
  public void unbind() {
    DayFragment target = this.target;
    // The target is cleared before the fields, so any later call finds null and throws, and the
    // fragment is not held by this object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the destroyed view tree while the fragment itself lives on.
    target.deepSleepDuration = null;
    target.lightSleepDuration = null;
    target.sleepDurationTime = null;
    target.soberSleepDuration = null;
    target.ivStartSleepQuality = null;
    target.ivdeepSleepQuality = null;
    target.ivendSleepQuality = null;
    target.ivlightSleepQuality = null;
    target.ivsleepTimeQuality = null;
    target.ivsoberSleepQuality = null;
    target.startTime = null;
    target.txtRsTime = null;
  }
}
