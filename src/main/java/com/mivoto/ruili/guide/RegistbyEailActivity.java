/*
 * Registers an account by email and password. A tap on bt_regist validates the input, sends a JSON
 * body through HttpImpl.getUserInfo, and posts the reply as a CommonRegisterResult on the default
 * EventBus. registerFeekback is subscribed between onCreate and onDestroy and receives that event;
 * on code "1" it stores the user and shows a success toast. A checkbox toggles whether the
 * password is masked.
 */
package com.mivoto.ruili.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mivoto.ruili.ProductNeed.entity.UserBean;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.eventbus.CommonRegisterResult;
import com.mivoto.ruili.http.HttpImpl;
import com.mivoto.ruili.reactive.ReactiveExecutor;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.NetUtils;
import com.mivoto.ruili.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 邮件 注册或登陆
 */
public class RegistbyEailActivity extends BaseActivity {

    @BindView(R.id.et_mail)
    EditText et_mail;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.cheques_check)
    CheckBox cheques_check;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registby_eail);
        // Replies reach the UI only through the bus, so registration must happen before any
        // request can be sent.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        titleView.getTitleView().setTextColor(Color.WHITE);
        setupPasswordToggle();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe
    public void registerFeekback(CommonRegisterResult registerResult) {
        registerResult.getCode();
        String code = registerResult.getCode();
        // Only code "1" counts as success; any other code leaves storage unchanged and shows
        // nothing.
        if (code.equals("1")) {
            UserBean user = registerResult.getMsg();
            // The user is saved as the string produced by Conversion.objectToString under the key
            // userbean.
            MySharedPf.getInstance(getApplicationContext()).setString("userbean", Conversion.objectToString(user));
            Utils.showToast(getApplicationContext(), "注册成功");
        }

    }

    @OnClick({R.id.bt_regist})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_regist:
                // Without a connection the tap does nothing and shows no message.
                if (NetUtils.isConnected(getApplicationContext())) {
                    String email = et_mail.getText().toString().trim();
                    String password = et_password.getText().toString().trim();
                    //校验邮箱
                    if (TextUtils.isEmpty(email) || !Utils.checkEmail(email)) {
                        Utils.showToast(RegistbyEailActivity.this, getString(R.string.pattern_email));
                    } else if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
                        Utils.showToast(RegistbyEailActivity.this, getString(R.string.pwd));
                    } else {
                        Map<String, Object> jsonMap = new HashMap<>();
                        jsonMap.put("email", email);
                        jsonMap.put("password", password);
                        jsonMap.put("platform", "Android");
                        // platform "Android" and userType 1 are the same in every request.
                        jsonMap.put("userType", 1);
                        String jsonStr = new Gson().toJson(jsonMap);
                        // On success the code and data are posted to the bus rather than handled
                        // here; on failure the error is printed and a failure toast is shown.
                        HttpImpl.getInstance().getUserInfo(jsonStr).compose(ReactiveExecutor.applySchedulers())
                                .subscribe(base -> EventBus.getDefault().post(new CommonRegisterResult(base.getCode(), base.getData())),
                                        throwable -> {
                                            throwable.printStackTrace();
                                            Utils.showToast(RegistbyEailActivity.this, "注册失败");
                                        });
                    }
                }
                break;
        }
    }

    //设置密码可视～～～～
    private void setupPasswordToggle() {
        cheques_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the box is checked the password is masked; when unchecked it is shown in
                // plain text.
                if (isChecked) {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                et_password.setSelection(et_password.getText().length());
            }
        });
    }

}
