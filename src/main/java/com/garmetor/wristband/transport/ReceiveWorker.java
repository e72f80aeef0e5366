/*
 * Consumes raw notification chunks on its own thread, which the constructor starts, and feeds them
 * to the shared Sequencer under the transport lock. When the transport is idle or receiving,
 * chunks are reassembled into a message, which is acknowledged and delivered to onDataReceived
 * once per sequence number. When the transport is sending, each chunk is read as the reply to
 * PacketSender's packet and wakes it through the transport condition. A receive that gets no
 * further chunk for 10 seconds falls back to idle.
 */
package com.garmetor.wristband.transport;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

class ReceiveWorker extends Thread {

    private WristbandTransport transport;
    /**
     * Holds at most 100 chunks; enqueue blocks the caller while the queue is full, because put
     * waits for space.
     */
    private ArrayBlockingQueue<byte[]> queue;
    private boolean running;

    /**
     * Sequence number of the last delivered message; -1 after clearSequence marks that nothing has
     * been delivered since the link became ready.
     */
    private int sequence;

    ReceiveWorker(WristbandTransport transport) {
        this.transport = transport;
        queue = new ArrayBlockingQueue<>(100);
        running = true;
        start();
    }

    public void clearSequence() {
        synchronized (this) {
            sequence = -1;
        }
    }

    public boolean enqueue(byte[] data) {
        boolean result = false;
        if (data != null) {
            try {
                queue.put(data);
                result = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void onIdle() {

    }

    @Override
    public void run() {
        while (running) {
            byte[] data = null;
            // The state is read under the lock before blocking, so the queue wait itself never
            // holds the lock.
            int state = currentState();
            try {
                if (state == 1) {// receiving
                    // In the middle of a message, waits at most 10 seconds for the next chunk.
                    data = queue.poll(10000, TimeUnit.MILLISECONDS);
                    if (data == null) {//超时
                        // On timeout the partial message is dropped: the state returns to idle and
                        // the reply built with true, the one used for error results, is sent.
                        setState(0);
                        sendAck(true);
                    }
                } else {
                    data = queue.take();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Timeouts, interrupts and empty chunks all end up here and simply loop.
            if (data == null || data.length == 0) continue;//ignore
            transport.lock.lock();
            try {
                switch (transport.state) {
                    case 0:
                    case 1: {
                        handleIncoming(data);
                        break;
                    }
                    case 2: {// sending, wait for the receiver's reply
                        // Result 2 sets ackReceived and result 1 clears it; both wake the sender,
                        // which then stops or sends again.
                        int state1 = transport.sequencer.handleFirst(data);
                        switch (state1) {
                            case 2: {
                                transport.ackReceived = true;
                                transport.condition.signalAll();
                                break;
                            }
                            case 1: {
                                transport.ackReceived = false;
                                transport.condition.signalAll();
                                break;
                            }
                            case 257: {//ignore
                                break;
                            }
                            default: {
                                // Other results get a reply built with true, and the sender keeps
                                // waiting.
                                sendAck(true);
                                break;
                            }
                        }
                        break;
                    }
                    default: {//ignore
                        break;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                transport.lock.unlock();
            }
        }
    }

    private void setState(int state) {
        transport.lock.lock();
        try {
            transport.state = state;
        } finally {
            transport.lock.unlock();
        }
    }

    private int currentState() {
        transport.lock.lock();
        try {
            return transport.state;
        } finally {
            transport.lock.unlock();
        }
    }

    private void handleIncoming(byte[] data) {
        int result;
        // An idle transport switches to receiving and the chunk starts a new message; otherwise it
        // continues the current one.
        if (transport.state == 0) {
            transport.state = 1;
            result = transport.sequencer.handleFirst(data);
        } else {
            result = transport.sequencer.handleNext(data);
        }
        switch (result) {
            case 0: {
                //不同的sequence，保持当前状态
                if (transport.sequencer.getSequence() != sequence) return;
                transport.state = 0;
                sendAck(false);
                break;
            }
            case 1:
            case 2: {
                transport.state = 0;
                break;
            }
            case 3: {//数据接受完毕
                transport.state = 0;
                //相同的sequence，不进行通知
                if (transport.sequencer.getSequence() != sequence) {
                    sequence = transport.sequencer.getSequence();
                    int length = transport.sequencer.getLength();
                    byte[] payload = new byte[length];
                    // Only the first getLength bytes are copied, into a fresh array handed to the
                    // callback.
                    System.arraycopy(transport.sequencer.getPayload(), 0, payload, 0, length);
                    // The ack goes out before the callback runs, so a slow callback doesn't delay
                    // the peer.
                    sendAck(false);
                    transport.callback.onDataReceived(payload);
                } else {
                    sendAck(false);
                }
                break;
            }
            case 256:
            case 258: {
                transport.state = 0;
                sendAck(true);
                break;
            }
            case 257: {
                transport.state = 0;
                break;
            }
            default:
                break;
        }
    }

    private void sendAck(boolean ack) {
        byte[] value = Sequencer.buildAck(ack, transport.sequencer.getSequence());
        // When buildAck returns null, nothing is sent.
        if (value == null) return;//ignore
        transport.connection.sendData(value);
    }

}
