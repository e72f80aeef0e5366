/*
 * Binds and clears UserGuideFragment's four view fields for ButterKnife. The constructor looks
 * each id up in the inflated source view and assigns it, with findRequiredViewAsType throwing if a
 * view is missing or of the wrong class. unbind nulls all four fields and throws
 * IllegalStateException on a second call.
 */
package com.mivoto.ruili.configpage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class UserGuideFragment_ViewBinding implements Unbinder {
  private UserGuideFragment target;

  public UserGuideFragment_ViewBinding(UserGuideFragment target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtDesp = Utils.findRequiredViewAsType(source, R.id.txtDesp, "field 'txtDesp'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.txtFinish = Utils.findRequiredViewAsType(source, R.id.txtFinish, "field 'txtFinish'", TextView.class);
  }

  @Override
  public void unbind() {
    UserGuideFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDesp = null;
    target.ivBg = null;
    target.txtFinish = null;
  }
}
