/*
 * Binds DetailItemView's fields to views found under a source view: the constructor fills each
 * field by id and expected type, and unbind sets them back to null. The binding holds the target
 * until unbind, which may run only once.
 */
package com.mivoto.ruili.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class DetailItemView_ViewBinding implements Unbinder {
  private DetailItemView target;

  public DetailItemView_ViewBinding(DetailItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing under source or the view has another
    // type; the quoted text names the field in that error.
    target.distance2 = Utils.findRequiredViewAsType(source, R.id.distance2, "field 'distance2'", TextView.class);
    target.sportType = Utils.findRequiredViewAsType(source, R.id.sportType, "field 'sportType'", TextView.class);
    target.date2 = Utils.findRequiredViewAsType(source, R.id.date2, "field 'date2'", TextView.class);
    target.dateTime = Utils.findRequiredViewAsType(source, R.id.dateTime, "field 'dateTime'", TextView.class);
    target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.speed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
    target.txtCalo = Utils.findRequiredViewAsType(source, R.id.txtCalo, "field 'txtCalo'", TextView.class);
    target.txtStep = Utils.findRequiredViewAsType(source, R.id.txtStep, "field 'txtStep'", TextView.class);
    target.ivSportType = Utils.findRequiredViewAsType(source, R.id.ivSportType, "field 'ivSportType'", ImageView.class);
    target.rlStep = Utils.findRequiredViewAsType(source, R.id.rlStep, "field 'rlStep'", RelativeLayout.class);
    target.txtAveSpeed = Utils.findRequiredViewAsType(source, R.id.txtAveSpeed, "field 'txtAveSpeed'", TextView.class);
    target.tStep = Utils.findRequiredViewAsType(source, R.id.tStep, "field 'tStep'", TextView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rlTime, "field 'rlTime'", LinearLayout.class);
    // The txtUnit field is bound to the view with id textView2.
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'txtUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailItemView target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, then clears every field on the view.
    this.target = null;

    target.distance2 = null;
    target.sportType = null;
    target.date2 = null;
    target.dateTime = null;
    target.duration = null;
    target.speed = null;
    target.txtCalo = null;
    target.txtStep = null;
    target.ivSportType = null;
    target.rlStep = null;
    target.txtAveSpeed = null;
    target.tStep = null;
    target.rlTime = null;
    target.txtUnit = null;
  }
}
