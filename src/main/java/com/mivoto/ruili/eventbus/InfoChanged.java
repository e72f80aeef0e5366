/*
 * Empty event object whose class alone serves as the message.
 */
package com.mivoto.ruili.eventbus;

public class InfoChanged {
    public InfoChanged() {

    }
}
