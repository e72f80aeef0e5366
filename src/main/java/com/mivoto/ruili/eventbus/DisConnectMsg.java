/*
 * Disconnect event that carries one public neglect flag, set at construction.
 */
package com.mivoto.ruili.eventbus;

public class DisConnectMsg {
    public boolean neglect;
    public DisConnectMsg(boolean neglect) {
        this.neglect=neglect;
    }
}
