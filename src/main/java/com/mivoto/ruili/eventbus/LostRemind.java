/*
 * Event carrying one public flag, isOpen, set by its constructor.
 */
package com.mivoto.ruili.eventbus;

public class LostRemind {
    public boolean isOpen;

    public LostRemind(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
