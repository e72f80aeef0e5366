/*
 * Fills the eleven view fields of SleepDetailAnalyseActivity from its content view by id, and
 * nulls them again on unbind. The fields named with an iv prefix are bound as TextView, so the
 * layout must use that class for those ids. The constructor throws on a missing or mistyped view.
 * unbind throws if called a second time.
 */
package com.mivoto.ruili.homepage.sleep;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.TopTitleLableView;

public class SleepDetailAnalyseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind reads a null here as a second call.
   */
  private SleepDetailAnalyseActivity target;

  public SleepDetailAnalyseActivity_ViewBinding(SleepDetailAnalyseActivity target, View source) {
    this.target = target;

    // Each lookup passes a field description that appears in the exception message when the id is
    // missing or the view class does not match.
    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TopTitleLableView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.lightSleepTime = Utils.findRequiredViewAsType(source, R.id.lightSleepTime, "field 'lightSleepTime'", TextView.class);
    target.soberSleepTime = Utils.findRequiredViewAsType(source, R.id.soberSleepTime, "field 'soberSleepTime'", TextView.class);
    target.deepSleepTime = Utils.findRequiredViewAsType(source, R.id.deepSleepTime, "field 'deepSleepTime'", TextView.class);
    target.totalSleepTime = Utils.findRequiredViewAsType(source, R.id.totalSleepTime, "field 'totalSleepTime'", TextView.class);
    target.sleepSEndTime = Utils.findRequiredViewAsType(source, R.id.sleepSEndTime, "field 'sleepSEndTime'", TextView.class);
    target.ivSleepQuality = Utils.findRequiredViewAsType(source, R.id.ivSleepQuality, "field 'ivSleepQuality'", TextView.class);
    target.ivSleepTimeQuality = Utils.findRequiredViewAsType(source, R.id.ivSleepTimeQuality, "field 'ivSleepTimeQuality'", TextView.class);
    target.ivStartSleepTimeQuality = Utils.findRequiredViewAsType(source, R.id.ivStartSleepTimeQuality, "field 'ivStartSleepTimeQuality'", TextView.class);
    target.ivWakeTimeQuality = Utils.findRequiredViewAsType(source, R.id.ivWakeTimeQuality, "field 'ivWakeTimeQuality'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepDetailAnalyseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes a repeated unbind throw before any field is touched
    // again.
    this.target = null;

    target.topTitle = null;
    target.txtDate = null;
    target.lightSleepTime = null;
    target.soberSleepTime = null;
    target.deepSleepTime = null;
    target.totalSleepTime = null;
    target.sleepSEndTime = null;
    target.ivSleepQuality = null;
    target.ivSleepTimeQuality = null;
    target.ivStartSleepTimeQuality = null;
    target.ivWakeTimeQuality = null;
  }
}
