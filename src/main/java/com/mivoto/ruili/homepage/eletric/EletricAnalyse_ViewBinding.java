/*
 * Connects EletricAnalyse's annotated view fields to its layout. The constructor finds each id in
 * the given source view and stores it, cast to the field's type, in the target; unbind later sets
 * those fields back to null. Each lookup passes a field description that ButterKnife uses in its
 * error if the view is missing.
 */
package com.mivoto.ruili.homepage.eletric;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.ProgressStraightLine;

public class EletricAnalyse_ViewBinding implements Unbinder {
  private EletricAnalyse target;

  public EletricAnalyse_ViewBinding(EletricAnalyse target, View source) {
    this.target = target;

    target.ivType = Utils.findRequiredViewAsType(source, R.id.ivType, "field 'ivType'", ImageView.class);
    target.typeTip = Utils.findRequiredViewAsType(source, R.id.typeTip, "field 'typeTip'", TextView.class);
    target.txtValue = Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.progressStaightLine = Utils.findRequiredViewAsType(source, R.id.progressStaightLine, "field 'progressStaightLine'", ProgressStraightLine.class);
    target.ivProBg = Utils.findRequiredViewAsType(source, R.id.ivProBg, "field 'ivProBg'", ImageView.class);
    target.rlCommonStatus = Utils.findRequiredViewAsType(source, R.id.rlCommonStatus, "field 'rlCommonStatus'", RelativeLayout.class);
    target.rlMuscleStatus = Utils.findRequiredViewAsType(source, R.id.rlMuscleStatus, "field 'rlMuscleStatus'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EletricAnalyse target = this.target;
    // Clearing this.target before resetting the fields means a second unbind call finds null and
    // throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivType = null;
    target.typeTip = null;
    target.txtValue = null;
    target.txtUnit = null;
    target.txtContent = null;
    target.progressStaightLine = null;
    target.ivProBg = null;
    target.rlCommonStatus = null;
    target.rlMuscleStatus = null;
  }
}
