/*
 * Looks up CameraActivity's views in the source view and stores four of them in the activity's
 * fields. It routes clicks on five views to the activity's single onViewClicked(View) handler,
 * which tells them apart by the view passed in. The constructor wires everything up at once.
 * unbind reverses it by nulling the activity fields and detaching every click listener, and it may
 * run only once.
 */
package com.mivoto.ruili.configpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.ResizeAbleSurfaceView;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it and then treats the null as its sign that bindings are
   * already cleared.
   */
  private CameraActivity target;

  /**
   * These five view references exist so unbind can detach the click listeners; snap, cancel and
   * switch_btn get no field on the activity at all.
   */
  private View viewSwitchLight;

  private View viewPhoto;

  private View viewSnap;

  private View viewCancel;

  private View viewSwitchBtn;

  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the description string when the id is absent, so
    // binding fails on any layout lacking one of these views.
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", ResizeAbleSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.switchLight, "field 'switchLight' and method 'onViewClicked'");
    target.switchLight = Utils.castView(view, R.id.switchLight, "field 'switchLight'", ImageView.class);
    viewSwitchLight = view;
    // DebouncingOnClickListener ignores clicks arriving in quick succession, so a double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.photo, "field 'photo' and method 'onViewClicked'");
    target.photo = Utils.castView(view, R.id.photo, "field 'photo'", ImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'rlBottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.snap, "method 'onViewClicked'");
    viewSnap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_btn, "method 'onViewClicked'");
    viewSwitchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind call throws here instead of failing later on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.switchLight = null;
    target.photo = null;
    target.rlBottom = null;

    viewSwitchLight.setOnClickListener(null);
    viewSwitchLight = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewSnap.setOnClickListener(null);
    viewSnap = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSwitchBtn.setOnClickListener(null);
    viewSwitchBtn = null;
  }
}
