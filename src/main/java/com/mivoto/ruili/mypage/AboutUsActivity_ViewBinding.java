/*
 * Connects AboutUsActivity's fields and click methods to its layout. The constructor finds the
 * required views, assigns verson and checkUpdate, and sets debounced click listeners that call
 * updateVersion or onViewClicked. unbind clears all of these and may run only once.
 */
package com.mivoto.ruili.mypage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
  private AboutUsActivity target;

  private View checkUpdateView;
  private View pricySaveItemView;
  private View protectItemView;

  public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
	  // target is kept so unbind can null its fields; the listeners below also call into it.
	  this.target = target;

	  View view;
	  target.verson = Utils.findRequiredViewAsType(source, R.id.verson, "field 'verson'", TextView.class);
	  view = Utils.findRequiredView(source, R.id.checkUpdate, "field 'checkUpdate' and method 'updateVersion'");
	  target.checkUpdate = Utils.castView(view, R.id.checkUpdate, "field 'checkUpdate'", TextView.class);
	  checkUpdateView = view;
	  view.setOnClickListener(new DebouncingOnClickListener() {
		  @Override
		  public void doClick(View p1) {
			  target.updateVersion();
		  }
	  });
	  // The rSytk and rlSyZc rows have no field in the activity; only the View is kept here so
	  // unbind can remove its listener.
	  view = Utils.findRequiredView(source, R.id.rSytk, "method 'onViewClicked'");
	  protectItemView = view;
	  view.setOnClickListener(new DebouncingOnClickListener() {
		  @Override
		  public void doClick(View p1) {
			  target.onViewClicked(p1);
		  }
	  });
	  view = Utils.findRequiredView(source, R.id.rlSyZc, "method 'onViewClicked'");
	  pricySaveItemView = view;
	  view.setOnClickListener(new DebouncingOnClickListener() {
		  @Override
		  public void doClick(View p1) {
			  target.onViewClicked(p1);
		  }
	  });
  }

  @Override
  public void unbind() {
	  AboutUsActivity target = this.target;
	  // A second unbind call throws, because the first one set target to null.
	  if (target == null)throw new IllegalStateException("Bindings already cleared.");
	  this.target = null;

	  target.verson = null;
	  target.checkUpdate = null;

	  checkUpdateView.setOnClickListener(null);
	  checkUpdateView = null;
	  protectItemView.setOnClickListener(null);
	  protectItemView = null;
	  pricySaveItemView.setOnClickListener(null);
	  pricySaveItemView = null;
  }
}
