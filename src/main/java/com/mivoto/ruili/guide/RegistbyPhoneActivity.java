/*
 * Shows the phone number passed in the intent extra "phone" together with a password field that
 * has a mask toggle. A tap on bt_regist checks the trimmed password length and shows the pwd toast
 * when the password is empty or not 6 to 16 characters long.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.utils.Utils;

/**
 * 手机 注册或登陆
 */
public class RegistbyPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.cheques_check)
    CheckBox cheques_check;
    /**
     * Replaced in onCreate by the "phone" extra, which is null when the intent lacks it.
     */
    String phone = "";

    @OnClick({R.id.bt_regist})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_regist:
                String password = et_password.getText().toString().trim();
                // Uses the same rule as the email screen: 6 to 16 characters after trimming, so "
                // abc123  " is judged as "abc123".
                if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 16) {
                    Utils.showToast(RegistbyPhoneActivity.this, getString(R.string.pwd));
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registby_phone);
        ButterKnife.bind(this);
        // titleView is not declared here and comes from BaseActivity.
        titleView.getTitleView().setTextColor(Color.WHITE);
        phone = getIntent().getStringExtra("phone");
        tv_phone.setText(phone);
        setupPasswordToggle();

    }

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
                // Puts the cursor back at the end after the transformation changes.
                et_password.setSelection(et_password.getText().length());
            }
        });
    }
}
