/*
 * Binds the sixteen @BindView fields of MonthFragment to views found by id in the inflated layout
 * and clears them again on unbind. ButterKnife.bind in onCreateView creates it through the
 * constructor, and MonthFragment.onDestroyView calls unbind on the returned Unbinder.
 */
package com.mivoto.ruili.homepage.sleep.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.ProgressCircle;

public class MonthFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; unbind uses it as its guard.
   */
  private MonthFragment target;

  public MonthFragment_ViewBinding(MonthFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails at bind time, with a
    // message naming the field. sleepChart and monthText are not bound here.
    target.weekPerSleepTime = Utils.findRequiredViewAsType(source, R.id.weekPerSleepTime, "field 'weekPerSleepTime'", TextView.class);
    target.perlastWeekSleepHour = Utils.findRequiredViewAsType(source, R.id.perlastWeekSleepHour, "field 'perlastWeekSleepHour'", TextView.class);
    target.ivTotalTime = Utils.findRequiredViewAsType(source, R.id.ivTotalTime, "field 'ivTotalTime'", TextView.class);
    target.deepSleepProgress = Utils.findRequiredViewAsType(source, R.id.deepSleepProgress, "field 'deepSleepProgress'", ProgressCircle.class);
    target.deepPercent = Utils.findRequiredViewAsType(source, R.id.deepPercent, "field 'deepPercent'", TextView.class);
    target.ivDeepTime = Utils.findRequiredViewAsType(source, R.id.ivDeepTime, "field 'ivDeepTime'", TextView.class);
    target.lightSleepProgress = Utils.findRequiredViewAsType(source, R.id.lightSleepProgress, "field 'lightSleepProgress'", ProgressCircle.class);
    target.lightPercent = Utils.findRequiredViewAsType(source, R.id.lightPercent, "field 'lightPercent'", TextView.class);
    target.ivLightTime = Utils.findRequiredViewAsType(source, R.id.ivLightTime, "field 'ivLightTime'", TextView.class);
    target.soberSleepProgress = Utils.findRequiredViewAsType(source, R.id.soberSleepProgress, "field 'soberSleepProgress'", ProgressCircle.class);
    target.soberPercent = Utils.findRequiredViewAsType(source, R.id.soberPercent, "field 'soberPercent'", TextView.class);
    target.ivSoberTime = Utils.findRequiredViewAsType(source, R.id.ivSoberTime, "field 'ivSoberTime'", TextView.class);
    target.deepPercentTip = Utils.findRequiredViewAsType(source, R.id.deepPercentTip, "field 'deepPercentTip'", TextView.class);
    target.lightPercentTip = Utils.findRequiredViewAsType(source, R.id.lightPercentTip, "field 'lightPercentTip'", TextView.class);
    target.soberPercentTip = Utils.findRequiredViewAsType(source, R.id.soberPercentTip, "field 'soberPercentTip'", TextView.class);
    target.totalPercentTip = Utils.findRequiredViewAsType(source, R.id.totalPercentTip, "field 'totalPercentTip'", TextView.class);
  }

  @Override
  public void unbind() {
    MonthFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment.
    this.target = null;

    // After this, any use of these fields throws NullPointerException until the next bind, which
    // is why syncHandler checks getView() first.
    target.weekPerSleepTime = null;
    target.perlastWeekSleepHour = null;
    target.ivTotalTime = null;
    target.deepSleepProgress = null;
    target.deepPercent = null;
    target.ivDeepTime = null;
    target.lightSleepProgress = null;
    target.lightPercent = null;
    target.ivLightTime = null;
    target.soberSleepProgress = null;
    target.soberPercent = null;
    target.ivSoberTime = null;
    target.deepPercentTip = null;
    target.lightPercentTip = null;
    target.soberPercentTip = null;
    target.totalPercentTip = null;
  }
}
