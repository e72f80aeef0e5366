/*
 * Fills RegistbyPhoneActivity's phone label, password field and checkbox from source. It sends
 * taps on bt_regist, through a debouncing listener, to onClick with the tapped view. unbind clears
 * the three fields and the listener and throws if it is called a second time.
 */
package com.mivoto.ruili.guide;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class RegistbyPhoneActivity_ViewBinding implements Unbinder {
  private RegistbyPhoneActivity target;

  /**
   * Held so that unbind can detach the click listener.
   */
  private View registButton;

  public RegistbyPhoneActivity_ViewBinding(RegistbyPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, using the given description, if the id is missing or the view
    // is not a TextView.
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.cheques_check = Utils.findRequiredViewAsType(source, R.id.cheques_check, "field 'cheques_check'", CheckBox.class);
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
    RegistbyPhoneActivity target = this.target;
    // target is null after the first unbind, so a repeated call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_phone = null;
    target.et_password = null;
    target.cheques_check = null;

    registButton.setOnClickListener(null);
    registButton = null;
  }
}
