/*
 * Connects BpAdjustActivity's layout to its annotated fields and click handlers. The constructor
 * looks up each view in the given root, so a missing view or a wrong type makes setup fail. It
 * keeps the two button views so that unbind can detach their listeners later. unbind clears every
 * field it filled and may run only once per binding.
 */
package com.mivoto.ruili.configpage;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class BpAdjustActivity_ViewBinding implements Unbinder {
  private BpAdjustActivity target;

  private View precisionAdjustView;
  private View bpGradeAdjustView;

  public BpAdjustActivity_ViewBinding(final BpAdjustActivity target, View source) {
    this.target = target;

    View view;
    // The description string becomes part of the error message when the id is missing from the
    // layout or the view is not a TextView.
    target.txtSbpValue = Utils.findRequiredViewAsType(source, R.id.txtSbpValue, "field 'txtSbpValue'", TextView.class);
    target.txtDbpValue = Utils.findRequiredViewAsType(source, R.id.txtDbpValue, "field 'txtDbpValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.precisionAdjust, "field 'precisionAdjust' and method 'precisionAdjust'");
    target.precisionAdjust = Utils.castView(view, R.id.precisionAdjust, "field 'precisionAdjust'", Button.class);
    precisionAdjustView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // pending, then forwards the click to the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.precisionAdjust();
      }
    });
    view = Utils.findRequiredView(source, R.id.bpGradeAdjust, "field 'bpGradeAdjust' and method 'gradeAdjust'");
    target.bpGradeAdjust = Utils.castView(view, R.id.bpGradeAdjust, "field 'bpGradeAdjust'", Button.class);
    bpGradeAdjustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gradeAdjust();
      }
    });
  }

  @Override
  public void unbind() {
    BpAdjustActivity target = this.target;
    // target is cleared below, so a second unbind fails here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtSbpValue = null;
    target.txtDbpValue = null;
    target.precisionAdjust = null;
    target.bpGradeAdjust = null;

    // Removing the listeners drops the anonymous classes that reference the activity, so the views
    // no longer hold onto it.
    precisionAdjustView.setOnClickListener(null);
    precisionAdjustView = null;
    bpGradeAdjustView.setOnClickListener(null);
    bpGradeAdjustView = null;
  }
}
