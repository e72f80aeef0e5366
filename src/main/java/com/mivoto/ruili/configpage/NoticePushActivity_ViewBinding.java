/*
 * ButterKnife binding for NoticePushActivity. The constructor finds each view in source by id,
 * assigns it into the activity's package-private fields, and wires btnJoinGuide to join() through
 * a debouncing listener. unbind nulls those fields, detaches that listener, and may run only once
 * per binding.
 */
package com.mivoto.ruili.configpage;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivoto.ruili.R;

public class NoticePushActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private NoticePushActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View joinGuideView;

  public NoticePushActivity_ViewBinding(final NoticePushActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given type. The quoted text names the field in that error.
    target.qqRemind = Utils.findRequiredViewAsType(source, R.id.qq_remind, "field 'qqRemind'", ImageView.class);
    target.wechatRemind = Utils.findRequiredViewAsType(source, R.id.wechat_remind, "field 'wechatRemind'", ImageView.class);
    target.facebookRemind = Utils.findRequiredViewAsType(source, R.id.facebook_remind, "field 'facebookRemind'", ImageView.class);
    target.phoneRemind = Utils.findRequiredViewAsType(source, R.id.phone_remind, "field 'phoneRemind'", ImageView.class);
    target.messageRemind = Utils.findRequiredViewAsType(source, R.id.message_remind, "field 'messageRemind'", ImageView.class);
    target.linkedinRemind = Utils.findRequiredViewAsType(source, R.id.Linkedin_remind, "field 'linkedinRemind'", ImageView.class);
    target.twitterRemind = Utils.findRequiredViewAsType(source, R.id.twitter_remind, "field 'twitterRemind'", ImageView.class);
    target.other_remind = Utils.findRequiredViewAsType(source, R.id.other_remind, "field 'other_remind'", ImageView.class);
    // The whatsapp_remind view goes into the field spelled whatapp_remind.
    target.whatapp_remind = Utils.findRequiredViewAsType(source, R.id.whatsapp_remind, "field 'whatapp_remind'", ImageView.class);
    target.lineRemind = Utils.findRequiredViewAsType(source, R.id.line_remind, "field 'lineRemind'", ImageView.class);
    target.instagramRemind = Utils.findRequiredViewAsType(source, R.id.instagram_remind, "field 'instagramRemind'", ImageView.class);
    target.facemsgRemind = Utils.findRequiredViewAsType(source, R.id.facemsg_remind, "field 'facemsgRemind'", ImageView.class);
    target.skypeRemind = Utils.findRequiredViewAsType(source, R.id.skype_remind, "field 'skypeRemind'", ImageView.class);
    target.viberRemind = Utils.findRequiredViewAsType(source, R.id.viber_remind, "field 'viberRemind'", ImageView.class);
    // titleView3 has no line here because it carries no @BindView; onCreate looks it up instead.
    target.rlOpenShow = Utils.findRequiredViewAsType(source, R.id.rlOpenShow, "field 'rlOpenShow'", RelativeLayout.class);
    target.btnOpen = Utils.findRequiredViewAsType(source, R.id.btnOpen, "field 'btnOpen'", Button.class);
    target.flLayout = Utils.findRequiredViewAsType(source, R.id.flInstagram, "field 'flLayout'", FrameLayout.class);
    // Bound as a plain View, so no type check applies.
    target.viewInstagram = Utils.findRequiredView(source, R.id.viewInstagram, "field 'viewInstagram'");
    view = Utils.findRequiredView(source, R.id.btnJoinGuide, "method 'join'");
    joinGuideView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.join();
      }
    });
  }

  @Override
  public void unbind() {
    NoticePushActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.qqRemind = null;
    target.wechatRemind = null;
    target.facebookRemind = null;
    target.phoneRemind = null;
    target.messageRemind = null;
    target.linkedinRemind = null;
    target.twitterRemind = null;
    target.other_remind = null;
    target.whatapp_remind = null;
    target.lineRemind = null;
    target.instagramRemind = null;
    target.facemsgRemind = null;
    target.skypeRemind = null;
    target.viberRemind = null;
    target.rlOpenShow = null;
    target.btnOpen = null;
    target.flLayout = null;
    target.viewInstagram = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    joinGuideView.setOnClickListener(null);
    joinGuideView = null;
  }
}
