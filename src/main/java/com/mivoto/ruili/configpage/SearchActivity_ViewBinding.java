/*
 * Binds and clears SearchActivity's four view fields for ButterKnife. The constructor looks each
 * id up in source and assigns it to the matching package-private field, with
 * findRequiredViewAsType throwing if a view is missing or of the wrong class. unbind nulls all
 * four fields.
 */
package com.mivoto.ruili.configpage;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.TopTitleLableView;
import com.mivoto.ruili.view.UIActivityIndicatorView;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TopTitleLableView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.uiIndicator = Utils.findRequiredViewAsType(source, R.id.uiIndicator, "field 'uiIndicator'", UIActivityIndicatorView.class);
    target.openAddr = Utils.findRequiredViewAsType(source, R.id.open_addr, "field 'openAddr'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // target is cleared before the fields, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.listview = null;
    target.uiIndicator = null;
    target.openAddr = null;
  }
}
