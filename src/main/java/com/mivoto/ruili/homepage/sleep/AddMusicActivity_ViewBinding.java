/*
 * Connects AddMusicActivity's view fields and click handlers to the inflated views. The
 * constructor looks up each view by id, failing if it is missing or of the wrong type, stores it
 * in the activity's field, and routes taps on the cancel and confirm views to cancel() and sure()
 * through debouncing listeners. unbind clears those fields and listeners, and a second call
 * throws.
 */
package com.mivoto.ruili.homepage.sleep;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.ClearEditText;

public class AddMusicActivity_ViewBinding implements Unbinder {
  private AddMusicActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners.
   */
  private View txtCancelView;

  private View txtSureView;

  public AddMusicActivity_ViewBinding(final AddMusicActivity target, View source) {
    this.target = target;

    target.searchMusic = Utils.findRequiredViewAsType(source, R.id.searchMusic, "field 'searchMusic'", ClearEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txtCancel, "field 'txtCancel' and method 'cancel'");
    target.txtCancel = Utils.castView(view, R.id.txtCancel, "field 'txtCancel'", TextView.class);
    txtCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSure, "field 'txtSure' and method 'sure'");
    target.txtSure = Utils.castView(view, R.id.txtSure, "field 'txtSure'", TextView.class);
    txtSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    AddMusicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later call fails the check above.
    this.target = null;

    target.searchMusic = null;
    target.txtCancel = null;
    target.txtSure = null;
    target.listview = null;

    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
    txtSureView.setOnClickListener(null);
    txtSureView = null;
  }
}
