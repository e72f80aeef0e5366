/*
 * Event that pairs a repeat mode with an operation code stored in oper.
 */
package com.mivoto.ruili.eventbus;

public class PlayMode {
    public int repeatMode,oper;

    public PlayMode(int repeatMode, int operation) {
        this.repeatMode = repeatMode;
        this.oper = operation;
    }
}
