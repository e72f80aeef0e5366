/*
 * Binds StepFragment's views from its layout and attaches three click handlers: the sport-type
 * button calls showSportType, the clock layout calls toStaticPage, and the date-type layout calls
 * ClickDate. Plain fields are filled with findRequiredViewAsType. Views that carry a handler are
 * found once, cast into their field where one exists, and kept in private fields. unbind nulls
 * every StepFragment field set here and then detaches the three listeners through those kept
 * references.
 */
package com.mivoto.ruili.homepage.step.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.SetItemView;

public class StepFragment_ViewBinding implements Unbinder {
  private StepFragment target;

  /**
   * The three kept views exist only so unbind can remove their listeners after the target fields
   * are cleared.
   */
  private View sportTypeView;

  private View rlClockView;

  private View dateTypeView;

  public StepFragment_ViewBinding(final StepFragment target, View source) {
    this.target = target;

    View view;
    target.ivCal = Utils.findRequiredViewAsType(source, R.id.ivCal, "field 'ivCal'", ImageView.class);
    target.spinnerType = Utils.findRequiredViewAsType(source, R.id.spinnerType, "field 'spinnerType'", Spinner.class);
    target.llCalo = Utils.findRequiredViewAsType(source, R.id.llCalo, "field 'llCalo'", LinearLayout.class);
    // findRequiredView fetches the view once and castView checks its class, so the field and the
    // listener share the same instance.
    view = Utils.findRequiredView(source, R.id.sportType, "field 'mRunningIv' and method 'showSportType'");
    target.mRunningIv = Utils.castView(view, R.id.sportType, "field 'mRunningIv'", ImageButton.class);
    sportTypeView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, reset by a post
    // to the main thread. A second click on any debounced view before that reset is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showSportType();
      }
    });
    target.mAlarmLl = Utils.findRequiredViewAsType(source, R.id.alarm_ll, "field 'mAlarmLl'", LinearLayout.class);
    target.mSedentaryLl = Utils.findRequiredViewAsType(source, R.id.sedentary_ll, "field 'mSedentaryLl'", LinearLayout.class);
    target.sedentaryiv = Utils.findRequiredViewAsType(source, R.id.sedentary_iv, "field 'sedentaryiv'", ImageView.class);
    target.mFindbandLl = Utils.findRequiredViewAsType(source, R.id.findband_ll, "field 'mFindbandLl'", LinearLayout.class);
    target.mPhotoLl = Utils.findRequiredViewAsType(source, R.id.photo_ll, "field 'mPhotoLl'", LinearLayout.class);
    target.llShowCal = Utils.findRequiredViewAsType(source, R.id.showCal, "field 'llShowCal'", LinearLayout.class);
    target.monthViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'monthViewPager'", ViewPager.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_show_date, "field 'mDateTv'", TextView.class);
    target.txtCal = Utils.findRequiredViewAsType(source, R.id.txtCal, "field 'txtCal'", TextView.class);
    target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", TextView.class);
    target.txtDistance = Utils.findRequiredViewAsType(source, R.id.txtDistance, "field 'txtDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlClock, "field 'rlClock' and method 'toStaticPage'");
    target.rlClock = Utils.castView(view, R.id.rlClock, "field 'rlClock'", RelativeLayout.class);
    rlClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toStaticPage();
      }
    });
    target.ivBMR = Utils.findRequiredViewAsType(source, R.id.ivBMR, "field 'ivBMR'", TextView.class);
    target.txtBMR = Utils.findRequiredViewAsType(source, R.id.txtBMR, "field 'txtBMR'", TextView.class);
    target.ivMuscle = Utils.findRequiredViewAsType(source, R.id.ivMuscle, "field 'ivMuscle'", TextView.class);
    target.txtMuscle = Utils.findRequiredViewAsType(source, R.id.txtMuscle, "field 'txtMuscle'", TextView.class);
    target.txtDateType = Utils.findRequiredViewAsType(source, R.id.txtDateType, "field 'txtDateType'", TextView.class);
    target.planItemView = Utils.findRequiredViewAsType(source, R.id.planItemView, "field 'planItemView'", SetItemView.class);
    target.itemAnalyse = Utils.findRequiredViewAsType(source, R.id.itemAnalyse, "field 'itemAnalyse'", SetItemView.class);
    target.mFrameRunningLayout = Utils.findRequiredViewAsType(source, R.id.frame_running, "field 'mFrameRunningLayout'", RelativeLayout.class);
    // rlDateType has no field in StepFragment, so the view is kept only to attach and later detach
    // the ClickDate handler.
    view = Utils.findRequiredView(source, R.id.rlDateType, "method 'ClickDate'");
    dateTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickDate();
      }
    });
  }

  @Override
  public void unbind() {
    StepFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCal = null;
    target.spinnerType = null;
    target.llCalo = null;
    target.mRunningIv = null;
    target.mAlarmLl = null;
    target.mSedentaryLl = null;
    target.sedentaryiv = null;
    target.mFindbandLl = null;
    target.mPhotoLl = null;
    target.llShowCal = null;
    target.monthViewPager = null;
    target.mDateTv = null;
    target.txtCal = null;
    target.txtStep = null;
    target.txtDistance = null;
    target.rlClock = null;
    target.ivBMR = null;
    target.txtBMR = null;
    target.ivMuscle = null;
    target.txtMuscle = null;
    target.txtDateType = null;
    target.planItemView = null;
    target.itemAnalyse = null;
    target.mFrameRunningLayout = null;

    // The anonymous listeners hold the target captured in the constructor, so detaching them
    // removes that reference from views that may outlive the binding.
    sportTypeView.setOnClickListener(null);
    sportTypeView = null;
    rlClockView.setOnClickListener(null);
    rlClockView = null;
    dateTypeView.setOnClickListener(null);
    dateTypeView = null;
  }
}
