/*
 * Turns BLE events into Message objects on the controller's handler and decodes scale frames along
 * the way. Adapter and connection events become what codes 1 to 4. Advertisement data is decoded
 * in onDataReceived, and notification bytes are decoded in sendData. Both update counters and
 * state kept on the controller, and both post results through its static helpers. Raw bytes are
 * also forwarded as message 10.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.jalbetec.scale.model.MWeight;

final class ScaleEventDispatcher implements BleCallback {
    final JalbetecScaleController protocol;

    ScaleEventDispatcher(final JalbetecScaleController controller) {
        protocol = controller;
    }

    @Override
    public final void onBleStarted() {
        // What codes are 3 for adapter on, 4 for off, 1 for connected and 2 for disconnected, and
        // codes 1 and 2 carry the device in obj.
        protocol.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onDeviceConnected(final BluetoothDevice device) {
        final Message message = new Message();
        message.what = 1;
        message.obj = device;
        protocol.handler.sendMessage(message);
    }

    @Override
    public final void onBleStopped() {
        protocol.handler.sendEmptyMessage(4);
    }

    @Override
    public final void onDataReceived(final BluetoothDevice bluetoothDevice, final byte[] array) {
        // Only devices whose name contains "jalbetec", in any case, are handled. Message 5 goes
        // out for every such advertisement, even one that is not a weight frame.
        if (bluetoothDevice != null && bluetoothDevice.getName() != null && bluetoothDevice.getName().toLowerCase().contains("jalbetec")) {
            final Message message = new Message();
            message.what = 5;
            message.obj = bluetoothDevice;
            protocol.handler.sendMessage(message);
            // A weight frame needs at least 13 bytes, since index 12 is read below, and a type
            // byte of 3 or 4 at index 7.
            if (array != null && array.length > 12 && (array[7] == 4 || array[7] == 3)) {
                final Message message2 = new Message();
                message2.obj = bluetoothDevice;
                final Bundle data = new Bundle();
                // Bytes 8 and 9 form an unsigned big-endian raw weight. For example, 0x01,0x2C
                // gives 300 before getNewScaleWeight converts it.
                final byte[] valueBytes = {array[8], array[9]};
                float weightValue = JalbetecScaleController.getNewScaleWeight(protocol, ByteUtil.bytesToInt(valueBytes));
                // Byte 11 is read unsigned. A live frame (byte 10 == 0) stores it as defaultState.
                // A capture frame reuses the stored state instead, because there byte 11 is the
                // high byte of the extra value.
                int defaultState = array[11] & 0xFF;
                float extraValue = 0.0f;
                if (array[10] == 0) {
                    message2.what = 11;
                    protocol.defaultState = defaultState;
                }
                else if (array[10] == 1) {
                    // Capture frames are counted. Frame 1 posts what 12, and frame 3 resets the
                    // count and reads the extra value. Frame 2, and any byte 10 other than 0 or 1,
                    // leaves what at its default 0.
                    protocol.frameCount++;
                    if (protocol.frameCount == 1) {
                        message2.what = 12;
                    }
                    else if (protocol.frameCount == 3) {
                        JalbetecScaleController.resetFrameCount(protocol);
                        valueBytes[0] = array[11];
                        valueBytes[1] = array[12];
                        // The buffer is reused for bytes 11 and 12, e.g. 0x01,0xF4 gives 500.0.
                        extraValue = ByteUtil.bytesToInt(valueBytes);
                        if (extraValue > 0.0f) {
                            message2.what = 13;
                            final MWeight mWeight = new MWeight();
                            mWeight.setWeight(weightValue);
                            // The estimate receives the weight before roundToFiveHundredths is
                            // applied, and the "param" entry carries the rounded weight.
                            JalbetecScaleController.estimateBodyComposition(protocol, mWeight);
                            mWeight.setWeight(JalbetecScaleController.roundToFiveHundredths(weightValue));
                            data.putSerializable("param", mWeight);
                        }
                    }
                    defaultState = protocol.defaultState;
                }
                // The first four entries of the returned array are copied below, so it must hold
                // at least four.
                final float[] weightData = protocol.GetScaleArr(weightValue, defaultState);
                // The array holds four values from GetScaleArr, then the extra value in slot
                // 4. The extra value stays 0 unless the third capture frame had a positive value.
                data.putFloatArray("weight", new float[] { weightData[0], weightData[1], weightData[2], weightData[3], extraValue });
                message2.setData(data);
                // The decoded message is queued before the raw message 10.
                protocol.handler.sendMessage(message2);
                final Message message3 = new Message();
                message3.what = 10;
                message3.obj = array;
                protocol.handler.sendMessage(message3);
            }
        }
    }

    @Override
    public final void sendData(final byte[] array) {
        // A null or empty array produces no message. Any other array is forwarded raw as message
        // 10 at the end, even when it fails the header checks.
        if (array != null && array.length > 0) {
            // A frame is decoded only if byte 0 equals cmdHeader, its length equals protocolFlag,
            // and byte 2 is not typeBabyScale. Byte 2 then picks the branch, and byte 5 picks
            // weight-only, resistance or fat.
            if (array[0] == protocol.cmdHeader && array.length == protocol.protocolFlag && array[2] != protocol.typeBabyScale) {
                if (array[2] == protocol.typeBodyScale) {
                    final MWeight weight = JalbetecScaleController.parseWeight(protocol, array);
                    float displayWeight;
                    // Mode 8 formats through formatScaleWeight. Every other mode goes through
                    // toKilograms.
                    if (protocol.defaultMode == 8) {
                        displayWeight = JalbetecScaleController.truncateToTenth(protocol.formatScaleWeight(protocol.defaultMode, weight.getRawWeight()));
                    }
                    else {
                        displayWeight = JalbetecScaleController.toKilograms(protocol, protocol.defaultMode, weight.getRawWeight());
                    }
                    weight.setWeight(displayWeight);
                    if (array[5] == protocol.typeWeightOnly) {
                        JalbetecScaleController.resetSampleCount(protocol);
                        JalbetecScaleController.postWeight(protocol, weight.getRawWeight(), protocol.defaultMode);
                    }
                    else if (array[5] == protocol.typeResistance) {
                        // sampleCount runs 1, 2, 3. Only the first posts a result and, when a user
                        // is set, sends the user setup command. The third resets the count, and a
                        // weight-only frame also resets it.
                        ++protocol.sampleCount;
                        if (protocol.sampleCount == 1) {
                            JalbetecScaleController.postResult(protocol, weight.getRawWeight(), protocol.defaultMode, weight.getWeight(), weight.getResistance());
                            if (protocol.user != null) {
                                JalbetecScaleController.sendCommand(protocol.context, JalbetecScaleController.buildUserSetupCommand(protocol, protocol.user));
                            }
                        }
                        else if (protocol.sampleCount == 3) {
                            JalbetecScaleController.resetSampleCount(protocol);
                        }
                    }
                    else if (array[5] == protocol.typeFat) {
                        // stableCount posts on the first of every three fat frames and is reset
                        // only by the third.
                        ++protocol.stableCount;
                        if (protocol.stableCount == 1) {
                            JalbetecScaleController.postWeightWithData(protocol, weight, weight.getRawWeight(), protocol.defaultMode);
                        }
                        else if (protocol.stableCount == 3) {
                            JalbetecScaleController.resetStableCount(protocol);
                        }
                    }
                }
                else if (array[2] == protocol.typeHistory) {
                    final MWeight weight2 = JalbetecScaleController.parseWeight(protocol, array);
                    weight2.setWeight(JalbetecScaleController.getNewScaleWeight(protocol, weight2.getRawWeight()));
                    if (array[5] == protocol.typeWeightOnly) {
                        JalbetecScaleController.resetSampleCount(protocol);
                        JalbetecScaleController.postNewScaleWeight(protocol, weight2.getWeight(), weight2.getUnit());
                    }
                    else if (array[5] == protocol.typeResistance) {
                        ++protocol.sampleCount;
                        if (protocol.sampleCount == 1) {
                            JalbetecScaleController.postNewScaleResult(protocol, weight2.getWeight(), weight2.getUnit());
                            if (protocol.user != null) {
                                JalbetecScaleController.sendCommand(protocol.context, JalbetecScaleController.buildUserSetupCommand(protocol, protocol.user));
                            }
                        }
                        else if (protocol.sampleCount == 3) {
                            JalbetecScaleController.resetSampleCount(protocol);
                        }
                    }
                    else {
                        final boolean isFatFrame = array[5] == protocol.typeFat;
                    }
                }
                else if (array[2] == protocol.typeBodyScaleNew) {
                    final MWeight weight3 = JalbetecScaleController.parseWeight(protocol, array);
                    weight3.setWeight(JalbetecScaleController.getNewScaleWeight(protocol, weight3.getRawWeight()));
                    if (array[5] == protocol.typeWeightOnly) {
                        JalbetecScaleController.resetSampleCount(protocol);
                        // The unit from a weight-only frame is kept in defaultState, and the
                        // resistance branch reports that stored value rather than its own frame's
                        // unit.
                        protocol.defaultState = weight3.getUnit();
                        JalbetecScaleController.postNewScaleLiveWeight(protocol, weight3.getWeight(), weight3.getUnit());
                    }
                    else if (array[5] == protocol.typeResistance) {
                        ++protocol.sampleCount;
                        if (protocol.sampleCount == 1) {
                            JalbetecScaleController.postNewScaleResultWithFlag(protocol, weight3.getWeight(), protocol.defaultState, weight3.getResistance());
                            if (protocol.user != null) {
                                JalbetecScaleController.sendCommand(protocol.context, JalbetecScaleController.buildUserSetupCommand(protocol, protocol.user));
                            }
                        }
                        else if (protocol.sampleCount == 3) {
                            JalbetecScaleController.resetSampleCount(protocol);
                        }
                    }
                    else if (array[5] == protocol.typeFat) {
                        // These fat frames post on every frame without counting.
                        JalbetecScaleController.postNewScaleWeightWithData(protocol, weight3, protocol.defaultMode);
                    }
                }
                else if (array[2] == protocol.statusFlag) {
                    // A status frame only raises message 9, and its bytes still go out as message
                    // 10 below.
                    protocol.handler.sendEmptyMessage(9);
                }
            }
            final Message message = new Message();
            message.what = 10;
            message.obj = array;
            protocol.handler.sendMessage(message);
        }
    }

    @Override
    public final void onDeviceDisconnected(final BluetoothDevice device) {
        final Message message = new Message();
        message.what = 2;
        message.obj = device;
        protocol.handler.sendMessage(message);
    }
}
