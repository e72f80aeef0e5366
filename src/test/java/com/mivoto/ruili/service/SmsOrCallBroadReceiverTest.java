package com.mivoto.ruili.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.configpage.main.view.ConfigFragmentTest;
import com.mivoto.ruili.manager.NoticeInfoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import band.Band;
import phone.Contacts;
import phone.PhoneLine;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneLine.class)
public class SmsOrCallBroadReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity main;

    @After
    public void tearDown() throws Exception {
        MyApplication.isFirstLaunch = false;
        MyApplication.isFirstComing = true;
        AppRun.reset();
    }

    /** A ZH band linked and synced, the device tab shown; Bob is in the address book. */
    private Band linked() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.add("13800001111", "Bob");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Band band = new Band("ZH", "B5", "C0:11:22:33:44:55");
        main = ConfigFragmentTest.linked(band);
        return band;
    }

    /** The calls and notices the band got. */
    private static String reminders(Band band) {
        StringBuilder out = new StringBuilder();
        for (String line : band.log) if (line.startsWith("call") || line.startsWith("notice")) out.append(line.trim()).append(';');
        return out.toString();
    }

    /** The system delivers an SMS from {@code from} (one SMS-DELIVER PDU, 3GPP) as SMS_RECEIVED. */
    private void sms(String from, String body) {
        SmsMessage.SubmitPdu pdu = SmsMessage.getSmsPdu(0, SmsManager.STATUS_ON_ICC_READ, null, from, body, System.currentTimeMillis());
        byte[] withSc = new byte[pdu.encodedMessage.length + 1];
        System.arraycopy(pdu.encodedMessage, 0, withSc, 1, pdu.encodedMessage.length);
        app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[]{withSc})
                .putExtra("format", SmsMessage.FORMAT_3GPP));
        AppRun.idle(500);
    }

    /** Calls and SMS switched on in the settings screen; a ringing call and an SMS reach the band with the contact's name,
     *  the band's hang-up ends the call and the call's end stops the reminder. */
    @Test
    public void callAndSmsReachBandAndBandHangsUp() throws Exception {
        Band band = linked();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.findViewById(R.id.itemViewPushMsg).findViewById(R.id.rlRelativie).performClick();
        Activity page = AppRun.follow(main);
        page.findViewById(R.id.phone_remind).performClick();
        page.findViewById(R.id.message_remind).performClick();
        page.findViewById(R.id.txtFinish).performClick();
        PhoneLine.ring("13800001111");
        AppRun.idle(500);
        assertEquals("Bob", band.got.get("call"));
        band.log.clear();
        band.hangUp();
        AppRun.idle(500);
        assertEquals(TelephonyManager.CALL_STATE_IDLE, PhoneLine.callState());
        assertEquals("callOff;", reminders(band));
        sms("+8613800001111", "See you at 8");
        assertEquals("callOff;notice type=4 Bob: See you at 8;", reminders(band));
    }

    /** Switches off: neither calls nor SMS go to the band; without the contacts permission the number stands for the name. */
    @Test
    public void switchesAndPermission() throws Exception {
        Band band = linked();
        band.log.clear();
        PhoneLine.ring("13800001111");
        AppRun.idle(500);
        sms("+8613800001111", "See you at 8");
        assertEquals("", reminders(band));
        NoticeInfoManager switches = NoticeInfoManager.getInstance(app);
        switches.setPhoneEnabled(true);
        switches.setMessageEnabled(true);
        switches.save();
        PhoneLine.ring("13800001111");
        AppRun.idle(500);
        sms("+8613800001111", "See you at 8");
        assertEquals("call 13800001111;notice type=4 13800001111: See you at 8;", reminders(band));
    }
}
