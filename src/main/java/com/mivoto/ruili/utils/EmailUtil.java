package com.mivoto.ruili.utils;

import android.content.Context;

import com.mivoto.ruili.R;
import com.mivoto.ruili.entity.MailSenderInfo;
import com.mivoto.ruili.impl.SimpleMailSender;

/**
 * Sends the feedback mail. The SMTP server and the addresses come from the system properties
 * mail.smtp.host / mail.smtp.port and ruili.feedback.to / ruili.feedback.from.
 */
public class EmailUtil {

    public static void autoSendMail(Context context, String content) throws Exception {
        MailSenderInfo info = new MailSenderInfo();
        info.setMailServerHost(System.getProperty("mail.smtp.host", "localhost"));
        info.setMailServerPort(System.getProperty("mail.smtp.port", "25"));
        info.setToAddress(System.getProperty("ruili.feedback.to", "feedback@localhost"));
        info.setFromAddress(System.getProperty("ruili.feedback.from", "app@localhost"));
        info.setSubject(context.getString(R.string.user_feedback));
        info.setContent(content);
        if (!new SimpleMailSender().sendMail(info)) {
            throw new Exception("feedback mail not sent");
        }
    }
}
