/*
 * Receives SMS-received and phone-state broadcasts and forwards them to
 * HardSdk.sendCallOrSmsRemind. A ringing call uses code 2 with the caller's number and contact
 * name, and an SMS uses code 3 with the sender and message body. Both paths act only when
 * MyApplication.isFirstLaunch is true, isFirstComing is false, and the matching DeviceSharedPf
 * flag is enabled. When a phone-state broadcast arrives and the phone is not ringing, the call
 * reminder is stopped.
 */
package com.mivoto.ruili.service;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.utils.DeviceSharedPf;
import com.mivoto.ruili.utils.Utils;

public class SmsOrCallBroadReceiver extends BroadcastReceiver {
    private String tag = SmsOrCallBroadReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        Log.d(tag, "onReceive: action:" + action);
        if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {

            handleSms(context, intent);

        } else if (action.equals("android.intent.action.PHONE_STATE")) {
            handlePhoneState(context, intent);
        }

    }

    void handlePhoneState(Context context, Intent intent) {
        Log.d(tag, "sendPhoneState: 执行方法 MyApplication.isDevConnected :" + MyApplication.isFirstLaunch);
        if (MyApplication.isFirstLaunch && !MyApplication.isFirstComing && DeviceSharedPf.getInstance(context).getBoolean("enablePhoneRemind")) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
            // The state is read from TelephonyManager, not from the broadcast. Any state other
            // than ringing, idle or off-hook alike, stops the call reminder.
            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    String contact = intent.getStringExtra("incoming_number");
                    Log.d(tag, " contact:" + contact);

                    // A missing number is sent as an empty string.
                    if (TextUtils.isEmpty(contact)) {
                        contact = "";
                    }
                    try {
                        // Without contacts permission, the number is sent both as the contact and
                        // as the name. A lookup failure is printed, and nothing is sent.
                        if (Utils.lacksPermissions(context, Manifest.permission.READ_CONTACTS)) {
                            HardSdk.getInstance().sendCallOrSmsRemind(contact, 2, contact, null);
                        } else {
                            String name = Utils.getContactNameFromPhoneNum(context, contact);
                            HardSdk.getInstance().sendCallOrSmsRemind(contact, 2, name, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    HardSdk.getInstance().stopCallRemind();
                    break;
            }

        }

    }

    void handleSms(Context context, Intent intent) {
        if (MyApplication.isFirstLaunch && !MyApplication.isFirstComing && DeviceSharedPf.getInstance(context).getBoolean("enableMsgRemind")) {
            SmsManager.getDefault();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                SmsMessage msg = null;
                // The "pdus" extra holds the raw PDUs of the message.
                Object objs[] = (Object[]) bundle.get("pdus");

                String content = null, contact = "";
                // A long message can arrive as several PDUs; their bodies are joined in order and
                // the sender of the last one is kept.
                for (Object obj : objs) {
                    msg = SmsMessage.createFromPdu((byte[]) obj);
                    String body = msg.getMessageBody();
                    if (body != null) content = content == null ? body : content + body;
                    contact = msg.getOriginatingAddress();

                }

                // replace removes every "+86" occurrence in the sender address, not only a leading
                // one.
                contact = contact.replace("+86", "");
                try {
                    // With contacts permission, the looked-up name replaces the number in both the
                    // contact and name arguments. If the lookup throws, the number is kept.
                    if (!Utils.lacksPermissions(context, Manifest.permission.READ_CONTACTS)) {
                        String name = Utils.getContactNameFromPhoneNum(context, contact);
                        contact = name;
                    }
                    Log.d(tag, "handleSms: message received");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A message with no body sends nothing.
                if (content == null) return;
                HardSdk.getInstance().sendCallOrSmsRemind(contact, 3, contact, content);

            }

        }
    }
}
