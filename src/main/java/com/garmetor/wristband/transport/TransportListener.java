/*
 * A base callback class whose every method throws NullPointerException through throw null, so a
 * subclass must override each callback the transport may call.
 */
package com.garmetor.wristband.transport;

public class TransportListener {

    public void onReady() {
        throw null;
    }

    public void onError(int i) {
        throw null;
    }

    public void onStringReceived(String type) {
        throw null;
    }

    public void onDisconnected(boolean byUser, boolean isPair) {
        throw null;
    }

    public void onSent(boolean ok, byte[] data) {
        throw null;
    }

    public void onDataReceived(byte[] data) {
        throw null;
    }

    public void onResponseReceived(byte[] data) {
        throw null;
    }

}
