/*
 * ButterKnife binding for WeekFragment: the constructor looks up sixteen views by ID in the
 * inflated layout and assigns them to the fragment's BindView fields, each cast to its declared
 * type. unbind reverses this by nulling the same fields and dropping its reference to the
 * fragment. The constructor must run before the fragment uses the views, and unbind may be called
 * only once.
 */
package com.mivoto.ruili.homepage.sleep.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.ProgressCircle;

public class WeekFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared.
   */
  private WeekFragment target;

  /**
   * Each lookup is required: a missing view or one of another type fails with an exception whose
   * message carries the quoted field description.
   */
  public WeekFragment_ViewBinding(WeekFragment target, View source) {
    this.target = target;

    target.weekPerSleepTime = Utils.findRequiredViewAsType(source, R.id.weekPerSleepTime, "field 'weekPerSleepTime'", TextView.class);
    target.perlastWeekSleepHour = Utils.findRequiredViewAsType(source, R.id.perlastWeekSleepHour, "field 'perlastWeekSleepHour'", TextView.class);
    target.deepSleepProgress = Utils.findRequiredViewAsType(source, R.id.deepSleepProgress, "field 'deepSleepProgress'", ProgressCircle.class);
    target.deepPercent = Utils.findRequiredViewAsType(source, R.id.deepPercent, "field 'deepPercent'", TextView.class);
    target.lightSleepProgress = Utils.findRequiredViewAsType(source, R.id.lightSleepProgress, "field 'lightSleepProgress'", ProgressCircle.class);
    target.lightPercent = Utils.findRequiredViewAsType(source, R.id.lightPercent, "field 'lightPercent'", TextView.class);
    target.soberSleepProgress = Utils.findRequiredViewAsType(source, R.id.soberSleepProgress, "field 'soberSleepProgress'", ProgressCircle.class);
    target.soberPercent = Utils.findRequiredViewAsType(source, R.id.soberPercent, "field 'soberPercent'", TextView.class);
    target.ivTotalTime = Utils.findRequiredViewAsType(source, R.id.ivTotalTime, "field 'ivTotalTime'", TextView.class);
    target.ivDeepTime = Utils.findRequiredViewAsType(source, R.id.ivDeepTime, "field 'ivDeepTime'", TextView.class);
    target.ivLightTime = Utils.findRequiredViewAsType(source, R.id.ivLightTime, "field 'ivLightTime'", TextView.class);
    target.ivSoberTime = Utils.findRequiredViewAsType(source, R.id.ivSoberTime, "field 'ivSoberTime'", TextView.class);
    target.deepPercentTip = Utils.findRequiredViewAsType(source, R.id.deepPercentTip, "field 'deepPercentTip'", TextView.class);
    target.lightPercentTip = Utils.findRequiredViewAsType(source, R.id.lightPercentTip, "field 'lightPercentTip'", TextView.class);
    target.soberPercentTip = Utils.findRequiredViewAsType(source, R.id.soberPercentTip, "field 'soberPercentTip'", TextView.class);
    target.totalPercentTip = Utils.findRequiredViewAsType(source, R.id.totalPercentTip, "field 'totalPercentTip'", TextView.class);
  }

  @Override
  public void unbind() {
    WeekFragment target = this.target;
    // A second unbind fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding stops holding the fragment.
    this.target = null;

    target.weekPerSleepTime = null;
    target.perlastWeekSleepHour = null;
    target.deepSleepProgress = null;
    target.deepPercent = null;
    target.lightSleepProgress = null;
    target.lightPercent = null;
    target.soberSleepProgress = null;
    target.soberPercent = null;
    target.ivTotalTime = null;
    target.ivDeepTime = null;
    target.ivLightTime = null;
    target.ivSoberTime = null;
    target.deepPercentTip = null;
    target.lightPercentTip = null;
    target.soberPercentTip = null;
    target.totalPercentTip = null;
  }
}
