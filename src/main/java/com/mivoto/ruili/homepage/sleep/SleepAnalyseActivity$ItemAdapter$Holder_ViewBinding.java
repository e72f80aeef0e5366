/*
 * Connects the row holder of the sleep list to the views inside one row, and later releases them.
 * The constructor looks up seven views by id in the row view. Utils.findRequiredViewAsType throws
 * if a view is missing or has the wrong class. unbind nulls the same fields and may run only once.
 */
package com.mivoto.ruili.homepage.sleep;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.homepage.sleep.view.SmallSleepStraightLineChart;

public class SleepAnalyseActivity$ItemAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until unbind, and unbind treats a null value as a second
   * call.
   */
  private SleepAnalyseActivity.ItemAdapter.Holder target;

  public SleepAnalyseActivity$ItemAdapter$Holder_ViewBinding(SleepAnalyseActivity.ItemAdapter.Holder target,
      View source) {
    this.target = target;

    // The row layout must contain every one of these ids with a matching view class, or binding
    // the row fails at once.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'txtDate'", TextView.class);
    target.txtSleepTime = Utils.findRequiredViewAsType(source, R.id.sleepTime, "field 'txtSleepTime'", TextView.class);
    target.sleepStraightLine = Utils.findRequiredViewAsType(source, R.id.sleepStraight, "field 'sleepStraightLine'", SmallSleepStraightLineChart.class);
    target.txtWeekDate = Utils.findRequiredViewAsType(source, R.id.txtWeekDate, "field 'txtWeekDate'", TextView.class);
    target.txtAvgWeekTime = Utils.findRequiredViewAsType(source, R.id.txtAvgWeekTime, "field 'txtAvgWeekTime'", TextView.class);
    target.rlWeekType = Utils.findRequiredViewAsType(source, R.id.rlWeekType, "field 'rlWeekType'", RelativeLayout.class);
    target.txtSleepDurationTime = Utils.findRequiredViewAsType(source, R.id.txtSleepDurationTime, "field 'txtSleepDurationTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepAnalyseActivity.ItemAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes any later unbind throw instead of passing
    // quietly.
    this.target = null;

    target.txtDate = null;
    target.txtSleepTime = null;
    target.sleepStraightLine = null;
    target.txtWeekDate = null;
    target.txtAvgWeekTime = null;
    target.rlWeekType = null;
    target.txtSleepDurationTime = null;
  }
}
