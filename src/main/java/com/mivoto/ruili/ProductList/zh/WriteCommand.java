/*
 * Builds command frames for the band as hex text and writes them as bytes through
 * BluetoothLeService. Most senders pack fields as binary strings of fixed bit widths, convert them
 * to hex, and wrap them with DigitalTrans.buildPacket or buildFrame. Longer frames go through
 * sendHexString or notifyMessage, which cut them into 40-hex-character (20-byte) writes with a
 * sleep between writes that blocks the caller. The heart-rate test keeps a Handler loop that
 * re-sends a poll frame every second until it is stopped.
 */
package com.mivoto.ruili.ProductList.zh;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mivoto.ruili.ProductList.BluetoothLeService;
import com.mivoto.ruili.ProductList.utils.DigitalTrans;
import com.mivoto.ruili.ProductList.utils.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

public class WriteCommand {
    final String TAG = WriteCommand.class.getSimpleName();
    private final BluetoothLeService bluetoothLeService;

    public WriteCommand(BluetoothLeService bluetoothLeService) {
        this.bluetoothLeService = bluetoothLeService;
    }

    public void command1() {
        byte[] command1 = getCommand1Char();
        bluetoothLeService.writeData(command1);
    }


    public void command2() {

    }

    /**
     * A new byte array is zero-filled, so this command is 20 zero bytes.
     */
    private byte[] getCommand1Char() {
        byte[] bytes = new byte[20];

        return bytes;
    }

    public void asyncAllData(String aCase) {
    }


    public void setAlarmClock(int num, byte type, int hour, int minute,
                              boolean writeWeekBool, String describe, String data) {
    }

    /**
     * The message is UTF-8 encoded and cut to 50 bytes (100 hex characters). The length byte
     * carries "10" in its top two bits and the byte count in the lower six, so 12 bytes give
     * 10001100.
     */
    private void sendNoticeMSg(String strings) {

        try {
            if (TextUtils.isEmpty(strings)) return;
            String hexString = DigitalTrans.bytesToHex(strings.getBytes("UTF-8"));
            if (hexString.length() > 100) {
                hexString = hexString.substring(0, 100);
            }
            String ins = "10" + DigitalTrans.toBinaryPadded(hexString.length() / 2, 6);
            String binX = DigitalTrans.binaryToHex(ins) + hexString;
            Log.d(TAG, "sendNoticeMSg binary : " + ins);
            sendHexString(DigitalTrans.buildPacket("02", "01", binX));


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /*
    * 消息内容截断为最多99字节，
    * 按每包20字节（40个十六进制字符）分包发送
    * */
    public void notifyMessage(int type, String s) {
        String binary = DigitalTrans.intToHex(type);
        try {
            String hexString = DigitalTrans.bytesToHex(s.getBytes("UTF-8"));
            if (hexString.length() > 198) {
                hexString = hexString.substring(0, 198);
            }
            // The length byte counts the truncated payload, at most 99 bytes, which fits its eight
            // bits.
            String s1 = DigitalTrans.toBinaryPadded(hexString.length() / 2, 8);
            String binX = DigitalTrans.binaryToHex(s1) + hexString;
            Log.d(TAG, "notifyMessage binary : " + s1);
            String s2 = DigitalTrans.buildPacket("02", binary, binX);
            // A 60-character packet goes out as 40 characters, a 100 ms pause, then the remaining
            // 20.
            while (s2.length() > 40) {
                String substring = s2.substring(0, 40);
                bluetoothLeService.writeData(DigitalTrans.hexToBytes(substring));
                s2 = s2.substring(40, s2.length());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            bluetoothLeService.writeData(DigitalTrans.hexToBytes(s2));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public void findBand(int type) {
        sendHexString("ab00000300000000010018");
    }


    /**
     * Splits like notifyMessage but pauses 10 ms. The final piece of at most 40 characters is
     * always written after the loop, so 50 characters go out as 40 and then 10.
     */
    public void sendHexString(String data) {
        while (data.length() > 40) {
            String mHex = data.substring(0, 40);
            bluetoothLeService.writeData(DigitalTrans.hexToBytes(mHex));
            data = data.substring(40, data.length());
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        bluetoothLeService.writeData(DigitalTrans.hexToBytes(data));
    }

    public void setUnLostRemind(boolean type) {
    }

    /*
     * type     久坐使能 byte(1:开 0：关)
     *
     * startTime 开始时间 string
     *
     * endTime 结束时间 string
     *
     * */
    public void setLongSitRemind(int type, int time, String startTime, String endTime) {
        System.out.println("startTime: " + startTime);
        System.out.println("endTime: " + endTime);
        String s = type == 1 ? "1" : "0";
        // The interval code is 001 for up to 60 minutes and 010 for anything longer.
        String mt = time<=60 ? "001" : "010";

        // Both times must contain a colon with a number on each side, or the split and parse
        // throw.
        String[] split = startTime.split(":");
        int startHour = Integer.parseInt(split[0]);
        int startMin = Integer.parseInt(split[1]);

        String[] endSplit = endTime.split(":");
        int endHour = Integer.parseInt(endSplit[0]);
        int endMin = Integer.parseInt(endSplit[1]);

        // One enable bit, three interval bits, 5+6 bits for the start, 5+6 bits for the end and 6
        // padding bits make 32 bits. Enabled, 60 minutes, 09:00 to 18:30 gives 1 001 01001 000000
        // 10010 011110 000000.
        String c = DigitalTrans.toBinaryPadded(startHour, 5) + DigitalTrans.toBinaryPadded(startMin, 6) + DigitalTrans.toBinaryPadded(endHour, 5) + DigitalTrans.toBinaryPadded(endMin, 6) + "000000";

        String data = DigitalTrans.binaryToHex(s + mt + c);
        String timeBuffer = DigitalTrans.buildPacket("01", "07", data);
        Log.d(TAG, "setLongSitRemind: "+timeBuffer);
        sendHexString(timeBuffer);

    }


    /*发送电话*/
    public void sendCallInfo(String phone, String name) {
        // The name is sent when present; a null or empty name falls back to the number.
        sendNoticeMSg((name == null || name.equals("")) ? phone : name);
    }

    /**
     * 关闭电话通知
     */
    public void sendOffHookCommand() {
        bluetoothLeService.writeData(DigitalTrans.hexToBytes("68010100016B16"));
    }

    /**
     * Re-posts itself each second, so the poll repeats until sendRateTestCommand(3) removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            bluetoothLeService.writeData(DigitalTrans.hexToBytes("68060100006f16"));
            mHandler.postDelayed(this, 1000);
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the poll runs on that thread.
     */
    Handler mHandler = new Handler() {};
    int findNum = 0;

    /*
    * type   2 开始测试（每秒轮询一次） 3 结束测试
    * */
    public void sendRateTestCommand(int type) {
        if (type == 2) {
            bluetoothLeService.writeData(DigitalTrans.hexToBytes("68060100017016"));
            mHandler.postDelayed(runnable, 1000L);
        } else if (type == 3) {
            // removeCallbacks clears every pending post of this runnable, so one stop also ends
            // loops started by repeated starts.
            mHandler.removeCallbacks(runnable);
            bluetoothLeService.writeData(DigitalTrans.hexToBytes("68060100027116"));
        }
    }

    /**
     * 配置功能提醒的开关，未知类型不发送
     *
     * @param on 提醒的开关，true表示打开
     */
    public void openFuncRemind(int type, boolean on) {
        String name = "";
        switch (type) {
            case 6:
                name = "0b";
                break;
            case 0:
                name = "0a";
                break;
            case 8:
                name = "0e";
                break;
            case 3:
                name = "02";
                break;
            case 1:
                name = "09";
                break;
            case 10:
                name = "06";
                break;
            case 2:
                name = "03";
                break;
            default:
                return;
        }
        // The feature code picks one command byte, then the hex of 1 (on) or 0 (off) is appended
        // before framing.
        String removeSpace = DigitalTrans.buildFrame("6805030000" + name + DigitalTrans.intToHex(on ? 1 : 0));
        bluetoothLeService.writeData(DigitalTrans.hexToBytes(removeSpace));
    }


    public void setPhoneType(int type) {
        // Appends 01 when the language code is 401, as WeekUtils uses it, and 00 otherwise.
        sendHexString("ab0000070000000001001b000200" + (type == 401 ? "01": "00"));
    }

    public void correctTime() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR) - 2000;
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);
        long mils = System.currentTimeMillis();
        int hour = TimeUtil.getHour(mils);
        int minute = TimeUtil.getMinute(mils);
        int second = TimeUtil.getSecond(mils);
        // Year since 2000 in 6 bits (up to 2063), then month 4, day 5, hour 5, minute 6 and second
        // 6 bits make 32 bits, or four bytes. With the 26-character prefix the frame is 34 hex
        // characters (17 bytes), so it fits one write.
        String mYear = DigitalTrans.toBinaryPadded(year, 6);
        String mMonth = DigitalTrans.toBinaryPadded(month, 4);
        String mDay = DigitalTrans.toBinaryPadded(day, 5);
        String mHour = DigitalTrans.toBinaryPadded(hour, 5);
        String mMinute = DigitalTrans.toBinaryPadded(minute, 6);
        String mSecond = DigitalTrans.toBinaryPadded(second, 6);
        String time = "AB0000090000000001000100" + "04" + DigitalTrans.binaryToHex(mYear + mMonth + mDay + mHour + mMinute + mSecond);
        Log.d(TAG, time);
        bluetoothLeService.writeData(DigitalTrans.hexToBytes(time));
    }

    public void deleteDevicesAllData() {
    }

    public void setTakePhoto(String k02) {
        String send = DigitalTrans.buildFrame("" + k02);
        bluetoothLeService.writeData(DigitalTrans.hexToBytes(send));
    }

    public void getRealtimeData() {
        bluetoothLeService.writeData(DigitalTrans.hexToBytes("68060100006F16"));
    }


}
