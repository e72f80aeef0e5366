/*
 * Sets and clears SportTrackActivity's four annotated view fields. The constructor looks each one
 * up by id in the given view and requires it to exist with the declared type. unbind sets them to
 * null and may run only once, throwing on a second call. mapView is looked up by the activity
 * itself and is not touched here.
 */
package com.mivoto.ruili.homepage.step;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.view.DetailItemView;
import com.mivoto.ruili.view.TopTitleLableView;

public class SportTrackActivity_ViewBinding implements Unbinder {
  private SportTrackActivity target;

  public SportTrackActivity_ViewBinding(SportTrackActivity target, View source) {
    this.target = target;

    target.topTitle = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitle'", TopTitleLableView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.detailItemView = Utils.findRequiredViewAsType(source, R.id.detailItemView, "field 'detailItemView'", DetailItemView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    SportTrackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitle = null;
    target.date = null;
    target.detailItemView = null;
    target.scrollView = null;
  }
}
