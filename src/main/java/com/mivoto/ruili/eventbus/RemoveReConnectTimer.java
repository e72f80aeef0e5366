/*
 * Event without data; only its class carries the meaning.
 */
package com.mivoto.ruili.eventbus;

public class RemoveReConnectTimer{
    public RemoveReConnectTimer(){

    }
}
