/*
 * Binds QuestionActivity's expandable list field to the view with the expandedListView id and
 * nulls that field on unbind.
 */
package com.mivoto.ruili.mypage;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class QuestionActivity_ViewBinding implements Unbinder {
  private QuestionActivity target;

  public QuestionActivity_ViewBinding(QuestionActivity target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandedListView, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    QuestionActivity target = this.target;
    // The target is nulled just below, so a second call to unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}
