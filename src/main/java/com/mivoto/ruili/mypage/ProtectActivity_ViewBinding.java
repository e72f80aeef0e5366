/*
 * Binds ProtectActivity's WebView and error view fields to views found by id in the source view,
 * failing if either is missing or of the wrong type; unbind clears those fields once.
 */
package com.mivoto.ruili.mypage;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.LoadErrorView;

public class ProtectActivity_ViewBinding implements Unbinder {
  private ProtectActivity target;

  public ProtectActivity_ViewBinding(ProtectActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.loadErrorView = Utils.findRequiredViewAsType(source, R.id.loadErrorView, "field 'loadErrorView'", LoadErrorView.class);
  }

  @Override
  public void unbind() {
    ProtectActivity target = this.target;
    // The first unbind nulls the target, so any later call finds it cleared and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.loadErrorView = null;
  }
}
