/*
 * Collects the settings for sending one mail. getProperties turns the host, port and login flag
 * into SMTP session properties, and the getters hand the addresses, login and message text to the
 * sender.
 */
package com.mivoto.ruili.entity;

import java.util.Properties;

/**
 * What SimpleMailSender needs for one mail: the SMTP server, the login and the message.
 */
public class MailSenderInfo {
    private String mailServerHost;
    /**
     * The port is the string "25" unless setMailServerPort changes it.
     */
    private String mailServerPort = "25";
    private String fromAddress;
    private String toAddress;
    private String userName;
    private String password;
    /**
     * This starts false, so getProperties reports "mail.smtp.auth" as "false" unless the flag
     * becomes true.
     */
    private boolean validate = false;
    private String subject;
    private String content;

    /**
     * SMTP session properties: host, port and whether the server asks for a login.
     */
    public Properties getProperties() {
        // Properties is a Hashtable, which throws NullPointerException on a null value, so
        // mailServerHost must be set before this call.
        Properties p = new Properties();
        p.put("mail.smtp.host", this.mailServerHost);
        p.put("mail.smtp.port", this.mailServerPort);
        // The flag is written as the text "true" or "false" because Properties.getProperty returns
        // only String values.
        p.put("mail.smtp.auth", validate ? "true" : "false");
        return p;
    }

    public void setMailServerHost(String mailServerHost) {
        this.mailServerHost = mailServerHost;
    }

    public void setMailServerPort(String mailServerPort) {
        this.mailServerPort = mailServerPort;
    }

    public boolean isValidate() {
        return validate;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
