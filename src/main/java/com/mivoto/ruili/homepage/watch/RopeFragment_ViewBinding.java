/*
 * Binds RopeFragment's view fields by id from the inflated layout. It also sends clicks on the
 * sportType and rlClock views to showSportType and toStaticPage through debouncing listeners.
 * unbind nulls every field it set and both listeners, and a second call throws.
 */
package com.mivoto.ruili.homepage.watch;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.SetItemView;
import com.mivoto.ruili.view.MyTextView;

public class RopeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind nulls it to mark this binding as cleared.
   */
  private RopeFragment ropeFragment;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View sportTypeView;

  private View rlClockView;

  public RopeFragment_ViewBinding(final RopeFragment ropeFragment, View source) {
    this.ropeFragment = ropeFragment;

    // Header
    ropeFragment.llCalo = Utils.findRequiredViewAsType(source, R.id.llCalo, "field 'llCalo'", LinearLayout.class);
    // Throws if the id is missing from the layout; the description string names the field and the
    // method for that error.
    View view = Utils.findRequiredView(source, R.id.sportType, "field 'mRunningIv' and method 'showSportType'");
    ropeFragment.mRunningIv = Utils.castView(view, R.id.sportType, "field 'mRunningIv'", ImageButton.class);
    sportTypeView = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        ropeFragment.showSportType();
      }
    });
    ropeFragment.txtCal = Utils.findRequiredViewAsType(source, R.id.txtCal, "field 'txtCal'", MyTextView.class);
    ropeFragment.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", MyTextView.class);
    ropeFragment.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", MyTextView.class);
    View view2 = Utils.findRequiredView(source, R.id.rlClock, "field 'rlClock' and method 'toStaticPage'");
    ropeFragment.rlClock = Utils.castView(view2, R.id.rlClock, "field 'rlClock'", RelativeLayout.class);
    rlClockView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        ropeFragment.toStaticPage();
      }
    });

    // Center 
    ropeFragment.ivBMR = Utils.findRequiredViewAsType(source, R.id.ivBMR, "field 'ivBMR'", TextView.class);
    ropeFragment.txtBMR = Utils.findRequiredViewAsType(source, R.id.txtBMR, "field 'txtBMR'", TextView.class);
    ropeFragment.ivMuscle = Utils.findRequiredViewAsType(source, R.id.ivMuscle, "field 'ivMuscle'", TextView.class);
    ropeFragment.txtSportTime = Utils.findRequiredViewAsType(source, R.id.txtSportTime, "field 'txtSportTime'", TextView.class);

    // Util
    ropeFragment.planItemView = Utils.findRequiredViewAsType(source, R.id.planItemView, "field 'planItemView'", SetItemView.class);
    ropeFragment.itemAnalyse = Utils.findRequiredViewAsType(source, R.id.itemAnalyse, "field 'itemAnalyse'", SetItemView.class);
    ropeFragment.labelTitle = Utils.findRequiredViewAsType(source, R.id.labelTitle, "field 'labelTitle'", TextView.class);
    ropeFragment.txtCountUnit = Utils.findRequiredViewAsType(source, R.id.txtCountUnit, "field 'txtCountUnit'", TextView.class);
    ropeFragment.txtBpmUnit = Utils.findRequiredViewAsType(source, R.id.txtBpmUnit, "field 'txtBpmUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    RopeFragment ropeFragment = this.ropeFragment;
    // A second unbind throws, because the first call has already nulled ropeFragment.
    if (ropeFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.ropeFragment = null;

    ropeFragment.llCalo = null;
    ropeFragment.mRunningIv = null;
    ropeFragment.txtCal = null;
    ropeFragment.txtStep = null;
    ropeFragment.txtDistance = null;
    ropeFragment.rlClock = null;

    ropeFragment.ivBMR = null;
    ropeFragment.txtBMR = null;
    ropeFragment.ivMuscle = null;
    ropeFragment.txtSportTime = null;

    ropeFragment.planItemView = null;
    ropeFragment.itemAnalyse = null;
    ropeFragment.labelTitle = null;
    ropeFragment.txtCountUnit = null;
    ropeFragment.txtBpmUnit = null;

    // Removing the listeners means the views no longer call back into the fragment after unbind.
    sportTypeView.setOnClickListener(null);
    sportTypeView = null;
    rlClockView.setOnClickListener(null);
    rlClockView = null;
  }
}
