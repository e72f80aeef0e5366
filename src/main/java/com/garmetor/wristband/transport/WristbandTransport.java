/*
 * Ties the GATT layer to a sequenced packet protocol: outgoing commands go through PacketSender
 * and incoming notifications through ReceiveWorker. The two coordinate through the package-private
 * state, ackReceived, lock and condition fields. GattLayer events arrive on connectionListener,
 * which resets both sequence counters on each ready event and forwards everything else to the
 * TransportListener. Response-mode data and sendDirect skip sequencing entirely.
 */
package com.garmetor.wristband.transport;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.garmetor.wristband.bluetooth2.ConnectionListener;
import com.garmetor.wristband.bluetooth2.GattLayer;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class WristbandTransport {

    GattLayer connection;
    TransportListener callback;

    // 0 idle, 1 receiving, 2 sending
    int state;
    Sequencer sequencer;
    /**
     * A fair lock, so the sender, receiver and disconnect threads get it in the order they asked.
     */
    ReentrantLock lock;
    Condition condition;

    /**
     * Written by ReceiveWorker and read by PacketSender after each await, always while holding the
     * lock.
     */
    boolean ackReceived = false;

    private ReceiveWorker receiver;
    private PacketSender sender;

    ConnectionListener connectionListener = new ConnectionListener() {

        @Override
        public void onReady() {
            //reset sequence
            sender.resetSequence();
            // Reset before onReady, so the first packet after a reconnect uses sequence 1 and the
            // next incoming message is not taken as a duplicate.
            receiver.clearSequence();
            callback.onReady();
        }

        @Override
        public void onError(int code) {
            callback.onError(code);
        }

        @Override
        public void onStringReceived(String value) {
            callback.onStringReceived(value);
        }

        @Override
        public void onDisconnected(final boolean manual, final boolean bondLost) {
            // Runs on a new thread, so the connector callback never blocks on the transport lock.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    lock.lock();
                    try {
                        // Wakes a sender waiting for a reply; its next sendData fails because
                        // isConnected is now false, which ends its retry loop.
                        condition.signalAll();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        lock.unlock();
                    }
                    sender.onIdle();
                    receiver.onIdle();
                    callback.onDisconnected(manual, bondLost);
                }
            }).start();
        }

        @Override
        public void onDataReceived(byte[] data) {
            receiver.enqueue(data);
        }

        @Override
        public void onResponseReceived(byte[] data) {
            callback.onResponseReceived(data);
        }

    };

    public WristbandTransport(Context context, TransportListener callback) {
        this.callback = callback;

        sequencer = new Sequencer();
        connection = new GattLayer(context, connectionListener);

        state = 0;
        lock = new ReentrantLock(true);
        condition = lock.newCondition();

        // Created last because the receiver starts its thread in its constructor, and that thread
        // uses lock and condition at once.
        sender = new PacketSender(this);
        receiver = new ReceiveWorker(this);
    }

    public void disconnect() {
        connection.disconnect();
    }

    public void connect(String address) {
        connection.connect3(address);
    }

    public void setResponseMode(boolean enable) {
        connection.setResponseMode(enable);
    }

    public boolean sendAsync(byte[] data) {
        // The connection is only checked when the packet is queued; the write that happens later
        // checks it again and fails if the link has gone.
        return connection.isConnected() && sender.enqueue(data);
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public boolean sendDirect(byte[] data) {
        return connection.isConnected() && connection.sendData(data);
    }

    public String getDeviceAddress() {
        return connection.getDeviceAddress();
    }

    public BluetoothDevice getDevice() {
        return connection.getDevice();
    }
}
