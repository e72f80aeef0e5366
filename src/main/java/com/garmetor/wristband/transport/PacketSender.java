/*
 * Serialises outgoing packets on a dedicated handler thread. Each queued command waits until the
 * shared transport state is idle, is framed by Sequencer with the current sequence number, and is
 * written up to three times while it waits for ReceiveWorker to signal a reply on the transport
 * condition. The outcome goes to the callback's onSent. The sequence counter is guarded by this
 * object's monitor; transport state and ackReceived are guarded by the transport lock.
 */
package com.garmetor.wristband.transport;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

class PacketSender {

    private WristbandTransport transport;

    /**
     * Set to 1 by resetSequence on each ready event, and advanced after a packet that was acked or
     * used up its three attempts.
     */
    private int sequence;

    private HandlerThread handlerThread;
    private SendHandler handler;

    PacketSender(WristbandTransport transport) {
        this.transport = transport;

        handlerThread = new HandlerThread("Sender Thread");
        handlerThread.start();
        // Tied to the thread's looper, so handleMessage processes commands one at a time in queue
        // order.
        handler = new SendHandler(handlerThread.getLooper());
    }

    public void resetSequence() {
        synchronized (this) {
            sequence = 1;
        }
    }

    public boolean enqueue(byte[] command) {
        Message msg = handler.obtainMessage(SendHandler.WHAT_SEND);
        msg.obj = command;
        // Returns false if the handler cannot accept the message.
        return handler.sendMessage(msg);
    }

    public void onIdle() {

    }

    private class SendHandler extends Handler {

        private static final int WHAT_SEND = 0;
        private static final int WHAT_SEND_STRING = 1;
        private static final int WHAT_REQUEST_RESET = 2;

        private SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SEND_STRING: {
                    String str = (String) msg.obj;
                    transport.connection.sendString(str);
                    break;
                }
                case WHAT_REQUEST_RESET: {
                    transport.connection.requestReset();
                    break;
                }
                case WHAT_SEND: {
                    byte[] command = (byte[]) msg.obj;

                    transport.lock.lock();
                    try {
                        int sequence;
                        synchronized (PacketSender.this) {
                            sequence = PacketSender.this.sequence;
                        }

                        // wait until idle
                        while (transport.state != 0) {
                            // await releases the lock so ReceiveWorker can finish a receive; the
                            // 500 ms timeout re-checks the state even if no signal comes.
                            transport.condition.await(500, TimeUnit.MILLISECONDS);
                        }
                        // With the state set to sending, ReceiveWorker reads incoming chunks as
                        // replies to this packet.
                        transport.state = 2;

                        byte[] data = Sequencer.encode(command, sequence);
                        transport.ackReceived = false;

                        int retry = 0;
                        do {
                            //发送数据，开启超时等待接收
                            if (transport.connection.sendData(data)) {
                                //等待接收端反馈
                                transport.condition.await(5000, TimeUnit.MILLISECONDS);
                            } else {//发送失败，直接退出
                                // retry is set to 3 and then incremented to 4, which ends the
                                // loop; without an ack, a retry of 4 keeps the sequence unchanged
                                // below.
                                retry = 3;
                            }
                            retry++;
                        } while (!transport.ackReceived && retry < 3);
                        transport.state = 0;//发送结束
                        transport.callback.onSent(transport.ackReceived, command);
                        // Three unanswered attempts leave retry at exactly 3, so the sequence
                        // advances; a failed write leaves it at 4, so the same number is used for
                        // the next packet.
                        if (transport.ackReceived || retry == 3) {//收到确认包或发送达到重试次数，准备发送下一个数据包
                            //添加包序列号
                            synchronized (PacketSender.this) {
                                PacketSender.this.sequence++;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        transport.lock.unlock();
                    }
                }
            }
        }

    }
}
