/*
 * Event with no fields; its class is the entire signal.
 */
package com.mivoto.ruili.eventbus;

public class StopSDKNotify {

    public StopSDKNotify(){
    }
}
