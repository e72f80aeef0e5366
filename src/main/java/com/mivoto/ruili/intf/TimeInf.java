/*
 * Callback that receives a time value as an int tick.
 */
package com.mivoto.ruili.intf;

public interface TimeInf {

    void onTimeTick(int timeInt);
}
