/*
 * Binds GuideActivity's nine image-view fields from a layout root and clears them on unbind. The
 * constructor stores the activity and fills every field in one pass. unbind then nulls them so the
 * activity keeps no views, and it may be called only once per binding.
 */
package com.mivoto.ruili.configpage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * Each lookup is required: Butter Knife fails immediately if an id is absent from source or its
   * view is not an ImageView, so these ids must match the layout.
   */
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.guide_iv1 = Utils.findRequiredViewAsType(source, R.id.guide_iv1, "field 'guide_iv1'", ImageView.class);
    target.guide_iv2 = Utils.findRequiredViewAsType(source, R.id.guide_iv2, "field 'guide_iv2'", ImageView.class);
    target.guide_iv3 = Utils.findRequiredViewAsType(source, R.id.guide_iv3, "field 'guide_iv3'", ImageView.class);
    target.guide_iv4 = Utils.findRequiredViewAsType(source, R.id.guide_iv4, "field 'guide_iv4'", ImageView.class);
    target.guide_oppo1 = Utils.findRequiredViewAsType(source, R.id.guide_oppo1, "field 'guide_oppo1'", ImageView.class);
    target.guide_oppo2 = Utils.findRequiredViewAsType(source, R.id.guide_oppo2, "field 'guide_oppo2'", ImageView.class);
    target.guide_oppo3 = Utils.findRequiredViewAsType(source, R.id.guide_oppo3, "field 'guide_oppo3'", ImageView.class);
    target.guide_oppo4 = Utils.findRequiredViewAsType(source, R.id.guide_oppo4, "field 'guide_oppo4'", ImageView.class);
    target.guide_vivo1 = Utils.findRequiredViewAsType(source, R.id.guide_vivo1, "field 'guide_vivo1'", ImageView.class);
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind finds target already null and throws, which surfaces double unbinding at
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guide_iv1 = null;
    target.guide_iv2 = null;
    target.guide_iv3 = null;
    target.guide_iv4 = null;
    target.guide_oppo1 = null;
    target.guide_oppo2 = null;
    target.guide_oppo3 = null;
    target.guide_oppo4 = null;
    target.guide_vivo1 = null;
  }
}
