/*
 * Collects written feedback and mails it together with the app version, OS release, phone model
 * and stored device name. onCreate builds the app and device lines once. On submit, onClick checks
 * the text, the committing flag and the network, then sends the mail on a new thread and closes
 * the screen after a successful send. The committing flag is written by that thread and read on
 * the UI thread.
 */
package com.mivoto.ruili.mypage;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;
import com.mivoto.ruili.utils.AppUtils;
import com.mivoto.ruili.utils.EmailUtil;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.NetUtils;
import com.mivoto.ruili.utils.Utils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	TextView contentView;
	TextView contactsView;
	boolean committing;
	TextView submitView;
	String logTag = "FeedbackActivity";
	String appInfo = "";
	String deviceInfo = "";
	String contactInfo = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_feedback);
		contentView = (TextView) findViewById(R.id.feedBackContent);
		contactsView = (TextView) findViewById(R.id.contacts);
		submitView = (TextView) findViewById(R.id.submit);
		Log.d(logTag,"onCreate:getResources() "+getResources());
		// appInfo becomes the app name, ": " and the version name; the softVersion label is
		// prepended further down in onCreate.
		appInfo += getResources().getString(R.string.app_name) + ": " + AppUtils.getVersionName(getApplicationContext());

		// deviceInfo is the OS release, then the phone-model label and Build.MODEL, with the
		// systemVersion label prepended below.
		deviceInfo += Build.VERSION.RELEASE ;
		deviceInfo += getString(R.string.phoneMode) + Build.MODEL;

	
		// The content and contact fields also get this listener, but onClick has no case for their
		// ids, so clicking them does nothing here.
		contentView.setOnClickListener(this);
		contactsView.setOnClickListener(this);
		submitView.setOnClickListener(this);
		appInfo = getString(R.string.softVersion) + appInfo;
		deviceInfo = getString(R.string.systemVersion) + deviceInfo;
		contactInfo += getString(R.string.contact);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// Text that is empty or only whitespace after trim is refused with a toast.
			if (contentView.getText().toString().trim().length() < 1) {
				Toast.makeText(getApplicationContext(), getString(R.string.FeedbackEmpty), Toast.LENGTH_SHORT).show();
			}else{
				String content = getString(R.string.user_feedback) + "\n" + contentView.getText().toString() + "\n" + appInfo + "\n" + deviceInfo + "\n产品型号："+MySharedPf.getInstance(getApplicationContext()).getDeviceName();
				// committing is set inside the send thread and cleared only when the mail fails. While
				// sending, and after it succeeded, every later submit shows the reminder.
				if(committing){
					Utils.showToast(getApplicationContext(),getString(R.string.commitRemind));
					return;	
				}
				// The contact is appended only when it has more than 5 characters; shorter input
				// is dropped without notice.
				if(contactsView.getText().length()>5){
					content+="\n "+contactInfo+contactsView.getText().toString();
				}
				if(!NetUtils.isConnected(getApplicationContext())){
					Toast.makeText(getApplicationContext(),getString(R.string.checkNetwork),Toast.LENGTH_SHORT).show();
				}else{
					// The outcome of the send is shown once the mail server has answered.
					final String mailContent = content;
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// If autoSendMail throws, finish() is skipped and the screen stays
							// open, so the feedback can be submitted again.
							try {
								committing = true;
								EmailUtil.autoSendMail(getApplicationContext(),
										mailContent);
								runOnUiThread(() -> Toast.makeText(getApplicationContext(),getString(R.string.submitSuccess),Toast.LENGTH_SHORT).show());
                                finish();
							} catch (Exception e) {
								committing = false;
								runOnUiThread(() -> Toast.makeText(getApplicationContext(),getString(R.string.submitFailed),Toast.LENGTH_SHORT).show());
							}
						}
					}).start();
				}
			}
			break;
	
		}
	}

}
