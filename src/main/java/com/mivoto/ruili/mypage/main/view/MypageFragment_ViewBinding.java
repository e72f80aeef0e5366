/*
 * Connects MypageFragment's view fields to the views of its inflated layout and later clears them.
 * The constructor looks up each id in the source view and writes the result into the matching
 * field of the fragment. unbind sets those fields and its own target reference to null, so the
 * first call succeeds and any later call finds target null and throws.
 */
package com.mivoto.ruili.mypage.main.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;
import com.mivoto.ruili.configpage.main.view.LineItemView;
import com.mivoto.ruili.view.CircleImageView;

public class MypageFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; its null state is what makes a second
   * unbind fail.
   */
  private MypageFragment target;
  
  public MypageFragment_ViewBinding(MypageFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from the layout or the view is not of the given class.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txtUserName, "field 'txtUserName'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.tvGoal = Utils.findRequiredViewAsType(source, R.id.tv_goal, "field 'tvGoal'", TextView.class);
    target.tvBmi = Utils.findRequiredViewAsType(source, R.id.tv_bmi, "field 'tvBmi'", TextView.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'rlHead'", RelativeLayout.class);
    target.personItemView = Utils.findRequiredViewAsType(source, R.id.personItemView, "field 'personItemView'", LineItemView.class);
    target.goalItemView = Utils.findRequiredViewAsType(source, R.id.goalItemView, "field 'goalItemView'", LineItemView.class);
    target.feedBackItemView = Utils.findRequiredViewAsType(source, R.id.feedBackItemView, "field 'feedBackItemView'", LineItemView.class);
    target.aboutItemView = Utils.findRequiredViewAsType(source, R.id.aboutItemView, "field 'aboutItemView'", LineItemView.class);
    // The layout's helpItemView id feeds the questionItemView field.
    target.questionItemView = Utils.findRequiredViewAsType(source, R.id.helpItemView, "field 'questionItemView'", LineItemView.class);
    // Bound with findRequiredView, so it is kept as a plain View with no type check.
    target.questionViewId = Utils.findRequiredView(source, R.id.questionViewId, "field 'questionViewId'");
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", Button.class);
  }
  
  @Override
  public void unbind() {
    MypageFragment mypageFragment = this.target;
    if (mypageFragment != null) {
      this.target = null;
      mypageFragment.head = null;
      mypageFragment.txtUserName = null;
      mypageFragment.tvHeight = null;
      mypageFragment.tvWeight = null;
      mypageFragment.tvGoal = null;
      mypageFragment.tvBmi = null;
      mypageFragment.rlHead = null;
      mypageFragment.personItemView = null;
      mypageFragment.goalItemView = null;
      mypageFragment.feedBackItemView = null;
      mypageFragment.aboutItemView = null;
      mypageFragment.questionItemView = null;
      mypageFragment.questionViewId = null;
      mypageFragment.logout = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
