/*
 * Looks up PricySaveActivity's webview and loadErrorView under source, failing with the named
 * field if either is missing or of the wrong type. unbind nulls both fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.mivoto.ruili.mypage;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.LoadErrorView;

public class PricySaveActivity_ViewBinding implements Unbinder {
  private PricySaveActivity target;

  public PricySaveActivity_ViewBinding(PricySaveActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.loadErrorView = Utils.findRequiredViewAsType(source, R.id.loadErrorView, "field 'loadErrorView'", LoadErrorView.class);
  }

  @Override
  public void unbind() {
    PricySaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.loadErrorView = null;
  }
}
