/*
 * Drives a BLE wristband over the "ZNSB" protocol behind the shared SDK interface. Each command is
 * a hex string: a two-digit code and a fixed-length payload joined by DigitalTrans.buildCommand,
 * then sent through WriteCommand. DataProcessing reports replies back into this object's onResult,
 * which forwards result codes to mIDataCallback and sends the next request, so one sync runs as a
 * chain of reply-then-request steps. The isSyingOper flag decides whether a msgId 6 reply starts
 * that chain. Many interface methods are empty or return fixed capability values.
 */
package com.mivoto.ruili.ProductList.znsb;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivoto.ruili.ProductList.BleBaseSdk;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductList.utils.DigitalTrans;
import com.mivoto.ruili.ProductList.utils.TimeUtil;
import com.mivoto.ruili.ProductList.utils.WeekUtils;
import com.mivoto.ruili.ProductNeed.Jinterface.ICommonSDKIntf;
import com.mivoto.ruili.ProductNeed.Jinterface.IWathchListener;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.entity.Clock;
import com.mivoto.ruili.manager.ClockManager;
import com.mivoto.ruili.manager.DeviceOtherInfoManager;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;
import com.mivoto.ruili.utils.WriteStreamAppend;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ZnsbSdk extends BleBaseSdk implements IWathchListener {

    /** 指令操作类 */
    private WriteCommand mWriteCommand;

    private DataProcessing mDataProcessing;
    final String TAG = "ZnsbSdk";

    private static ZnsbSdk mInstance;
    ClockManager clockManager;
    DeviceOtherInfoManager deviceOtherInfoManager;
    MySharedPf mySharedPf;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so fields
     * such as isSyingOper, timeIndex and configHandler are shared by every caller.
     */
    public static ICommonSDKIntf getInstance() {
        if (mInstance == null) {
            mInstance = new ZnsbSdk();
        }
        return mInstance;
    }

    private ZnsbSdk() {

    }

    /**
     * Checks whether the language code of the context's current locale ends with "zh"; it reads
     * mContext, so it only works after initialize has run.
     */
    private boolean isZh() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * The managers are created only when the base initialization succeeds; until then
     * clockManager, deviceOtherInfoManager and mySharedPf are null, and setTimeAndClock or
     * startSyncConfig would throw on them.
     */
    @Override
    public boolean initialize(Context context) {
        if (!super.initialize(context)) {
            return false;
        }

        mDataProcessing = DataProcessing.getInstance();
        mDataProcessing.setHeartRateListener(this);
        mDataProcessing.setSleepListener(this);
        mDataProcessing.setStepListener(this);
        mDataProcessing.setDataCallback(this);
        mDataProcessing.setWathchListener(this);

        deviceOtherInfoManager = DeviceOtherInfoManager.getInstance(mContext);
        clockManager = ClockManager.getInstance(mContext);
        mySharedPf = MySharedPf.getInstance(mContext);
        return true;
    }

    @Override
    public void onChildBleServiceInitOK() {
        // Every send method dereferences mWriteCommand, so any command issued before this callback
        // throws NullPointerException.
        mWriteCommand = new WriteCommand(mBluetoothLeService);
    }

    @Override
    public void refreshBleServiceUUID() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.updateServiceUUID("ZNSB");
        }
    }

    @Override
    public void initService() {
        mBLEServiceOperate.setDeviceType("ZNSB");
    }

    /**
     * Only codes 19, 20 and 21 are forwarded, unchanged and always as success; conn_result is not
     * consulted and other codes are dropped.
     */
    @Override
    public void OnConnetionStateResult(boolean conn_result, int cmd) {
        System.out.println("----------data: " + cmd);
        if (cmd == 19) {
            mIDataCallback.onResult(null, true, 19);
        } else if (cmd == 20) {
            mIDataCallback.onResult(null, true, 20);
        } else if (cmd == 21) {
            mIDataCallback.onResult(null, true, 21);
        }

    }

    /**
     * Sets isSyingOper first so that onResult does not drop the band's msgId 6 reply. It then
     * reads the configuration, blocks the calling thread for 100 ms, and sends the time and alarm.
     */
    @Override
    public void syncAllStepData() {
        mIDataCallback.onResult(null, true, 6);
        isSyingOper = true;
        readBraceletConfig();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        setTimeAndClock();
    }

    @Override
    public void changeMetric(boolean isMetric) {

    }

    @Override
    public Map<Integer, Integer> queryOneHourStep(String date) {
        // Loads the stored step record for the current account and the given date, and returns its
        // per-hour map.
        return SqlHelper.getInstance().queryStep(HardSdk.getInstance().getAccount(), date).getStepOneHourInfo();
    }

    @Override
    public void noticeRealTimeData() {

    }

    @Override
    public void startRateTest() {

    }

    @Override
    public void stopRateTest() {

    }

    @Override
    public void findBand(int op) {
    }

    @Override
    public void findBattery() {
        readBraceletConfig();
    }

    @Override
    public void setDistrub(boolean open, boolean am_s, boolean am_e, boolean pm_s, int startHour, int startMiunte) {

    }

    public boolean isSupportUnLostRemind(String firmwareId) {
        return true;
    }

    public boolean isSupportTakePhoto() {
        return true;
    }

    public boolean isSupportChangePalming() {
        return false;
    }

    public boolean isSupportHeartRate(String firmwareId) {
        return true;
    }

    /**
     * Fixed ten-character flag string: the first six positions are 1 and the last four are 0.
     */
    public String getSupportNoticeFunction() {
        return "1111110000";
    }


    @Override
    public void unBindUser() {

    }

    @Override
    public void syncAllHeartRateData() {

    }

    @Override
    public void syncAllSleepData() {

    }

    public boolean isSupportSetSedentarinessTime() {
        return true;
    }

    public boolean isSupportWristScreen() {
        return true;
    }

    private void setTimeAndClock() {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1; the year is sent as an offset from 2000.
        int year = cal.get(Calendar.YEAR) - 2000;
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        long curMillis = System.currentTimeMillis();

        int hour = TimeUtil.getHour(curMillis);
        int min = TimeUtil.getMinute(curMillis);
        int sec = TimeUtil.getSecond(curMillis);
        // Only the first stored clock is sent. With no clocks the alarm stays "000000" and repeat
        // stays "00".
        List<Clock> list = clockManager.loadClocks("ZNSB");//只取第一个闹钟
        String alaramText = "000000";
        String repeat = "00";
        if (list.size() != 0) {
            boolean open = list.get(0).isEnable;
            String string = list.get(0).getTime();
            // The stored time must look like "HH:MM" with numeric parts, or this throws. For
            // "07:30" enabled, alaramText is intToHex(7) + intToHex(30) + "01".
            String hh = DigitalTrans.intToHex(Integer.valueOf(string.split(":")[0]));
            String mm = DigitalTrans.intToHex(Integer.valueOf(string.split(":")[1]));

            String hu = hh + mm;
            alaramText = open ? hu + "01" : hu + "00";
            repeat = DigitalTrans.intToHex(WeekUtils.parseWeekMask(list.get(0).repeat));
        }

        // A year offset of exactly 20 is replaced by 37 before encoding; every other year is sent
        // as its offset.
        String yearString = year == 20 ? DigitalTrans.intToHex(37) : DigitalTrans.intToHex(year);
        String monthString = DigitalTrans.intToHex(month);
        String dayString = DigitalTrans.intToHex(day);
        String hourString = DigitalTrans.intToHex(hour);
        String minString = DigitalTrans.intToHex(min);
        String secondString = DigitalTrans.intToHex(sec);
        // The 12-hour flag comes from deviceOtherInfoManager, not from the argument passed to
        // setClockFormat.
        String show12Hour = deviceOtherInfoManager.isClockFormat() ? "01" : "00";
        String stringAlarm = alaramText;

        // Payload order: year, month, day, hour, minute, second, 12-hour flag, alarm hour, alarm
        // minute, alarm on/off, repeat mask, then six zero hex digits. It is sent under command
        // code "01".
        String value = yearString + monthString + dayString + hourString + minString + secondString
                + show12Hour + stringAlarm + repeat + "000000";
        WriteStreamAppend.writeLog(" 发送数据：" + value + " 12小时制：" + show12Hour);
        Log.d(TAG, "weekPeriod: " + repeat);
        String cmd = DigitalTrans.buildCommand("01", value);
        mWriteCommand.sendHexString(cmd);
    }

    public void setWristStatus(boolean open) {

    }

    @Override
    public void setWristStatus(boolean enable, int StartTime, int EndTime) {

    }

    public void resetBracelet() {

    }

    public void queryDeviceVesion() {
    }

    public boolean isVersionAvailable(String version) {
        return false;
    }

    public void openFuncRemind(int firewall, boolean enableReminder) {

    }

    public boolean isSupportFindBand() {
        return true;
    }

    public boolean isSupportFindPhone() {
        return false;
    }

    //APP控制心率检测开关
    public void changeAutoHeartRate(boolean start) {

    }

    public void readAlarmListFromBand() {

    }

    public void setAlarmClcok(int alarmType, byte weekPeat, int hour, int min, boolean start) {

    }

    public void setMeetingRemind(boolean open, int remindType, int hour, int min, int interval, int interCount) {

    }

    public void readNoticeConfigFromBand() {

    }

    public void syncNoticeConfig() {

    }

    public void syncHeartData(int dayIndex) {

    }

    public void stopVibration() {

    }

    @Override
    public void changePalming(boolean start) {

    }

    public void startBloodTest() {

    }

    public void stopBloodTest() {

    }

    //软件OTA升级
    @Override
    public void startUpdateBLE() {

    }

    public void cancelUpdateBle() {
    }

    public boolean isSupportBloodPressure(String firmwareId) {
        return false;
    }

    @Override
    public void startAutoHeartTest(boolean open) {

    }

    public int getAlarmNum() {
        return 0;
    }

    public int getSupportAlarmNum() {
        return 8;
    }

    @Override
    public void setDrinkWater(boolean open, int min, int startTime, int endTime) {

    }

    @Override
    public void sendSedentaryRemindCommand(int startHour, int endHour, int feq, int repeat, boolean open) {
    }
    @Override
    public void setBpSetting(int curValue, int minValue){

    }

    /**
     * Command "43" with a payload of fourteen zero bytes. onResult sends it when a msgId 6 reply
     * arrives during a sync.
     */
    void getSportInfo() {
        String value = "00 00 00 00 00 00 00 00 00 00 00 00 00 00".replaceAll(" ", "");
        String cmd = DigitalTrans.buildCommand("43", value);
        mWriteCommand.sendHexString(cmd);
    }


    /**
     * The day offset is encoded by TimeUtil.dayOffsetToHex, followed by "0000" and eleven zero
     * bytes, under command "07". onResult asks for offset 0 on msgId 2, then for whatever Integer
     * arrives with msgId 7.
     */
    void getCalAndInfo(int dayOfset) {
        String op = TimeUtil.dayOffsetToHex("" + dayOfset) + "0000";
        String value = (op + " 00 00 00 00 00 00 00 00 00 00 00").replaceAll(" ", "");
        String cmd = DigitalTrans.buildCommand("07", value);
        mWriteCommand.sendHexString(cmd);
    }

    public void setHeightAndWeight(int height, int weight, int age, String sex, String wP) {
        // Only the exact string "男" gives "01"; null or any other value gives "00".
        sex = ((sex != null && sex.equals("男")) ? "01" : "00");
        // Sex, age, height and weight are each hex-encoded, then padded with twenty zero hex
        // digits. The wP argument is not used.
        String value = sex + DigitalTrans.intToHex(age) + DigitalTrans.intToHex(height)
                + DigitalTrans.intToHex(weight) + "00000000000000000000";
        String cmd = DigitalTrans.buildCommand("02", value);
        mWriteCommand.sendHexString(cmd);
    }

    /**
     * Command "05" with an all-zero payload. findBattery and configHandler reuse it, so a battery
     * query and a config read are the same request.
     */
    public void readBraceletConfig() {
        String value = "0000000000000000000000000000";
        String cmd = DigitalTrans.buildCommand("05", value);
        mWriteCommand.sendHexString(cmd);
    }

    @Override
    public void measureWacthRealData(boolean open) {
        // The first byte is 01 to start real-time measurement and 00 to stop it, followed by
        // thirteen zero bytes, under command "06".
        String value = (open ? "01" : "00") + "00000000000000000000000000";
        String cmd = DigitalTrans.buildCommand("06", value);
        mWriteCommand.sendHexString(cmd);
    }

    @Override
    public void setTarget(int stepTarget, int calorieTarget) {

    }

    @Override
    public void setUnLostRemind(boolean on) {
        mWriteCommand.setUnLostRemind(on);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so that
     * thread must have one. Message 10 comes from startSyncConfig. It reports 999, then sends a
     * fresh config read after normal dispatch.
     */
    private Handler configHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 10) {
                mIDataCallback.onResult(null, true, 999);
                readBraceletConfig();
            }
        }
    };

    @Override
    public void startSyncConfig() {
        Log.d(TAG, "startSyncConfig...........");
        // Reports progress 80 with code 501 before sending time and alarm through setClockFormat,
        // which also clears isSyingOper.
        mIDataCallback.onResult(80, true, 501);
        setClockFormat(deviceOtherInfoManager.isClockFormat());


        int weightUnit = mySharedPf.getInt("weightType", 1);
        int heightUnit = mySharedPf.getInt("heightType", 1);
        String height = "172";
        // Unit 0 means the stored value is imperial and is converted: feet to centimetres for
        // height, pounds to kilograms for weight. Otherwise the stored metric value is used, with
        // defaults 172 and "60.0".
        if (heightUnit == 0) {//0 英制 1公制
            height = mySharedPf.getString("height");
            height = Utils.feetToCm(height);
        } else {
            height = mySharedPf.getString("height", "172");
        }
        String weight = "60.0";
        if (weightUnit == 0) {//0 lb  1 kg
            weight = mySharedPf.getString("weight");
            weight = Utils.poundToKg(weight);
        } else {
            weight = mySharedPf.getString("weight", "60.0");
        }
        // Age is the current year minus the birth year before the first "-"; month and day are
        // ignored.
        String age = mySharedPf.getString("birth", "1995-02-01");
        String[] splitStr = age.split("-");
        int year_birth = Integer.valueOf(String.valueOf(splitStr[0]));
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int ype = nowYear - year_birth;
        String male = mySharedPf.getString("sex", "男");
        // Weight is cut at the decimal point, so "60.0" becomes 60 and "72.9" becomes 72. Height
        // must already be an integer string, or Integer.valueOf throws.
        setHeightAndWeight(Integer.valueOf(height), Integer.valueOf(weight.split("\\.")[0]), ype, male, "");

        // Stops real-time measurement, then queues message 10 for 2000 ms later so a config read
        // follows the profile write.
        measureWacthRealData(false);
        configHandler.sendEmptyMessageDelayed(10, 2000);
    }

    /**
     * True only between syncAllStepData and the next setClockFormat or setAlarmList. While it is
     * false, onResult ignores msgId 6.
     */
    boolean isSyingOper = false;

    /**
     * is12Hour is only logged; the flag actually sent is read again from deviceOtherInfoManager
     * inside setTimeAndClock.
     */
    @Override
    public void setClockFormat(boolean is12Hour) {
        isSyingOper = false;
        WriteStreamAppend.writeLog(" 是否12 小时制：" + is12Hour);
        setTimeAndClock();
    }

    /**
     * Returns the current year minus the year before the first "-", as a decimal string. A birth
     * string without a numeric leading part throws NumberFormatException.
     */
    String getYearOld(String age) {
        String[] splitStr = age.split("-");
        int year_birth = Integer.valueOf(String.valueOf(splitStr[0]));
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        return (nowYear - year_birth) + "";
    }

    @Override
    public void onResult(Object data, boolean success, int msgId) {
        // Base handling runs first, then the step chain. msgId 6 starts it with sport info, msgId
        // 2 moves on to day 0 with progress 60, msgId 7 requests the next reported day, and the
        // remaining listed codes are forwarded.
        super.onResult(data, success, msgId);
        Log.d(TAG, " onresult: " + success + " isSyingOper:" + isSyingOper);
        if (msgId == 6) {
            if (!isSyingOper) {  //同时只能一个操作
                return;
            }
            timeIndex = 0;
            mIDataCallback.onResult(null, true, 6);
            mIDataCallback.onResult(null, true, 56);
            getSportInfo();
        } else if (msgId == 1) {
            mIDataCallback.onResult(null, true, 6);
        } else if (msgId == 2) {
            mIDataCallback.onResult(null, true, 2);
            mIDataCallback.onResult(60, true, 501);
            getCalAndInfo(0);
        } else if (msgId == 199) {
            Log.d(TAG, " SYNC_FINISH");
            mIDataCallback.onResult(null, true, 199);
        } else if (msgId == 122) {
            mIDataCallback.onResult(null, true, 122);
        } else if (msgId == 7) {
            Log.d(TAG, " HEART_SYNCING");
            // data must be a non-null Integer here, or the cast and unboxing throw.
            getCalAndInfo(((Integer) data));
        } else if (msgId == 200) {
            mIDataCallback.onResult(null, true, 200);
        } else if (msgId == 403) {
            mIDataCallback.onResult(data, true, 403);
        } else if (msgId == 300) {
            mIDataCallback.onResult(data, true, 300);
        }

    }

    int timeIndex = 0;
    /**
     * One-shot 2-second timer. When it runs to completion it asks the band to correct its time and
     * resets timeIndex; onSynchronizingResult cancels it on status 11.
     */
    private CountDownTimer cdtSync = new CountDownTimer(2 * 1000, 2 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            System.out.println("CountDownTimer cdtSync");
            mWriteCommand.correctTime();
            timeIndex = 0;
        }
    };

    int lastHeart = 0;

    @Override
    public void onSynchronizingResult(String dataType, boolean success, int countPercent) {
        // countPercent is used as a status code here, not as a percentage. 11 reports 56 and
        // cancels cdtSync; 13 is only logged.
        if (countPercent == 11) {
            mIDataCallback.onResult(null, true, 56);
            cdtSync.cancel();
        } else if (countPercent == 13) {
            Log.d(TAG, "心率同步中---。。。。");
        }

    }

    @Override
    public void onHeartRateChange(int rate, int calorie) {

    }

    @Override
    public void onStepChange(int step, float calorie, int distance) {
        // Real-time values are forwarded only when a subject is registered; otherwise they are
        // dropped.
        if (mIRealDataSubject != null) {
            mIRealDataSubject.onRealValue(step, calorie, distance, true);
        }
    }

    public void onCountChanged(int step, int calorie, int distance, int hear) {

    }

    @Override
    public void onSleepChange() {

    }

    @Override
    public void sendCallOrSmsInToBLE(String number, int msgType, String name, String msgContent) {
        Log.d(TAG, "sendCallOrSmsInToBLE: smsType:" + msgType + " contact:" + name + " content:" + msgContent);
        // Only calls (2) and SMS (3) reach the band; an SMS is sent as notification type 1, and
        // other message types are ignored.
        if (msgType == 2) {// 来电提醒
            mWriteCommand.sendCallInfo(number, name);
        } else if (msgType == 3) {// 短信提醒
            mWriteCommand.notifyMessage(1, msgContent);
        }
    }

    @Override
    public void sendOffHookCommand() {//取消来电提醒
        mWriteCommand.sendOffHookCommand();
    }

    @Override
    public void sendQQWeChatTypeCommand(int apptype, String notifyMessageCont) {
        // Maps app types to band notification types: 0→3, 1→2, 7→4, 6→5, 13→6, 8→7, and any other
        // value→1. For example, apptype 13 is sent as type 6.
        int type = 1;
        if (apptype == 0) type = 3;
        else if (apptype == 1) type = 2;
        else if (apptype == 6) type = 5;
        else if (apptype == 8) type = 7;
        else if (apptype == 13)
            type = 6;
        else if (apptype == 7) type = 4;
        mWriteCommand.notifyMessage(type, notifyMessageCont);
    }

    public boolean isSupportDisturbMode() {
        return true;
    }

    @Override
    public void setAlarmList(List list) {
        // The passed list is ignored. The band receives the first clock stored in ClockManager,
        // which must already hold the new alarms.
        isSyingOper = false;
        mIDataCallback.onResult(null, true, 74);
        setTimeAndClock();
    }

    @Override
    public boolean isSupportWristTimeSetting() {
        return false;
    }

    @Override
    public void setTakeMedicineRemind(boolean open, int interval, int startTime, int endTime) {
    }


    @Override
    public void openTakePhotoFunc(boolean open) {
        // The band takes "01" to turn the photo function on and "00" to turn it off.
        if (open) mWriteCommand.setTakePhoto("01");
        else mWriteCommand.setTakePhoto("00");
    }

    @Override
    public void syncBraceletDataToDb() {

    }


    public boolean isSupportHeShuiTimeSetting() {
        return false;
    }

}
