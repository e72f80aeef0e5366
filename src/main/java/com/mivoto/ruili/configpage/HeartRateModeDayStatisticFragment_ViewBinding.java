/*
 * Binds the views of an inflated layout to the fields of a HeartRateModeDayStatisticFragment and
 * later clears them. The constructor looks up each id under the source view and stores it in the
 * target's matching field; unbind may run only once per binding, after which the fragment's fields
 * no longer point at the layout.
 */
package com.mivoto.ruili.configpage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class HeartRateModeDayStatisticFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks this binding as already
   * cleared.
   */
  private HeartRateModeDayStatisticFragment target;

  public HeartRateModeDayStatisticFragment_ViewBinding(HeartRateModeDayStatisticFragment target,
      View source) {
    this.target = target;

    // Utils.findRequiredView throws if the id is absent under source, and the quoted description
    // names the missing field in that error.
    target.fzView = Utils.findRequiredView(source, R.id.fzView, "field 'fzView'");
    target.bottomView = Utils.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.txtZfHeart = Utils.findRequiredViewAsType(source, R.id.txtZfHeart, "field 'txtZfHeart'", TextView.class);
    target.xfView = Utils.findRequiredView(source, R.id.xfView, "field 'xfView'");
    target.txtXfValue = Utils.findRequiredViewAsType(source, R.id.txtXfValue, "field 'txtXfValue'", TextView.class);
    target.zfView = Utils.findRequiredView(source, R.id.zfView, "field 'zfView'");
    target.txtFzHeart = Utils.findRequiredViewAsType(source, R.id.txtFzHeart, "field 'txtFzHeart'", TextView.class);
    target.llFz = Utils.findRequiredViewAsType(source, R.id.llFz, "field 'llFz'", LinearLayout.class);
    target.llXf = Utils.findRequiredViewAsType(source, R.id.llXf, "field 'llXf'", LinearLayout.class);
    target.llZf = Utils.findRequiredViewAsType(source, R.id.llZf, "field 'llZf'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HeartRateModeDayStatisticFragment target = this.target;
    // A second unbind call lands here because the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call trips the guard above.
    this.target = null;

    target.fzView = null;
    target.bottomView = null;
    target.txtZfHeart = null;
    target.xfView = null;
    target.txtXfValue = null;
    target.zfView = null;
    target.txtFzHeart = null;
    target.llFz = null;
    target.llXf = null;
    target.llZf = null;
  }
}
