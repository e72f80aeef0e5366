/*
 * A ButterKnife binding for WeekFragment. The constructor finds each bound view by id in the
 * inflated layout and casts it to its field's type; findRequiredViewAsType throws if a view is
 * missing or of the wrong type. unbind clears those fields and drops the target.
 */
package com.mivoto.ruili.homepage.step.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.SportItemView;
import com.mivoto.ruili.view.DetailWeekChart;

public class WeekFragment_ViewBinding implements Unbinder {
  private WeekFragment target;

  public WeekFragment_ViewBinding(WeekFragment target, View source) {
    this.target = target;

    target.itemStep = Utils.findRequiredViewAsType(source, R.id.itemStep, "field 'itemStep'", SportItemView.class);
    target.itemCalo = Utils.findRequiredViewAsType(source, R.id.itemCalo, "field 'itemCalo'", SportItemView.class);
    target.sportTime = Utils.findRequiredViewAsType(source, R.id.sportTime, "field 'sportTime'", SportItemView.class);
    target.itemDistance = Utils.findRequiredViewAsType(source, R.id.itemDistance, "field 'itemDistance'", SportItemView.class);
    target.detailWeekChart = Utils.findRequiredViewAsType(source, R.id.detailWeekChart, "field 'detailWeekChart'", DetailWeekChart.class);
  }

  @Override
  public void unbind() {
    WeekFragment target = this.target;
    // A second unbind call finds the target already null and throws, so each binding can be
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemStep = null;
    target.itemCalo = null;
    target.sportTime = null;
    target.itemDistance = null;
    target.detailWeekChart = null;
  }
}
