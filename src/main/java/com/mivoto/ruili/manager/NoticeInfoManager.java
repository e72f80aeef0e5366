/*
 * Keeps fifteen switches: one master switch and fourteen per-source ones, each mirrored to its own
 * boolean key in DeviceSharedPf. Most keys are the field's source name between "enable" and
 * "Remind". The exceptions are the master switch under enableNotice and messages under
 * enableMsgRemind. The shared instance reads every key once when it is created, and the getters
 * then answer from memory until init() or save() touches storage again.
 */
package com.mivoto.ruili.manager;

import android.content.Context;

import com.mivoto.ruili.utils.DeviceSharedPf;

/**
 * Which notifications go to the band: a master switch and one switch per app, plus calls and
 * SMS. Kept with the device settings; calls and SMS under the keys SmsOrCallBroadReceiver reads.
 * init() reads the stored switches, the setters change them in memory, save() stores them.
 */
public class NoticeInfoManager {
    /**
     * Built by the first getInstance call; only the context passed then is used.
     */
    private static NoticeInfoManager instance;
    private DeviceSharedPf prefs;

    /**
     * Stored apart from the per-app switches. Setting any of those leaves this flag as it is, and
     * only setAllowNotice or init() changes it.
     */
    private boolean allowNotice;
    private boolean qqEnabled;
    private boolean wechatEnabled;
    private boolean facebookEnabled;
    private boolean phoneEnabled;
    private boolean messageEnabled;
    private boolean twitterEnabled;
    private boolean linkedinEnabled;
    private boolean otherEnabled;
    private boolean whatsappEnabled;
    private boolean lineEnabled;
    private boolean instagramEnabled;
    private boolean facemsgEnabled;
    private boolean skypeEnabled;
    private boolean viberEnabled;

    /**
     * Calling init() here means the first getInstance already returns the stored switches.
     */
    private NoticeInfoManager(Context context) {
        prefs = DeviceSharedPf.getInstance(context);
        init();
    }

    /**
     * synchronized so that concurrent first calls build a single instance.
     */
    public static synchronized NoticeInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeInfoManager(context);
        }
        return instance;
    }

    /**
     * Overwrites every field from storage, so a change made through a setter but not yet saved is
     * lost.
     */
    public void init() {
        allowNotice = prefs.getBoolean("enableNotice");
        qqEnabled = prefs.getBoolean("enableQqRemind");
        wechatEnabled = prefs.getBoolean("enableWechatRemind");
        facebookEnabled = prefs.getBoolean("enableFacebookRemind");
        phoneEnabled = prefs.getBoolean("enablePhoneRemind");
        messageEnabled = prefs.getBoolean("enableMsgRemind");
        twitterEnabled = prefs.getBoolean("enableTwitterRemind");
        linkedinEnabled = prefs.getBoolean("enableLinkedinRemind");
        otherEnabled = prefs.getBoolean("enableOtherRemind");
        whatsappEnabled = prefs.getBoolean("enableWhatsappRemind");
        lineEnabled = prefs.getBoolean("enableLineRemind");
        instagramEnabled = prefs.getBoolean("enableInstagramRemind");
        facemsgEnabled = prefs.getBoolean("enableFacemsgRemind");
        skypeEnabled = prefs.getBoolean("enableSkypeRemind");
        viberEnabled = prefs.getBoolean("enableViberRemind");
    }

    /**
     * Writes all fifteen keys every time, unchanged ones included. This key list has to match
     * init()'s, or a switch would be saved under one key and read back from another.
     */
    public void save() {
        prefs.setBoolean("enableNotice", allowNotice);
        prefs.setBoolean("enableQqRemind", qqEnabled);
        prefs.setBoolean("enableWechatRemind", wechatEnabled);
        prefs.setBoolean("enableFacebookRemind", facebookEnabled);
        prefs.setBoolean("enablePhoneRemind", phoneEnabled);
        prefs.setBoolean("enableMsgRemind", messageEnabled);
        prefs.setBoolean("enableTwitterRemind", twitterEnabled);
        prefs.setBoolean("enableLinkedinRemind", linkedinEnabled);
        prefs.setBoolean("enableOtherRemind", otherEnabled);
        prefs.setBoolean("enableWhatsappRemind", whatsappEnabled);
        prefs.setBoolean("enableLineRemind", lineEnabled);
        prefs.setBoolean("enableInstagramRemind", instagramEnabled);
        prefs.setBoolean("enableFacemsgRemind", facemsgEnabled);
        prefs.setBoolean("enableSkypeRemind", skypeEnabled);
        prefs.setBoolean("enableViberRemind", viberEnabled);
    }

    /**
     * On when any app switch is on; NLService is only needed then.
     */
    public boolean isAllowNotice() {
        return allowNotice;
    }

    public void setAllowNotice(boolean allowNotice) {
        // Master switch only; the per-app switches keep their own values whatever this is set to.
        this.allowNotice = allowNotice;
    }

    public boolean isQqEnabled() {
        return qqEnabled;
    }

    public void setQqEnabled(boolean enabled) {
        qqEnabled = enabled;
    }

    public boolean isWechatEnabled() {
        return wechatEnabled;
    }

    public void setWechatEnabled(boolean enabled) {
        wechatEnabled = enabled;
    }

    public boolean isFacebookEnabled() {
        return facebookEnabled;
    }

    public void setFacebookEnabled(boolean enabled) {
        facebookEnabled = enabled;
    }

    public boolean isPhoneEnabled() {
        return phoneEnabled;
    }

    public void setPhoneEnabled(boolean enabled) {
        // Phone calls, stored under enablePhoneRemind.
        phoneEnabled = enabled;
    }

    public boolean isMessageEnabled() {
        return messageEnabled;
    }

    public void setMessageEnabled(boolean enabled) {
        // Messages, stored under enableMsgRemind rather than under a key that follows the field
        // name.
        messageEnabled = enabled;
    }

    public boolean isTwitterEnabled() {
        return twitterEnabled;
    }

    public void setTwitterEnabled(boolean enabled) {
        twitterEnabled = enabled;
    }

    public boolean isLinkedinEnabled() {
        return linkedinEnabled;
    }

    public void setLinkedinEnabled(boolean enabled) {
        linkedinEnabled = enabled;
    }

    public boolean isOtherEnabled() {
        return otherEnabled;
    }

    public void setOtherEnabled(boolean enabled) {
        otherEnabled = enabled;
    }

    public boolean isWhatsappEnabled() {
        return whatsappEnabled;
    }

    public void setWhatsappEnabled(boolean enabled) {
        whatsappEnabled = enabled;
    }

    public boolean isLineEnabled() {
        return lineEnabled;
    }

    public void setLineEnabled(boolean enabled) {
        lineEnabled = enabled;
    }

    public boolean isInstagramEnabled() {
        return instagramEnabled;
    }

    public void setInstagramEnabled(boolean enabled) {
        instagramEnabled = enabled;
    }

    /**
     * Facebook Messenger.
     */
    public boolean isFacemsgEnabled() {
        return facemsgEnabled;
    }

    public void setFacemsgEnabled(boolean enabled) {
        facemsgEnabled = enabled;
    }

    public boolean isSkypeEnabled() {
        return skypeEnabled;
    }

    public void setSkypeEnabled(boolean enabled) {
        skypeEnabled = enabled;
    }

    public boolean isViberEnabled() {
        return viberEnabled;
    }

    public void setViberEnabled(boolean enabled) {
        // As with each setter, the new value stays in memory until save().
        viberEnabled = enabled;
    }
}
