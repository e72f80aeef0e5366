/*
 * Fills the list adapter's categoryName field from the source view and clears it on unbind; a
 * second unbind throws because the first one nulled the target reference.
 */
package com.mivoto.ruili.mypage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class QuestionActivity$ListAdapter_ViewBinding implements Unbinder {
  private QuestionActivity.ListAdapter target;

  public QuestionActivity$ListAdapter_ViewBinding(QuestionActivity.ListAdapter target, View source) {
    this.target = target;

    // Throws if the source has no view with this id or if that view is not a TextView.
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.categoryName, "field 'categoryName'", TextView.class);
  }

  @Override
  public void unbind() {
    QuestionActivity.ListAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryName = null;
  }
}
