/*
 * Event with no fields, so its class alone is the message.
 */
package com.mivoto.ruili.eventbus;

public class DfuMode {

    public DfuMode() {
    }
}
