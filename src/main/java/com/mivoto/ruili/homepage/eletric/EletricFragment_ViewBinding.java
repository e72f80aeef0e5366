/*
 * Connects an EletricFragment to its layout. The constructor looks up each required view in
 * source, stores it in the fragment's fields, and attaches a debounced click listener to each of
 * the six metric rows that forwards to the fragment's click method. It keeps its own references to
 * those six rows so that unbind can detach their listeners after it has cleared every fragment
 * field.
 */
package com.mivoto.ruili.homepage.eletric;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.RoateView;

/**
 * Binds EletricFragment's views and its six metric click handlers. unbind() releases them and may
 * be called only once.
 */
public class EletricFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is the flag that makes a second unbind call fail.
   */
  private EletricFragment target;

  /**
   * These six row references exist only so that unbind can remove their click listeners; the
   * fragment's own fields are cleared separately.
   */
  private View rlNZView;

  private View rlTSRView;

  private View rlPRoteinView;

  private View rlBMRView;

  private View rlMuscleView;

  private View rlSkeletonView;

  /**
   * Call this after the layout is inflated; any missing id throws IllegalStateException, with the
   * quoted field description in the message.
   */
  public EletricFragment_ViewBinding(final EletricFragment target, View source) {
    this.target = target;

    // Reused for each of the six clickable rows, in turn.
    View view;
    // The typed lookup throws if the view is absent or is not of the given class.
    target.ruleProgress = Utils.findRequiredViewAsType(source, R.id.ruleProgress, "field 'ruleProgress'", RoateView.class);
    target.txtWeight = Utils.findRequiredViewAsType(source, R.id.txtWeight, "field 'txtWeight'", TextView.class);
    target.ivBFR = Utils.findRequiredViewAsType(source, R.id.ivBFR, "field 'ivBFR'", ImageView.class);
    target.ivBMI = Utils.findRequiredViewAsType(source, R.id.ivBMI, "field 'ivBMI'", ImageView.class);
    target.txtBFRValue = Utils.findRequiredViewAsType(source, R.id.txtBFRValue, "field 'txtBFRValue'", TextView.class);
    target.txtBMIValue = Utils.findRequiredViewAsType(source, R.id.txtBMIValue, "field 'txtBMIValue'", TextView.class);
    target.txtUVI = Utils.findRequiredViewAsType(source, R.id.txtUVI, "field 'txtUVI'", TextView.class);
    target.txtTSR = Utils.findRequiredViewAsType(source, R.id.txtTSR, "field 'txtTSR'", TextView.class);
    target.txtProtein = Utils.findRequiredViewAsType(source, R.id.txtProtein, "field 'txtProtein'", TextView.class);
    target.txtBMR = Utils.findRequiredViewAsType(source, R.id.txtBMR, "field 'txtBMR'", TextView.class);
    target.txtMuscle = Utils.findRequiredViewAsType(source, R.id.txtMuscle, "field 'txtMuscle'", TextView.class);
    target.txtSkeleton = Utils.findRequiredViewAsType(source, R.id.txtSkeleton, "field 'txtSkeleton'", TextView.class);
    target.ivUVI = Utils.findRequiredViewAsType(source, R.id.ivUVI, "field 'ivUVI'", ImageView.class);
    target.ivTSR = Utils.findRequiredViewAsType(source, R.id.ivTSR, "field 'ivTSR'", ImageView.class);
    target.ivProtein = Utils.findRequiredViewAsType(source, R.id.ivProtein, "field 'ivProtein'", ImageView.class);
    target.ivBMR = Utils.findRequiredViewAsType(source, R.id.ivBMR, "field 'ivBMR'", ImageView.class);
    target.ivMuscle = Utils.findRequiredViewAsType(source, R.id.ivMuscle, "field 'ivMuscle'", ImageView.class);
    target.ivSkeleton = Utils.findRequiredViewAsType(source, R.id.ivSkeleton, "field 'ivSkeleton'", ImageView.class);
    // Clickable rows are found as plain views first, then cast; the description also names the
    // click method, for error messages.
    view = Utils.findRequiredView(source, R.id.rlBMR, "field 'rlBMR' and method 'clickBMR'");
    target.rlBMR = Utils.castView(view, R.id.rlBMR, "field 'rlBMR'", RelativeLayout.class);
    rlBMRView = view;
    // The debouncing listener drops a click that comes right after another one, so a double tap
    // runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBMR();
      }
    });
    // The same find, cast, remember and listen pattern repeats for each of the remaining clickable
    // rows.
    view = Utils.findRequiredView(source, R.id.rlMuscle, "field 'rlMuscle' and method 'clickMuscle'");
    target.rlMuscle = Utils.castView(view, R.id.rlMuscle, "field 'rlMuscle'", RelativeLayout.class);
    rlMuscleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMuscle();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNZ, "field 'rlNZ' and method 'clickNZ'");
    target.rlNZ = Utils.castView(view, R.id.rlNZ, "field 'rlNZ'", RelativeLayout.class);
    rlNZView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNZ();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPRotein, "field 'rlPRotein' and method 'clickPRotein'");
    target.rlPRotein = Utils.castView(view, R.id.rlPRotein, "field 'rlPRotein'", RelativeLayout.class);
    rlPRoteinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPRotein();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSkeleton, "field 'rlSkeleton' and method 'clickSkeleton'");
    target.rlSkeleton = Utils.castView(view, R.id.rlSkeleton, "field 'rlSkeleton'", RelativeLayout.class);
    rlSkeletonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSkeleton();
      }
    });
    // The method called for this row is clickrlTSR, not clickTSR.
    view = Utils.findRequiredView(source, R.id.rlTSR, "field 'rlTSR' and method 'clickrlTSR'");
    target.rlTSR = Utils.castView(view, R.id.rlTSR, "field 'rlTSR'", RelativeLayout.class);
    rlTSRView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickrlTSR();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is kept because the field is nulled before the fragment's views are cleared.
    EletricFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, so that even a partly completed unbind cannot run twice.
    this.target = null;

    // Clearing the fragment's fields drops its references to the view tree once the view is gone.
    target.ruleProgress = null;
    target.txtWeight = null;
    target.ivBFR = null;
    target.ivBMI = null;
    target.txtBFRValue = null;
    target.txtBMIValue = null;
    target.txtUVI = null;
    target.txtTSR = null;
    target.txtProtein = null;
    target.txtBMR = null;
    target.txtMuscle = null;
    target.txtSkeleton = null;
    target.ivUVI = null;
    target.ivTSR = null;
    target.ivProtein = null;
    target.ivBMR = null;
    target.ivMuscle = null;
    target.ivSkeleton = null;
    target.rlBMR = null;
    target.rlMuscle = null;
    target.rlNZ = null;
    target.rlPRotein = null;
    target.rlSkeleton = null;
    target.rlTSR = null;

    // Removing the listeners breaks the link from each row back to the fragment through its
    // anonymous listener.
    rlNZView.setOnClickListener(null);
    rlNZView = null;
    rlTSRView.setOnClickListener(null);
    rlTSRView = null;
    rlPRoteinView.setOnClickListener(null);
    rlPRoteinView = null;
    rlBMRView.setOnClickListener(null);
    rlBMRView = null;
    rlMuscleView.setOnClickListener(null);
    rlMuscleView = null;
    rlSkeletonView.setOnClickListener(null);
    rlSkeletonView = null;
  }
}
