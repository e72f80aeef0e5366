/*
 * A settings screen that chooses which apps' notifications are forwarded. Fourteen ImageView
 * switches each mirror a boolean flag that loadSettings copies from NoticeInfoManager and
 * onFinishClick writes back and saves. A click flips a flag and swaps its icon between ivopen and
 * ivclose. For most apps the flip happens only when this package already has notification listener
 * access; otherwise the system listener settings open instead. onResume shows the rlOpenShow
 * prompt while access is missing, and once access is granted it hides the prompt only if NLService
 * runs in this process. On API 23 and up, onCreate also requests phone, SMS, call log and contacts
 * permissions and only logs each answer.
 */
package com.mivoto.ruili.configpage;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.ProductNeed.Jinterface.IHardSdkCallback;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.manager.NoticeInfoManager;
import com.mivoto.ruili.service.NLService;
import com.mivoto.ruili.view.TopTitleLableView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 消息提醒界面
 */
public class NoticePushActivity extends BaseActivity implements View.OnClickListener, IHardSdkCallback, TopTitleLableView.OnFinishListener {
    /**
     * Package-private so NoticePushActivity_ViewBinding can assign it. ButterKnife.bind fills it
     * in onCreate, and it is null before that.
     */
    @BindView(R.id.qq_remind)
    ImageView qqRemind;
    @BindView(R.id.wechat_remind)
    ImageView wechatRemind;
    @BindView(R.id.facebook_remind)
    ImageView facebookRemind;
    @BindView(R.id.phone_remind)
    ImageView phoneRemind;
    @BindView(R.id.message_remind)
    ImageView messageRemind;
    @BindView(R.id.Linkedin_remind)
    ImageView linkedinRemind;
    @BindView(R.id.twitter_remind)
    ImageView twitterRemind;
    @BindView(R.id.other_remind)
    ImageView other_remind;
    @BindView(R.id.whatsapp_remind)
    ImageView whatapp_remind;
    @BindView(R.id.line_remind)
    ImageView lineRemind;
    @BindView(R.id.instagram_remind)
    ImageView instagramRemind;
    @BindView(R.id.facemsg_remind)
    ImageView facemsgRemind;
    @BindView(R.id.skype_remind)
    ImageView skypeRemind;
    @BindView(R.id.viber_remind)
    ImageView viberRemind;

    @BindView(R.id.rlOpenShow)
    RelativeLayout rlOpenShow;
    @BindView(R.id.btnOpen)
    Button btnOpen;

    TopTitleLableView titleView3;
    @BindView(R.id.flInstagram)
    FrameLayout flLayout;
    @BindView(R.id.viewInstagram)
    View viewInstagram;

    /**
     * Working copies of each switch. Clicks change only these, and nothing reaches
     * NoticeInfoManager until onFinishClick.
     */
    boolean qqEnabled = false;
    boolean wechatEnabled = false;
    boolean phoneEnabled = false;
    boolean messageEnabled = false;
    boolean linkedinEnabled = false;
    boolean twitterEnabled = false;
    boolean facebookEnabled = false;
    boolean otherEnabled = false;
    boolean whatsappEnabled = false;
    boolean lineEnabled = false;
    boolean instagramEnabled = false;
    boolean facemsgEnabled = false;
    boolean viberEnabled = false;
    boolean skypeEnabled = false;

    /**
     * Set in loadSettings; onFinishClick relies on it having run.
     */
    NoticeInfoManager noticeInfoManager;

    private final String TAG = NoticePushActivity.class.getSimpleName();

    /**
     * 判断通知服务是否是开启的
     */
    private void refreshServiceState() {
        // Starts false, so the prompt stays shown when no matching entry is found.
        boolean collectorRunning = false;
        ComponentName collectorComponent = new ComponentName(this, NLService.class);
        /**
         * ActivityManager 是可以获取当前运行的
         * task(任务)，
         * service(服务)，
         * 以及最近的task(任务)列表。
         */
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        //获取系统的所有正在运行的服务，MAX_VALUE表示不限数量
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        // With no list, the method returns before touching the icons or the prompt, and both stay
        // as they were.
        if (runningServices == null) {
            Log.w(TAG, "ensureCollectorRunning:runningServices == null ");
            return;
        }

        //遍历集合
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            //两个条件，当前服务在runningServices中，且进程id与当前一样。
            if (service.service.equals(collectorComponent)) {
                // A match in another process does not count; only NLService under this app's own
                // pid sets the flag.
                if (service.pid == android.os.Process.myPid()) {
                    collectorRunning = true;
                    Log.d(TAG, "ensureCollectorRunning: collectorRunning = true;");
                }
            }
        }
        // When running, the icons are repainted from the current flags and the prompt is hidden.
        // When not running, only the prompt is shown and the icons are left untouched.
        if (collectorRunning) {
            Log.w(TAG, "ensureCollectorRunning: 通知服务已开启");
            updateSwitchIcons();
            rlOpenShow.setVisibility(View.GONE);
            return;
        }
        Log.w(TAG, "ensureCollectorRunning: 通知服务未开启");
        rlOpenShow.setVisibility(View.VISIBLE);
    }

    /**
     * Dereferences bound views and titleView3, so it must follow ButterKnife.bind and the
     * titleView3 lookup. Every switch routes to onClick(View), which tells them apart by id.
     */
    private void bindClickListeners() {
        qqRemind.setOnClickListener(this);
        wechatRemind.setOnClickListener(this);
        facebookRemind.setOnClickListener(this);
        phoneRemind.setOnClickListener(this);
        messageRemind.setOnClickListener(this);
        twitterRemind.setOnClickListener(this);
        linkedinRemind.setOnClickListener(this);
        other_remind.setOnClickListener(this);
        whatapp_remind.setOnClickListener(this);
        lineRemind.setOnClickListener(this);
        instagramRemind.setOnClickListener(this);
        facemsgRemind.setOnClickListener(this);
        skypeRemind.setOnClickListener(this);
        viberRemind.setOnClickListener(this);

        titleView3.setOnFinishListener(this);
        // The finish button's click arrives in onFinishClick, the only place the flags are saved.
        titleView3.setIsFinishVisiable(true);
    }

    private boolean isNotificationListenerEnabled() {
        // True when this package is among those the user has granted notification listener access
        // in system settings. It is read fresh on every call, so a grant made in settings applies
        // at the next click.
        if (NotificationManagerCompat.getEnabledListenerPackages(getApplicationContext()).contains(getPackageName())) {
            return true;
        }
        return false;
    }

    private void loadSettings() {
        // init() must come before the getters, or they return whatever the manager held before.
        noticeInfoManager = NoticeInfoManager.getInstance(getApplicationContext());
        noticeInfoManager.init();
        // The flags are copied once here; later changes inside the manager do not reach these
        // fields.
        qqEnabled = noticeInfoManager.isQqEnabled();
        wechatEnabled = noticeInfoManager.isWechatEnabled();
        facebookEnabled = noticeInfoManager.isFacebookEnabled();
        phoneEnabled = noticeInfoManager.isPhoneEnabled();
        messageEnabled = noticeInfoManager.isMessageEnabled();
        twitterEnabled = noticeInfoManager.isTwitterEnabled();
        linkedinEnabled = noticeInfoManager.isLinkedinEnabled();
        otherEnabled = noticeInfoManager.isOtherEnabled();
        whatsappEnabled = noticeInfoManager.isWhatsappEnabled();
        lineEnabled = noticeInfoManager.isLineEnabled();
        instagramEnabled = noticeInfoManager.isInstagramEnabled();
        facemsgEnabled = noticeInfoManager.isFacemsgEnabled();
        skypeEnabled = noticeInfoManager.isSkypeEnabled();
        viberEnabled = noticeInfoManager.isViberEnabled();

        // Runs after every flag is loaded, since updateSwitchIcons reads these fields.
        updateSwitchIcons();

        // The prompt's button sends the user to grant listener access, and onResume re-checks when
        // they return.
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotificationSettings();
            }
        });
    }

    /**
     * Only switches whose flag is true get the open icon. A false flag leaves that switch's
     * background as the layout or an earlier click set it.
     */
    private void updateSwitchIcons() {
        if (qqEnabled) {
            qqRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (wechatEnabled) {
            wechatRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (facebookEnabled) {
            facebookRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (phoneEnabled) {
            phoneRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (messageEnabled) {
            messageRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (twitterEnabled) {
            twitterRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (linkedinEnabled) {
            linkedinRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (otherEnabled) {
            other_remind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (whatsappEnabled) {
            whatapp_remind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (lineEnabled) {
            lineRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (instagramEnabled) {
            instagramRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (facemsgEnabled) {
            facemsgRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (skypeEnabled) {
            skypeRemind.setBackgroundResource(R.mipmap.ivopen);
        }

        if (viberEnabled) {
            viberRemind.setBackgroundResource(R.mipmap.ivopen);
        }
    }

    /**
     * NoticePushActivity_ViewBinding wires this through a debouncing listener; bindClickListeners
     * does not.
     */
    @OnClick(R.id.btnJoinGuide)
    public void join() {
        // 进入指导界面
        startActivity(new Intent(NoticePushActivity.this, GuideActivity.class));
    }

    /**
     * Uses the action string of the system screen that lists notification listeners. No result is
     * awaited, so access is re-read in onResume and at each switch click.
     */
    void openNotificationSettings() {
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    @Override
    public void onClick(View v) {
        // There are three patterns. Qq, wechat, facebook, Linkedin, twitter, whatsapp, line,
        // instagram and facemsg flip only when listener access exists and otherwise open settings.
        // Phone and message flip with no check. Other, skype and viber flip first, then open
        // settings if access is missing.
        switch (v.getId()) {
            case R.id.qq_remind:
                // For example, without access a tap on the qq switch leaves qqEnabled and its icon
                // unchanged and only opens settings.
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                } else {
                    qqEnabled = !qqEnabled;
                    // The icon follows the new flag value, so two taps return both to where they
                    // started.
                    if (qqEnabled) {
                        qqRemind.setBackgroundResource(R.mipmap.ivopen);
                    } else {
                        qqRemind.setBackgroundResource(R.mipmap.ivclose);
                    }
                }
                break;
            case R.id.wechat_remind:
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                } else {
                    wechatEnabled = !wechatEnabled;
                    if (wechatEnabled) {
                        wechatRemind.setBackgroundResource(R.mipmap.ivopen);
                    } else {
                        wechatRemind.setBackgroundResource(R.mipmap.ivclose);
                    }
                }
                break;
            case R.id.facebook_remind:
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                } else {
                    facebookEnabled = !facebookEnabled;
                    if (facebookEnabled) {
                        facebookRemind.setBackgroundResource(R.mipmap.ivopen);
                    } else {
                        facebookRemind.setBackgroundResource(R.mipmap.ivclose);
                    }
                }
                break;
            case R.id.phone_remind:
                // The phone and message switches toggle even when listener access is missing.
                phoneEnabled = !phoneEnabled;
                if (phoneEnabled) {
                    phoneRemind.setBackgroundResource(R.mipmap.ivopen);
                } else {
                    phoneRemind.setBackgroundResource(R.mipmap.ivclose);
                }
                break;
            case R.id.message_remind:
                messageEnabled = !messageEnabled;
                if (messageEnabled) {
                    messageRemind.setBackgroundResource(R.mipmap.ivopen);
                } else {
                    messageRemind.setBackgroundResource(R.mipmap.ivclose);
                }
                break;
            case R.id.Linkedin_remind:
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                } else {
                    linkedinEnabled = !linkedinEnabled;
                    if (linkedinEnabled) {
                        linkedinRemind.setBackgroundResource(R.mipmap.ivopen);
                    } else {
                        linkedinRemind.setBackgroundResource(R.mipmap.ivclose);
                    }
                }
                break;
            case R.id.twitter_remind:
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                } else {
                    twitterEnabled = !twitterEnabled;
                    if (twitterEnabled) {
                        twitterRemind.setBackgroundResource(R.mipmap.ivopen);
                    } else {
                        twitterRemind.setBackgroundResource(R.mipmap.ivclose);
                    }
                }
                break;
            case R.id.other_remind:
                // The flag changes before the access check, so the change is kept even when
                // settings are opened.
                otherEnabled = !otherEnabled;
                if (otherEnabled) {
                    other_remind.setBackgroundResource(R.mipmap.ivopen);
                } else {
                    other_remind.setBackgroundResource(R.mipmap.ivclose);
                }
                // Unlike the gated switches, access is checked only after the flip.
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                }
                break;
            case R.id.whatsapp_remind:
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                } else {
                    whatsappEnabled = !whatsappEnabled;
                    if (whatsappEnabled) {
                        whatapp_remind.setBackgroundResource(R.mipmap.ivopen);
                    } else {
                        whatapp_remind.setBackgroundResource(R.mipmap.ivclose);
                    }
                }
                break;
            case R.id.line_remind:
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                } else {
                    lineEnabled = !lineEnabled;
                    if (lineEnabled) {
                        lineRemind.setBackgroundResource(R.mipmap.ivopen);
                    } else {
                        lineRemind.setBackgroundResource(R.mipmap.ivclose);
                    }
                }
                break;
            case R.id.instagram_remind:
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                } else {
                    instagramEnabled = !instagramEnabled;
                    if (instagramEnabled) {
                        instagramRemind.setBackgroundResource(R.mipmap.ivopen);
                    } else {
                        instagramRemind.setBackgroundResource(R.mipmap.ivclose);
                    }
                }
                break;
            case R.id.facemsg_remind:
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                } else {
                    facemsgEnabled = !facemsgEnabled;
                    if (facemsgEnabled) {
                        facemsgRemind.setBackgroundResource(R.mipmap.ivopen);
                    } else {
                        facemsgRemind.setBackgroundResource(R.mipmap.ivclose);
                    }
                }
                break;
            case R.id.skype_remind:
                skypeEnabled = !skypeEnabled;
                if (skypeEnabled) {
                    skypeRemind.setBackgroundResource(R.mipmap.ivopen);
                } else {
                    skypeRemind.setBackgroundResource(R.mipmap.ivclose);
                }
                // Same flip-then-check order as the other switch.
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                }
                break;
            case R.id.viber_remind:
                viberEnabled = !viberEnabled;
                if (viberEnabled) {
                    viberRemind.setBackgroundResource(R.mipmap.ivopen);
                } else {
                    viberRemind.setBackgroundResource(R.mipmap.ivclose);
                }
                if (!isNotificationListenerEnabled()) {
                    openNotificationSettings();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morenotice);
        ButterKnife.bind(this);
        // Looked up by hand because it is not among the ButterKnife bindings.
        titleView3 = findViewById(R.id.topTitle);

        // Runtime permission requests apply only from API 23; older versions rely on install-time
        // grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // requestEach emits one Permission per name, so accept runs once for each of the five.
            rxPermissions.requestEach(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.RECEIVE_SMS,
                    Manifest.permission.READ_CALL_LOG,
                    Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    // There are three outcomes: granted, denied but askable again (the system
                    // advises showing a rationale), or denied with no rationale to show, as after
                    // the user asks not to be asked again. Each outcome is only logged, and the
                    // screen continues without waiting for or acting on the result.
                    if (permission.granted) {
                        Log.d(TAG, permission.name + " is granted.");
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        Log.d(TAG, permission.name + " is denied. More info should be provided.");
                    } else {
                        Log.d(TAG, permission.name + " is denied.");
                    }
                }
            });
        }
        // Both steps read bound views, so they must come after ButterKnife.bind and the titleView3
        // lookup. loadSettings also paints the icons from the stored flags.
        this.bindClickListeners();
        this.loadSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on return from the settings screen, so the prompt reflects the
        // current grant. If access is granted but NLService is not found running,
        // refreshServiceState keeps the prompt visible.
        if (!isNotificationListenerEnabled()) {
            rlOpenShow.setVisibility(View.VISIBLE);
        } else {
            refreshServiceState();
        }
    }

    /**
     * Device callbacks required by IHardSdkCallback; this screen ignores them.
     */
    @Override
    public void onDailyDataResult(int year, int month, int day, int[] firstValues, int[] secondValues, int[] thirdValues) {

    }

    @Override
    public void onRealTimeValue(int currentStep, float distance, int calorie, boolean isTestFinish) {

    }

    @Override
    public void onStatusResult(int batteryLevel, boolean isCharge, Object date) {

    }

    @Override
    public void onCommandResult(int type, int data) {

    }

    @Override
    public void onFinishClick() {
        // Every flag is written, whether or not it changed.
        noticeInfoManager.setQqEnabled(qqEnabled);
        noticeInfoManager.setWechatEnabled(wechatEnabled);
        noticeInfoManager.setFacebookEnabled(facebookEnabled);
        noticeInfoManager.setPhoneEnabled(phoneEnabled);
        noticeInfoManager.setMessageEnabled(messageEnabled);
        noticeInfoManager.setWhatsappEnabled(whatsappEnabled);
        noticeInfoManager.setTwitterEnabled(twitterEnabled);
        noticeInfoManager.setLinkedinEnabled(linkedinEnabled);
        noticeInfoManager.setOtherEnabled(otherEnabled);
        noticeInfoManager.setLineEnabled(lineEnabled);
        noticeInfoManager.setInstagramEnabled(instagramEnabled);
        noticeInfoManager.setFacemsgEnabled(facemsgEnabled);
        noticeInfoManager.setSkypeEnabled(skypeEnabled);
        noticeInfoManager.setViberEnabled(viberEnabled);
        // Phone, message and other are left out of this test. For example, if only phoneEnabled is
        // true, the result is setAllowNotice(false).
        if (qqEnabled || wechatEnabled || facebookEnabled || whatsappEnabled || twitterEnabled || linkedinEnabled || lineEnabled || instagramEnabled || facemsgEnabled || skypeEnabled || viberEnabled) {
            noticeInfoManager.setAllowNotice(true);
            Log.d(TAG, "onFinishClick:noticeInfoManager.setAllowNotice(true); ");
        } else {
            noticeInfoManager.setAllowNotice(false);
            Log.d(TAG, "onFinishClick:noticeInfoManager.setAllowNotice(false); ");

        }
        // save runs after all setters and setAllowNotice, and finish closes the screen right
        // after.
        noticeInfoManager.save();
        finish();
    }
}
