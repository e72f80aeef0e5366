/*
 * Empty event; receivers can tell it apart only by its class.
 */
package com.mivoto.ruili.eventbus;

public class UpdateUI {

    public UpdateUI() {


    }
}
