/*
 * Event message that carries one public neglect flag, set by its constructor.
 */
package com.mivoto.ruili.eventbus;

public class CommonBlueMsg {
    public boolean neglect;
    public CommonBlueMsg(boolean neglect) {
        this.neglect=neglect;
    }
}
