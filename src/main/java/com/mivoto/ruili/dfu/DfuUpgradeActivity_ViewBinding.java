/*
 * Binds DfuUpgradeActivity's annotated view fields to views in a source layout using ButterKnife
 * helpers, and sends clicks on the retry text to reUpgrade. unbind nulls every bound field and
 * removes the click listener, and can run only once per binding.
 */
package com.mivoto.ruili.dfu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.TopTitleLableView;

public class DfuUpgradeActivity_ViewBinding implements Unbinder {
  private DfuUpgradeActivity target;

  private View viewTxtUpdateAgain;

  public DfuUpgradeActivity_ViewBinding(final DfuUpgradeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has another type, and the error message
    // names the field.
    target.ivRotation = Utils.findRequiredViewAsType(source, R.id.ivRotation, "field 'ivRotation'", ImageView.class);
    target.txtProgress = Utils.findRequiredViewAsType(source, R.id.txtProgress, "field 'txtProgress'", TextView.class);
    target.rlUpgrade = Utils.findRequiredViewAsType(source, R.id.rlUpgrade, "field 'rlUpgrade'", LinearLayout.class);
    // Fetched as a plain View so the same view can both be cast into the field and keep the click
    // listener, which unbind later removes.
    view = Utils.findRequiredView(source, R.id.txtUpdateAgain, "field 'txtUpdateAgain' and method 'reUpgrade'");
    target.txtUpdateAgain = Utils.castView(view, R.id.txtUpdateAgain, "field 'txtUpdateAgain'", TextView.class);
    viewTxtUpdateAgain = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not start two
    // upgrades.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reUpgrade();
      }
    });
    target.llNotUpgrade = Utils.findRequiredViewAsType(source, R.id.llNotUpgrade, "field 'llNotUpgrade'", LinearLayout.class);
    target.topTitleLableView = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitleLableView'", TopTitleLableView.class);
  }

  @Override
  public void unbind() {
    DfuUpgradeActivity target = this.target;
    // A second unbind throws, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRotation = null;
    target.txtProgress = null;
    target.rlUpgrade = null;
    target.txtUpdateAgain = null;
    target.llNotUpgrade = null;
    target.topTitleLableView = null;

    // Removes the listener, which holds the captured target, so the view no longer refers to the
    // activity.
    viewTxtUpdateAgain.setOnClickListener(null);
    viewTxtUpdateAgain = null;
  }
}
