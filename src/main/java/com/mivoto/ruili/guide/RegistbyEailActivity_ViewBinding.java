/*
 * Fills RegistbyEailActivity's mail, password and checkbox fields from source. It routes taps on
 * bt_regist, through a debouncing listener, to onClick with the tapped view, which onClick
 * switches on. unbind clears those fields and the listener and may run only once.
 */
package com.mivoto.ruili.guide;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class RegistbyEailActivity_ViewBinding implements Unbinder {
  private RegistbyEailActivity target;

  /**
   * Held so that unbind can detach the click listener.
   */
  private View registButton;

  public RegistbyEailActivity_ViewBinding(RegistbyEailActivity target, View source) {
    this.target = target;

    View view;
    target.et_mail = Utils.findRequiredViewAsType(source, R.id.et_mail, "field 'et_mail'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.cheques_check = Utils.findRequiredViewAsType(source, R.id.cheques_check, "field 'cheques_check'", CheckBox.class);
    // Throws, using the given description, if bt_regist is missing from the layout.
    view = Utils.findRequiredView(source, R.id.bt_regist, "method 'onClick'");
    registButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistbyEailActivity target = this.target;
    // A repeated unbind fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_mail = null;
    target.et_password = null;
    target.cheques_check = null;

    registButton.setOnClickListener(null);
    registButton = null;
  }
}
