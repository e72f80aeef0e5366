/*
 * Event without fields; its type alone tells receivers what changed.
 */
package com.mivoto.ruili.eventbus;

public class InchChange {
    public InchChange() {

    }
}
