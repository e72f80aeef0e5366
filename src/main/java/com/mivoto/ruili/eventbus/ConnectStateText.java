package com.mivoto.ruili.eventbus;

/**
 * Carries the link-state text that the device page shows, fixed at construction.
 */
public class ConnectStateText {
    private String text;

    public ConnectStateText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
