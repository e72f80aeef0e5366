/*
 * Binds MyPersonalActivity's annotated fields and click methods to the views under source, and
 * undoes the binding in unbind. Each lookup fails with the quoted field description when the id is
 * missing or the view has the wrong type. The head and subit views also get debounced click
 * listeners that forward to headClick and subit. unbind may succeed only once: it drops the
 * target, nulls every bound field and detaches both listeners.
 */
package com.mivoto.ruili.mypage;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.mypage.main.view.SetLineItemView;
import com.mivoto.ruili.view.CircleImageView;

public class MyPersonalActivity_ViewBinding implements Unbinder {
  private MyPersonalActivity target;

  private View headView;

  private View subitView;

  public MyPersonalActivity_ViewBinding(final MyPersonalActivity target, View source) {
    this.target = target;

    target.mView = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'mView'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.head, "field 'head' and method 'headClick'");
    target.head = Utils.castView(view, R.id.head, "field 'head'", CircleImageView.class);
    // The view is kept so that unbind can remove its click listener.
    headView = view;
    // The debouncing listener ignores repeated rapid taps, so one burst of taps opens the avatar
    // popup only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headClick();
      }
    });
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", EditText.class);
    target.ageItemView = Utils.findRequiredViewAsType(source, R.id.ageItemView, "field 'ageItemView'", SetLineItemView.class);
    target.sexItemView = Utils.findRequiredViewAsType(source, R.id.sexItemView, "field 'sexItemView'", SetLineItemView.class);
    target.hightItemView = Utils.findRequiredViewAsType(source, R.id.hightItemView, "field 'hightItemView'", SetLineItemView.class);
    target.weightItemView = Utils.findRequiredViewAsType(source, R.id.weightItemView, "field 'weightItemView'", SetLineItemView.class);
    view = Utils.findRequiredView(source, R.id.subit, "field 'subit' and method 'subit'");
    target.subit = Utils.castView(view, R.id.subit, "field 'subit'", Button.class);
    subitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.subit();
      }
    });
  }

  @Override
  public void unbind() {
    MyPersonalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails the check above with
    // IllegalStateException.
    this.target = null;

    target.mView = null;
    target.head = null;
    target.txtUserName = null;
    target.ageItemView = null;
    target.sexItemView = null;
    target.hightItemView = null;
    target.weightItemView = null;
    target.subit = null;

    headView.setOnClickListener(null);
    headView = null;
    subitView.setOnClickListener(null);
    subitView = null;
  }
}
