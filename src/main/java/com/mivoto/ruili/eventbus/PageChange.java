/*
 * Event carrying a single visibility flag, isVisbleStatus, set on construction.
 */
package com.mivoto.ruili.eventbus;

public class PageChange {
    public boolean isVisbleStatus;
    public PageChange(boolean isVisbleStatus) {

        this.isVisbleStatus=isVisbleStatus;
    }
}
