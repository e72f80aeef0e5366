/*
 * Watches posted notifications and forwards the text of eligible ones to
 * HardSdk.sendAppNotification, tagged with a numeric code for the source. onNotificationPosted
 * drops ongoing notices and runs only under the MyApplication flags it checks. It also drops
 * notices with no text, a few fixed status lines, and repeats of a voice-call notice. It then maps
 * the package name to a type string and checks that type's toggle in NoticeInfoManager. sendNotice
 * turns the type string into the code. lastNotice carries the voice-call marker from one posted
 * notification to the next.
 */
package com.mivoto.ruili.service;

import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.manager.NoticeInfoManager;
import com.mivoto.ruili.utils.Config;
import com.mivoto.ruili.utils.WriteStreamAppend;

public class NLService extends NotificationListenerService {
    private final String tag = NLService.class.getSimpleName();
    NoticeInfoManager noticeManager;
    String lastNotice;


    /**
     * The Intent only carries type and content and is never sent here; reading content back
     * returns the text passed in, so a null text returns early. A type with no branch sends
     * nothing. Some types share a code: "facebook" and "facebookMsg" both use 6, and "telegram",
     * "kakaotalk" and "other" all use 14.
     */
    public void sendNotice(String type, String text) {

        Intent intent = new Intent(Config.NOTICE_ACTION);
        intent.putExtra("type", type);
        intent.putExtra("content", text);


        if (type.equals("WeChat")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            System.out.println("type:" + type);
            HardSdk.getInstance().sendAppNotification(1, content);

        } else if (type.equals("qq")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(0, content);

        } else if (type.equals("facebook")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(6, content);

        } else if (type.equals("facebookMsg")) {


            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(6, content);

        } else if (type.equals("whatsapp")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(8, content);

        } else if (type.equals("twitter")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(7, content);

        } else if (type.equals("line")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(12, content);

        } else if (type.equals("instagram")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(9, content);

        } else if (type.equals("linkedin")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(10, content);

        } else if (type.equals("skype")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(13, content);

        } else if (type.equals("viber")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(16, content);

        } else if (type.equals("telegram")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(14, content);

        } else if (type.equals("kakaotalk")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(14, content);

        } else if (type.equals("other")) {
            String content = intent.getStringExtra("content");
            if (content == null) return;
            HardSdk.getInstance().sendAppNotification(14, content);

        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Asks the system to restart the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.out.println("NLService: running");

        // The manager's per-source toggles must be initialized before any notification is checked
        // against them.
        noticeManager = NoticeInfoManager.getInstance(getApplicationContext());
        noticeManager.init();

        System.out.println("MyApplication.isDevConnected: " + MyApplication.isFirstLaunch + " isManual: " + MyApplication.isManual);

        Log.d(tag, "MyApplication.isDevConnected: " + MyApplication.isFirstLaunch + " isManual: " + MyApplication.isManual);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        System.out.println("NLService: destory");
        stopForeground(true);


    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // Ongoing notifications are skipped, so only dismissible ones are forwarded.
        if (sbn.isOngoing()) return;

        String text = null;
        // Everything below runs only when isFirstComing is false and isFirstLaunch is true;
        // otherwise the notification is ignored.
        if (!MyApplication.isFirstComing && MyApplication.isFirstLaunch) {
            Bundle extras = sbn.getNotification().extras;
            try {
                // Reads the body from the "android.text" extra and keeps it only if it is
                // non-empty. A failure while reading is printed and leaves text null.
                if (!TextUtils.isEmpty(String.valueOf(extras.getCharSequence("android.text", "")))) {
                    text = String.valueOf(extras.getCharSequence("android.text", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            WriteStreamAppend.writeLog("onNotificationPosted: " + "sbn.getNotification()" + sbn.getNotification());
            Log.d(tag, "onNotificationPosted: " + "sbn.getNotification()" + sbn.getNotification());

            if (sbn.getNotification() == null) return;

            // tickerText wins when present. Otherwise the extras text is used, and a notification
            // with neither is dropped.
            if (TextUtils.isEmpty(sbn.getNotification().tickerText)) {
                if (TextUtils.isEmpty(text)) {
                    return;
                }
            } else {
                text = sbn.getNotification().tickerText.toString();
            }

            // These exact-match texts are fixed status lines rather than messages, so they are
            // never forwarded.
            if ("QQ 正在后台运行".equals(text) || "QQ正在后台运行".equals(text)) {
                return;
            }


            if ("点击查看详情".equals(text)) {
                return;
            }

            // skip repeated voice-call notifications
            if (!TextUtils.isEmpty(lastNotice)) {
                // While the marker is set, every notice containing it is dropped, and the first
                // notice without it clears it. The marker is the phrase that matched, Chinese or
                // English.
                if (text.contains(lastNotice)) return;
                lastNotice = null;
            } else if (text.contains("语音通话中, 轻击以继续") || text.contains("Tap to continue as voice call")) {
                lastNotice = text.contains("语音通话中, 轻击以继续") ? "语音通话中, 轻击以继续" : "Tap to continue as voice call";
            }

            // Each known package name maps to one type, and two package names map to "skype". Each
            // type is sent only if its own toggle is on, and any unlisted package falls to
            // "other".
            String packageName = sbn.getPackageName();
            if (packageName.equals("com.tencent.mm")) {

                if (noticeManager.isWechatEnabled()) {
                    sendNotice("WeChat", text);
                }
            } else if (packageName.equals("com.tencent.mobileqq")) {

                if (noticeManager.isQqEnabled()) {
                    sendNotice("qq", text);
                }

            } else if (packageName.equals("com.facebook.katana")) {

                if (noticeManager.isFacebookEnabled()) {
                    sendNotice("facebook", text);
                }

            } else if (packageName.equals("com.facebook.orca")) {

                if (noticeManager.isFacemsgEnabled()) {
                    sendNotice("facebookMsg", text);
                }

            } else if (packageName.equals("com.whatsapp")) {

                if (noticeManager.isWhatsappEnabled()) {
                    sendNotice("whatsapp", text);
                }

            } else if (packageName.equals("jp.naver.line.android")) {

                if (noticeManager.isLineEnabled()) {
                    sendNotice("line", text);
                }


            } else if (packageName.equals("com.instagram.android")) {

                if (noticeManager.isInstagramEnabled()) {
                    sendNotice("instagram", text);
                }


            } else if (packageName.equals("com.linkedin.android")) {

                if (noticeManager.isLinkedinEnabled()) {
                    sendNotice("linkedin", text);
                }

            } else if (packageName.equals("com.twitter.android")) {

                if (noticeManager.isTwitterEnabled()) {
                    sendNotice("twitter", text);
                }

            } else if (packageName.equals("com.skype.rover") || packageName.equals("com.skype.raider")) {

                if (noticeManager.isSkypeEnabled()) {
                    sendNotice("skype", text);
                }

            } else if (packageName.equals("com.viber.voip")) {

                if (noticeManager.isViberEnabled()) {
                    sendNotice("viber", text);
                }


            } else {
                //处理其他的平台
                if (noticeManager.isOtherEnabled()) {
                    sendNotice("other", text);
                }


            }
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }
}
