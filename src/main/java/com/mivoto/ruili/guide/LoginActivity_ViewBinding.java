/*
 * Connects LoginActivity's three view fields and two click handlers to the views in source, and
 * unbind reverses this. A tap on ivAuthorSelected calls onClick and a tap on txtGo calls
 * onViewClicked. Both go through debouncing listeners, which drop rapid repeat taps.
 */
package com.mivoto.ruili.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Held only so that unbind can detach the listener; goView serves the same purpose.
   */
  private View authorView;

  private View goView;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, using the given description, if the id is missing or the view
    // has another type.
    target.txtAgree = Utils.findRequiredViewAsType(source, R.id.txtAgree, "field 'txtAgree'", TextView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'rlLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAuthorSelected, "field 'ivAuthorSelected' and method 'onClick'");
    target.ivAuthorSelected = Utils.castView(view, R.id.ivAuthorSelected, "field 'ivAuthorSelected'", ImageView.class);
    authorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtGo, "method 'onViewClicked'");
    goView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtAgree = null;
    target.rlLayout = null;
    target.ivAuthorSelected = null;

    // Detaching the listeners stops a late tap from calling into an unbound activity.
    authorView.setOnClickListener(null);
    authorView = null;
    goView.setOnClickListener(null);
    goView = null;
  }
}
