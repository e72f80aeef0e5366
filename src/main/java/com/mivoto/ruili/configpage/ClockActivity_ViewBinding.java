/*
 * Assigns ClockActivity's title bar and edit row from the source view by id, throwing if either is
 * missing. unbind nulls both fields and works only once.
 */
package com.mivoto.ruili.configpage;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.TopTitleLableView;

public class ClockActivity_ViewBinding implements Unbinder {
  private ClockActivity target;

  public ClockActivity_ViewBinding(ClockActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'mTopView'", TopTitleLableView.class);
    target.rlEdit = Utils.findRequiredViewAsType(source, R.id.rlEdit, "field 'rlEdit'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ClockActivity target = this.target;
    // The nulled target marks the bindings as cleared, so a repeated unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.rlEdit = null;
  }
}
