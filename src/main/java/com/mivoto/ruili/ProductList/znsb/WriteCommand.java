/*
 * Builds watch commands as hex text and writes them through the BluetoothLeService given at
 * construction. Most commands go through DigitalTrans.buildCommand or buildPacket with a command
 * code and payload, then through sendHexString, which splits the text into writes of at most 20
 * bytes. The sedentary reminder first packs its flags and times into a bit string. A
 * self-rescheduling runnable on mHandler resends one fixed packet every second once it is posted.
 */
package com.mivoto.ruili.ProductList.znsb;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivoto.ruili.ProductList.BluetoothLeService;
import com.mivoto.ruili.ProductList.utils.DigitalTrans;

import java.io.UnsupportedEncodingException;

/**
 * 智能手表  发送指令
 *
 */

public class WriteCommand {
    final String TAG = WriteCommand.class.getSimpleName();
    private final BluetoothLeService bluetoothLeService;


    public WriteCommand(BluetoothLeService bluetoothLeService) {
        this.bluetoothLeService = bluetoothLeService;
    }

    /**
     * Posts itself again after 1000 ms on each run, so once started it repeats until it is removed
     * from mHandler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            bluetoothLeService.writeData(DigitalTrans.hexToBytes("68060100006f16"));
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Writes the raw 20-byte array directly, without going through sendHexString.
     */
    public void command1() {
        byte[] command1Char = getCommand1Char();
        bluetoothLeService.writeData(command1Char);
    }

    /**
     * Handler() binds to the looper of the constructing thread, so this object must be created on
     * a thread that has a Looper.
     */
    Handler mHandler = new Handler() {
    };

    public void command2() {

    }


    public void correctTime() {
    }


    int findNum = 0;

    public void findBand(int findNum) {

    }

    public void sendRateTestCommand(int rateControl) {
    }

    public void getRealtimeData() {
    }

    public void asyncAllData(String date) {

    }

    public void deleteDevicesAllData() {

    }


    /**
     * 发送通知内容
     */
    private void sendNoticeMSg(String content) {
        try {
            String msg = DigitalTrans.bytesToHex(content.getBytes("UTF-8"));

            if (msg.length() > 100) {
                msg = msg.substring(0, 100);
            }

            // The length byte is the bits 10 followed by the 6-bit byte count. For example, 50
            // bytes gives 10110010 = 0xB2. The 100-character cap keeps the count at or below 50,
            // within 6 bits.
            String pakLength = "10" + DigitalTrans.toBinaryPadded(msg.length() / 2, 6);
            msg = DigitalTrans.binaryToHex(pakLength) + msg;

            Log.d(TAG, "sendNoticeMSg binary : " + pakLength);
            sendHexString(DigitalTrans.buildPacket("02", "01", msg));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 手表来电 操作
     */
    public void sendCallInfo(String title, String content) {
        sendHexString(DigitalTrans.buildCommand(
                "03", "01 00 01 00 00 00 00 00 00 00 00 00 00 00".replaceAll(" ", "")));

    }

    /**
     * Uses the same command 03 as sendCallInfo, but with an all-zero 14-byte payload.
     */
    public void sendOffHookCommand() {
        String data = "00 00 00 00 00 00 00 00 00 00 00 00 00 00";
        data = data.replaceAll(" ", "");
        sendHexString(DigitalTrans.buildCommand(
                "03", data));
    }

    public void openFuncRemind(int funcType, boolean switchOpen) {
    }

    public void setUnLostRemind(boolean opent) {
    }

    /**
     * 设置久坐提醒
     */
    public void setLongSitRemind(int startHour, int startMin, String startTime, String endTime) {
        System.out.println("startTime: " + startTime);
        System.out.println("endTime: " + endTime);

        // 开始时间
        String[] split = startTime.split(":");
        // Times must be "H:M" text: a missing colon or non-numeric part throws.
        int start_h = Integer.parseInt(split[0]);
        int start_m = Integer.parseInt(split[1]);
        // 结束时间
        split = endTime.split(":");
        int end_h = Integer.parseInt(split[0]);
        int end_m = Integer.parseInt(split[1]);

        // 第1位 是否开启，第2 3 4位 时间间隔
        String isOpen = startHour == 1 ? "1" : "0";
        isOpen += startMin <= 60 ? "001" : "010";

        String oper = DigitalTrans.buildPacket("01", "07", DigitalTrans.binaryToHex(isOpen + "" + DigitalTrans.toBinaryPadded(start_h, 5)
                + "" + DigitalTrans.toBinaryPadded(start_m, 6)
                + "" + DigitalTrans.toBinaryPadded(end_h, 5)
                + "" + DigitalTrans.toBinaryPadded(end_m, 6) + "000000"));

        Log.d(TAG, "setLongSitRemind: " + oper);
        sendHexString(oper);
    }


    /**
     * 拍照
     */
    public void setTakePhoto(String status) {
        // status is expected to be one hex byte, so the payload stays 14 bytes.
        String data = status + "00 00 00 00 00 00 00 00 00 00 00 00 00";

        data = data.replaceAll(" ", "");
        sendHexString(DigitalTrans.buildCommand(
                "04", data));
    }

    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                // A message with what == 1 syncs day 0.
                notifyMessage(0, "");
            }

        }
    };

    /**
     * 同步 通知消息
     */
    public void notifyMessage(int day, String msg) {
        Log.d(TAG, "notifyMessage: run");
        // 1 << day sets one bit per day: day 0 gives 1, day 3 gives 8.
        String data = ("ffff" + DigitalTrans.intToHex(1 << day) + " ff ff 00 00 00 00 00 00 00 00 00").replaceAll(" ", "");
        Log.d(TAG, "data: " + data);
        String cmd = DigitalTrans.buildCommand("03", data);
        Log.d(TAG, "cmd: " + cmd + " data: " + data);
        sendHexString(cmd);
    }


    /**
     * 多个调用   因为最多只有20个字节 所有 每次发送20
     * 也就是40个 十六进制的长度  超出 就截断
     * msgHex
     */
    public void sendHexString(String msgHex) {
        // 40 hex characters make 20 bytes. For example, 90 characters are written as 40, 40, then
        // 10, and text of 40 or fewer goes in the single final write.
        while (msgHex.length() > 40) {
            String tempMsg = msgHex.substring(0, 40);
            msgHex = msgHex.substring(40, msgHex.length());

            bluetoothLeService.writeData(DigitalTrans.hexToBytes(tempMsg));

        }
        bluetoothLeService.writeData(DigitalTrans.hexToBytes(msgHex));

    }

    public void setAlarmClock(int index, byte type, int hour, int minute, boolean open, String num, String repeat) {
    }

    public void setPhoneType(int type) {

    }




    private byte[] getCommand1Char() {
        // Always returns 20 zero bytes.
        byte[] sendCommand = new byte[20];

        return sendCommand;
    }

}
