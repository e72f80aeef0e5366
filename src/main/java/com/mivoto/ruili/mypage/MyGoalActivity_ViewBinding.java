/*
 * Binds MyGoalActivity's three goal rows and its submit button from the layout, and sends
 * debounced submit clicks to setSubit. The rows get no listener here, since MyGoalActivity sets
 * their item clicks itself. unbind clears the fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.mivoto.ruili.mypage;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.mypage.main.view.SetLineItemView;

public class MyGoalActivity_ViewBinding implements Unbinder {
  private MyGoalActivity target;

  private View subitView;

  public MyGoalActivity_ViewBinding(MyGoalActivity target, View source) {
	  this.target = target;

	  View view;
	  target.stepItemView = Utils.findRequiredViewAsType(source, R.id.stepItemView, "field 'stepItemView'", SetLineItemView.class);
	  target.weightItemView = Utils.findRequiredViewAsType(source, R.id.weightItemView, "field 'weightItemView'", SetLineItemView.class);
	  target.sleepItemView = Utils.findRequiredViewAsType(source, R.id.sleepItemView, "field 'sleepItemView'", SetLineItemView.class);
	  view = Utils.findRequiredView(source, R.id.subit, "field 'subit' and method 'setSubit'");
	  // The view found for subit is cast to Button for the field and also kept as subitView, so
	  // unbind can remove its listener.
	  target.subit = Utils.castView(view, R.id.subit, "field 'subit'", Button.class);
	  subitView = view;
	  view.setOnClickListener(new DebouncingOnClickListener() {
		  @Override
		  public void doClick(View p1) {
			  target.setSubit();
		  }
	  });
  }

  @Override
  public void unbind() {
	  MyGoalActivity target = this.target;
	  if (target == null)throw new IllegalStateException("Bindings already cleared.");
	  this.target = null;

	  target.stepItemView = null;
	  target.weightItemView = null;
	  target.sleepItemView = null;
	  target.subit = null;

	  subitView.setOnClickListener(null);
	  subitView = null;
  }
}
