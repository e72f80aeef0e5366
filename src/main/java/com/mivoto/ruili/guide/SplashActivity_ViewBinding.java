/*
 * Binds SplashActivity's llbackground field to the ImageView with id llbackground in source.
 * unbind sets the field back to null, and a second unbind throws IllegalStateException.
 */
package com.mivoto.ruili.guide;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.llbackground = Utils.findRequiredViewAsType(source, R.id.llbackground, "field 'llbackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llbackground = null;
  }
}
