/*
 * Binds SleepFragment to its layout through ButterKnife. The constructor finds each required view,
 * stores it in the fragment's fields, and attaches debounced click listeners that call clickClock
 * and ClickDate. unbind reverses this by clearing the fields and the listeners, and it can run
 * only once per binding.
 */
package com.mivoto.ruili.homepage.sleep.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class SleepFragment_ViewBinding implements Unbinder {
  private SleepFragment target;

  /**
   * Kept so that unbind can detach the alarm-switch listener.
   */
  private View clockOpenView;

  private View dateTypeView;

  @UiThread
  public SleepFragment_ViewBinding(final SleepFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field when the layout lacks the id.
    target.txtDateType = Utils.findRequiredViewAsType(source, R.id.txtDateType, "field 'txtDateType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivClockOpen, "field 'ivClockOpen' and method 'clickClock'");
    target.ivClockOpen = Utils.castView(view, R.id.ivClockOpen, "field 'ivClockOpen'", ImageView.class);
    this.clockOpenView = view;
    // DebouncingOnClickListener drops a second click that comes too soon after the first, so a
    // fast double tap runs clickClock once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClock();
      }
    });
    target.txtStartClockTime = Utils.findRequiredViewAsType(source, R.id.txtStartClockTime, "field 'txtStartClockTime'", TextView.class);
    target.txtAwakeClockTime = Utils.findRequiredViewAsType(source, R.id.txtAwakeClockTime, "field 'txtAwakeClockTime'", TextView.class);
    target.txtSoberTime = Utils.findRequiredViewAsType(source, R.id.txtSoberTime, "field 'txtSoberTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlDateType, "method 'ClickDate'");
    this.dateTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ClickDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDateType = null;
    target.ivClockOpen = null;
    target.txtStartClockTime = null;
    target.txtAwakeClockTime = null;
    target.txtSoberTime = null;

    this.clockOpenView.setOnClickListener(null);
    this.clockOpenView = null;
    this.dateTypeView.setOnClickListener(null);
    this.dateTypeView = null;
  }
}
