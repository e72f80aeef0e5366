/*
 * Event with no data; only its class tells it apart.
 */
package com.mivoto.ruili.eventbus;

public class EletricUpdate {

    public EletricUpdate() {


    }
}
