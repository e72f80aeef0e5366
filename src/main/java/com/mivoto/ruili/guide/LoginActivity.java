/*
 * Runs the consent screen that must be passed before setup continues. It renders an agreement
 * sentence in which the terms phrase and the privacy phrase each open their own screen, and it
 * toggles an agreed flag shown as a checkbox image. It moves on to PersonalSetting1 only once that
 * flag is set. onCreate also requests network and Wi-Fi state permissions on Android M and later,
 * registers the activity with ActivityUtils, and on a first run shows a profile popup. onDestroy
 * undoes the registration, dismisses the popup and disposes any live subscription.
 */
package com.mivoto.ruili.guide;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.mypage.PricySaveActivity;
import com.mivoto.ruili.mypage.ProtectActivity;
import com.mivoto.ruili.personalsetting.PersonalSetting1;
import com.mivoto.ruili.utils.ActivityUtils;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.view.MyClickSpan;
import com.mivoto.ruili.view.UserProfilePopupWindow;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登陆 注册
 */

public class LoginActivity extends AppCompatActivity {

    @BindView(R.id.rlLayout)
    RelativeLayout rlLayout;
    @BindView(R.id.txtAgree)
    TextView txtAgree;
    @BindView(R.id.ivAuthorSelected)
    ImageView ivAuthorSelected;
    /**
     * Disposed in onDestroy when it is set and not yet disposed.
     */
    Disposable disposable;
    //是否已启动
    boolean created = false;
    //界面是否存活(onCreate 到 onDestroy 之间)
    boolean active;
    /**
     * Created only when the first-run popup is shown, and kept so that onDestroy can dismiss it.
     */
    UserProfilePopupWindow profilePopup;
    //是否同意隐私设置
    boolean agreed = false;
    /**
     * Backs the is_first_profile flag, which decides whether the popup appears.
     */
    MySharedPf sharedPf;

    /**
     * Turns every match of textOne and of textTwo inside text into a clickable span that calls
     * listenerOne or listenerTwo. Both strings are compiled as regular expressions, so characters
     * such as . or ( act as pattern syntax. For text "Agree to Terms and Privacy" with textOne
     * "Terms", the span covers indexes 9 to 14.
     */
    public static void setClickableSpans(TextView textView, String text, String textOne, String textTwo, View.OnClickListener listenerOne, View.OnClickListener listenerTwo) {
        textView.setClickable(true);
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(textOne);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            MyClickSpan myClickableSpan = new MyClickSpan(listenerOne);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            spannableString.setSpan(myClickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Pattern patternTwo = Pattern.compile(textTwo);
        Matcher matcherTwo = patternTwo.matcher(spannableString);
        while (matcherTwo.find()) {
            int start = matcherTwo.start();
            int end = matcherTwo.end();
            MyClickSpan myClickableSpan = new MyClickSpan(listenerTwo);
            spannableString.setSpan(myClickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not route taps to the spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each tap flips agreed and swaps the image to match. The flag starts false, so the first tap
     * selects the box.
     */
    @OnClick(R.id.ivAuthorSelected)
    public void onClick() {
        agreed = !agreed;
        //同意隐私设置和使用条款
        if (agreed) {
            ivAuthorSelected.setImageResource(R.drawable.login_selected);
        } else {
            ivAuthorSelected.setImageResource(R.drawable.login_unselect);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_logins);
        // Sets the translucent-status bit directly on the window's current attributes.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        sharedPf = MySharedPf.getInstance(getApplicationContext());
        // txtAgree is used right after this line, so binding must happen before setClickableSpans.
        ButterKnife.bind(this);
        //使用条款 隐私政策
        setClickableSpans(txtAgree, getString(R.string.agreePrivacyAndTiaokuan),
                getString(R.string.useTerms), getString(R.string.privicyPolicy),
                v -> startActivity(new Intent(getApplicationContext(), ProtectActivity.class)),
                v -> startActivity(new Intent(getApplicationContext(), PricySaveActivity.class)));
        active = true;
        //初始化权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions rxPermission = new RxPermissions(LoginActivity.this);
            // Permission results are ignored; only errors are handled, by printing them.
            rxPermission.requestEach(Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.ACCESS_WIFI_STATE).subscribe(permission -> {

            }, throwable -> throwable.printStackTrace());
        }

        //加入全局 Activity 管理
        ActivityUtils.addActivity(this);
        // created and active always pass here, so the popup appears whenever the stored
        // is_first_profile flag is true, which is the default when it was never written.
        if (!created && active && sharedPf.getBoolean("is_first_profile", true)) {
            profilePopup = new UserProfilePopupWindow(LoginActivity.this, new UserProfilePopupWindow.OnJoinClick() {
                @Override
                public void onJoin() {
                    // Clearing the flag keeps the popup from showing on later launches.
                    sharedPf.setBoolean("is_first_profile", false);
                    FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(true);
                    FirebaseAnalytics.getInstance(getApplicationContext());
                    // Stores the status code returned by isGooglePlayServicesAvailable in
                    // MyApplication.fontMode.
                    MyApplication.fontMode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
                }

                @Override
                public void onCancel() {
                    // Declining closes this screen.
                    finish();
                }
            });
            profilePopup.show();
        }
        created = true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
        // profilePopup is null when the popup was never shown.
        if (profilePopup != null) profilePopup.dismiss();
        ActivityUtils.removeActivity(this);
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    @OnClick(R.id.txtGo)
    public void onViewClicked() {
        // While agreed is false, a toast is shown and the screen stays put.
        if (!agreed) {
            Toast.makeText(getApplicationContext(), getString(R.string.agreenPrivacy), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Closed with the wizard's screens when its last step opens the main screen.
        MyApplication.getInstance().addActivity(this);
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, PersonalSetting1.class);
        startActivity(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
