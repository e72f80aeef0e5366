/*
 * Connects WatchSportActivity to its layout. The constructor finds each view by id, stores it in
 * the activity's field, attaches the click listeners and keeps every clickable view so unbind can
 * detach it later. ibContue, ibReset and ibStart are both fields and clickable, while
 * txtSelectTime and imvGoBack are clickable only, so unbind clears seven fields but five
 * listeners.
 */
package com.mivoto.ruili.homepage.step;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.MyTextView;

/**
 * Binds WatchSportActivity's views, sends four clicks to onViewClicked(View) and imvGoBack to
 * onViewClicked(). Written by hand in the generated form, from the class's annotations.
 */
public class WatchSportActivity_ViewBinding implements Unbinder {
  private WatchSportActivity target;

  private View viewIbContue;

  private View viewIbStart;

  private View viewIbReset;

  private View viewTxtSelectTime;

  private View viewImvGoBack;

  public WatchSportActivity_ViewBinding(final WatchSportActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at once if the layout lacks the id or the view has another type; the
    // quoted text only names the field in that error.
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
    target.txtCountValue = Utils.findRequiredViewAsType(source, R.id.txtCountValue, "field 'txtCountValue'", MyTextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txtUnit, "field 'txtUnit'", TextView.class);
    target.txtCountDownTime = Utils.findRequiredViewAsType(source, R.id.txtCountDownTime, "field 'txtCountDownTime'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.ibContue, "field 'ibContue' and method 'onViewClicked'");
    target.ibContue = Utils.castView(view, R.id.ibContue, "field 'ibContue'", TextView.class);
    // Kept so unbind can remove this listener, since the activity holds the view only as a
    // TextView field.
    viewIbContue = view;
    // The debouncing listener shares one gate with every listener of its kind, so of rapid taps on
    // any of these buttons only the first gets through until the main thread reopens it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is handed on, so one handler can tell the four buttons apart by it.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibReset, "field 'ibReset' and method 'onViewClicked'");
    target.ibReset = Utils.castView(view, R.id.ibReset, "field 'ibReset'", TextView.class);
    viewIbReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibStart, "field 'ibStart' and method 'onViewClicked'");
    target.ibStart = Utils.castView(view, R.id.ibStart, "field 'ibStart'", TextView.class);
    viewIbStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The error text names only the method, because this view is bound to no field.
    view = Utils.findRequiredView(source, R.id.txtSelectTime, "method 'onViewClicked'");
    viewTxtSelectTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imvGoBack, "method 'onViewClicked'");
    viewImvGoBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This one calls the overload without arguments, so back is handled apart from the other
        // clicks.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WatchSportActivity target = this.target;
    // A second call ends here with an exception, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the check above.
    this.target = null;

    target.rlParent = null;
    target.txtCountValue = null;
    target.txtUnit = null;
    target.txtCountDownTime = null;
    target.ibContue = null;
    target.ibReset = null;
    target.ibStart = null;

    // Removing the listeners releases the anonymous classes, which still hold the activity through
    // target.
    viewIbContue.setOnClickListener(null);
    viewIbContue = null;
    viewIbReset.setOnClickListener(null);
    viewIbReset = null;
    viewIbStart.setOnClickListener(null);
    viewIbStart = null;
    viewTxtSelectTime.setOnClickListener(null);
    viewTxtSelectTime = null;
    viewImvGoBack.setOnClickListener(null);
    viewImvGoBack = null;
  }
}
