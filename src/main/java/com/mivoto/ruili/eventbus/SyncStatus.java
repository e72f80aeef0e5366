/*
 * Event carrying one public isSync flag, set by its constructor.
 */
package com.mivoto.ruili.eventbus;

public class SyncStatus {

    public boolean isSync;
    public SyncStatus(boolean isSync){
        this.isSync=isSync;

    }
}
