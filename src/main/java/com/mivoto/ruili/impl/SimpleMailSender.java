/*
 * Sends a plain-text email through JavaMail, using the properties, sender, recipient, subject and
 * body held in a MailSenderInfo. It returns true on success and false when a MessagingException
 * occurs.
 */
package com.mivoto.ruili.impl;

import com.mivoto.ruili.entity.MailAuthenticator;
import com.mivoto.ruili.entity.MailSenderInfo;

import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SimpleMailSender {
    /**
     * 以文本格式发送邮件
     *
     * @param mailInfo 待发送的邮件的信息
     */
    public boolean sendMail(MailSenderInfo mailInfo) {
        //判断是否需要身份认证
        MailAuthenticator authenticator = null;
        Properties pro = mailInfo.getProperties();
        // Credentials are attached only when the info asks for validation; otherwise the session
        // has no authenticator.
        if (mailInfo.isValidate()) {
            //如果需要身份认证，则创建一个密码验证器
            authenticator = new MailAuthenticator(mailInfo.getUserName(), mailInfo.getPassword());
        }
        //根据邮件会话属性和密码验证器构造一个发送邮件的session
        Session sendMailSession = Session.getDefaultInstance(pro, authenticator);
        // The session above is JavaMail's process-wide default one, so the properties and
        // authenticator from the first send also apply to later sends.
        try {
            //根据session创建一个邮件消息
            Message mailMessage = new MimeMessage(sendMailSession);
            //创建邮件发送者地址
            Address from = new InternetAddress(mailInfo.getFromAddress());
            //设置邮件消息的发送者
            mailMessage.setFrom(from);
            //创建邮件的接收者地址，并设置到邮件消息中
            Address to = new InternetAddress(mailInfo.getToAddress());
            // Exactly one TO recipient is set, parsed from the address string as given.
            mailMessage.setRecipient(Message.RecipientType.TO, to);
            //设置邮件消息的主题
            mailMessage.setSubject(mailInfo.getSubject());
            //设置邮件消息发送的时间
            mailMessage.setSentDate(new Date());
            //设置邮件消息的主要内容
            String mailContent = mailInfo.getContent();
            mailMessage.setText(mailContent);
            //发送邮件
            Transport.send(mailMessage);

            return true;
        } catch (MessagingException ex) {
            // Failures are only printed; the caller learns of them through the false return.
            ex.printStackTrace();
        }
        return false;
    }
}
