/*
 * Generated-style ButterKnife binding that wires a HeartFragment's view fields and four click
 * handlers from an inflated layout. The constructor looks up every required view in `source`,
 * stores each into the fragment, and for clickable views keeps the raw View so its listener can be
 * detached later. `unbind()` must be called at most once, after the constructor; it nulls every
 * fragment field and removes the listeners, and a second call throws. The `target` field is the
 * shared state: non-null means the bindings are live.
 */
package com.mivoto.ruili.homepage.heart.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.configpage.main.view.LineItemView;

public class HeartFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment while bindings are live; `unbind()` sets it to null and uses that to
   * detect a repeated call.
   */
  private HeartFragment target;

  /**
   * Kept only so `unbind()` can remove the click listener from this view; the same pattern holds
   * for the next three fields.
   */
  private View rlBloodPressureView;

  private View rlHeartView;

  private View ivAnalyseView;

  private View btnTestView;

  /**
   * Every lookup goes through ButterKnife's required-view helpers, which throw
   * IllegalStateException naming the field if the id is missing or the view is the wrong type. So
   * a layout change that drops any of these ids fails here rather than leaving a null field.
   */
  public HeartFragment_ViewBinding(final HeartFragment target, View source) {
    this.target = target;

    View view;
    target.txtHealthStatus = Utils.findRequiredViewAsType(source, R.id.txtHealthStatus, "field 'txtHealthStatus'", TextView.class);
    target.txtHealthRank = Utils.findRequiredViewAsType(source, R.id.txtHealthRank, "field 'txtHealthRank'", TextView.class);
    target.llappraise = Utils.findRequiredViewAsType(source, R.id.llappraise, "field 'llappraise'", ScrollView.class);
    target.txtBloodPressure = Utils.findRequiredViewAsType(source, R.id.txtBloodPressure, "field 'txtBloodPressure'", TextView.class);
    // Clickable views are found untyped first because the same instance is needed three ways: cast
    // into the fragment field, saved for unbinding, and given a listener. The description string
    // names both the field and the handler method for the error message.
    view = Utils.findRequiredView(source, R.id.rlBloodPressure, "field 'rlBloodPressure' and method 'staticBlood'");
    target.rlBloodPressure = Utils.castView(view, R.id.rlBloodPressure, "field 'rlBloodPressure'", RelativeLayout.class);
    rlBloodPressureView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // pending on the main thread, so a rapid double tap calls `staticBlood()` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.staticBlood();
      }
    });
    target.txtHeart = Utils.findRequiredViewAsType(source, R.id.txtHeart, "field 'txtHeart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlHeart, "field 'rlHeart' and method 'staticHeart'");
    target.rlHeart = Utils.castView(view, R.id.rlHeart, "field 'rlHeart'", RelativeLayout.class);
    rlHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.staticHeart();
      }
    });
    target.txtBloodOxygen = Utils.findRequiredViewAsType(source, R.id.txtBloodOxygen, "field 'txtBloodOxygen'", TextView.class);
    target.llHealthModule = Utils.findRequiredViewAsType(source, R.id.llHealthModule, "field 'llHealthModule'", LinearLayout.class);
    target.txtBreathe = Utils.findRequiredViewAsType(source, R.id.txtBreathe, "field 'txtBreathe'", TextView.class);
    target.deepSleepItemView = Utils.findRequiredViewAsType(source, R.id.deepSleepItemView, "field 'deepSleepItemView'", LineItemView.class);
    target.itemViewClock = Utils.findRequiredViewAsType(source, R.id.itemViewClock, "field 'itemViewClock'", LineItemView.class);
    target.bloodPressureItemView = Utils.findRequiredViewAsType(source, R.id.bloodPressureItemView, "field 'bloodPressureItemView'", LineItemView.class);
    target.weightItemView = Utils.findRequiredViewAsType(source, R.id.weightItemView, "field 'weightItemView'", LineItemView.class);
    target.sportItemView = Utils.findRequiredViewAsType(source, R.id.sportItemView, "field 'sportItemView'", LineItemView.class);
    view = Utils.findRequiredView(source, R.id.ivAnalyse, "field 'ivAnalyse' and method 'analyse'");
    target.ivAnalyse = Utils.castView(view, R.id.ivAnalyse, "field 'ivAnalyse'", ImageView.class);
    ivAnalyseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.analyse();
      }
    });
    target.ivBloodPressure = Utils.findRequiredViewAsType(source, R.id.ivBloodPressure, "field 'ivBloodPressure'", ImageView.class);
    target.ivBreathe = Utils.findRequiredViewAsType(source, R.id.ivBreathe, "field 'ivBreathe'", ImageView.class);
    target.ivBloodOxygen = Utils.findRequiredViewAsType(source, R.id.ivBloodOxygen, "field 'ivBloodOxygen'", ImageView.class);
    target.ivHeart = Utils.findRequiredViewAsType(source, R.id.ivHeart, "field 'ivHeart'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnTest, "field 'btnTest' and method 'onTest'");
    target.btnTest = Utils.castView(view, R.id.btnTest, "field 'btnTest'", Button.class);
    btnTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTest();
      }
    });
  }

  /**
   * Field clearing happens before listener removal, but both depend on `target` having been
   * captured into the local first.
   */
  @Override
  public void unbind() {
    HeartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so a re-entrant or repeated `unbind()` hits the exception above
    // instead of clearing twice.
    this.target = null;

    target.txtHealthStatus = null;
    target.txtHealthRank = null;
    target.llappraise = null;
    target.txtBloodPressure = null;
    target.rlBloodPressure = null;
    target.txtHeart = null;
    target.rlHeart = null;
    target.txtBloodOxygen = null;
    target.llHealthModule = null;
    target.txtBreathe = null;
    target.deepSleepItemView = null;
    target.itemViewClock = null;
    target.bloodPressureItemView = null;
    target.weightItemView = null;
    target.sportItemView = null;
    target.ivAnalyse = null;
    target.ivBloodPressure = null;
    target.ivBreathe = null;
    target.ivBloodOxygen = null;
    target.ivHeart = null;
    target.btnTest = null;

    // The anonymous listeners capture `target`, so leaving them on the views would keep the
    // fragment reachable from its view tree after unbinding.
    rlBloodPressureView.setOnClickListener(null);
    rlBloodPressureView = null;
    rlHeartView.setOnClickListener(null);
    rlHeartView = null;
    ivAnalyseView.setOnClickListener(null);
    ivAnalyseView = null;
    btnTestView.setOnClickListener(null);
    btnTestView = null;
  }
}
