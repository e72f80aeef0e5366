/*
 * Bridges the app and a wristband of device type "ZH" as a single shared instance: it turns stored
 * settings into device command strings and relays device events to the app's callbacks. Most
 * settings are packed as binary strings of fixed-width fields, turned into hex and wrapped by
 * DigitalTrans.buildPacket with group "01" and a command code; on/off switches are sent as fixed
 * hex frames. Device events arrive through onResult, onSynchronizingResult and the heart, sleep
 * and step methods, which initialize registers with DataProcessing. Those events go on to
 * mIDataCallback or mIRealDataSubject, and stateCode 501 carries a progress percentage. initialize
 * must run before step events and startSyncConfig, and onChildBleServiceInitOK must run before any
 * command, because those calls set the fields they read.
 */
package com.mivoto.ruili.ProductList.zh;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mivoto.ruili.ProductList.BleBaseSdk;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductList.utils.DigitalTrans;
import com.mivoto.ruili.ProductList.utils.TimeUtil;
import com.mivoto.ruili.ProductList.utils.WeekUtils;
import com.mivoto.ruili.ProductNeed.Jinterface.IBloodPressureListener;
import com.mivoto.ruili.ProductNeed.Jinterface.ICommonSDKIntf;
import com.mivoto.ruili.ProductNeed.entity.HeartRateModel;
import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.entity.Clock;
import com.mivoto.ruili.homepage.sleep.SleepSharedPf;
import com.mivoto.ruili.manager.ClockManager;
import com.mivoto.ruili.manager.DeviceOtherInfoManager;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the heart, sleep, step and data listener for DataProcessing, and also as the blood
 * pressure listener, whose callback here does nothing.
 */
public class ZhSdk extends BleBaseSdk implements IBloodPressureListener {
    final String TAG = "ZhSdk";
    private WriteCommand mWriteCommand;
    private DataProcessing mDataProcessing;
    int timeIndex = 0;
    private static ZhSdk mInstance;
    /**
     * One-shot two-second timer whose finish starts a full step sync. It is cancelled when
     * onResult gets code 6 or 1 and when onSynchronizingResult gets code 11, so a sync that is
     * already under way is not started again.
     */
    private CountDownTimer cdtSync = new CountDownTimer(2 * 1000, 2 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            System.out.println("CountDownTimer cdtSync");
            syncAllStepData();
        }
    };

    private ZhSdk() {
    }

    /**
     * Creates the instance on the first call and returns the same one after that. The constructor
     * is private, so this is the only way to get the object.
     */
    public static ICommonSDKIntf getInstance() {
        if (null == mInstance) {
            mInstance = new ZhSdk();
        }

        return mInstance;
    }

    /**
     * Formats a Date as 24-hour hour and minute, for example 14:05, with a new formatter on each
     * call.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    public void initService() {
        // The same "ZH" tag is used to pick the service UUID in refreshBleServiceUUID and to load
        // clocks in startSyncConfig.
        mBLEServiceOperate.setDeviceType("ZH");
    }

    @Override
    public void onChildBleServiceInitOK() {
        // Every command method reads mWriteCommand, so none of them may run before this callback
        // has built it on the live BLE service.
        mWriteCommand = new WriteCommand(mBluetoothLeService);
    }

    @Override
    public void OnConnetionStateResult(boolean result, int stateCode) {
        System.out.println("----------data: "+stateCode);
        Log.d(TAG, "OnConnetionStateResult: result:+"+result+" status:"+stateCode+" \n");
        if (stateCode == 19) {
            mIDataCallback.onResult(null, true, 19);
        } else if (stateCode == 20) {
            mIDataCallback.onResult(null, true, 20);
        } else if (stateCode == 21) {
            mIDataCallback.onResult(null, true, 21);
        }
    }

    @Override
    public boolean initialize(Context context1) {
        // If base setup fails, the method returns false before any listener is registered and
        // before mySharedPf and deviceOtherInfoManager are set.
        if (!super.initialize(context1)) {
            return false;
        }

        // Registers this object for every DataProcessing callback, so parsed device data comes
        // back into onHeartRateChange, onSleepChange, onStepChange and onResult.
        mDataProcessing = DataProcessing.getInstance();
        mDataProcessing.setHeartRateListener(this);
        mDataProcessing.setSleepListener(this);
        mDataProcessing.setStepListener(this);
        mDataProcessing.setDataCallback(this);
        mySharedPf = MySharedPf.getInstance(mContext);
        deviceOtherInfoManager = DeviceOtherInfoManager.getInstance(context1);
        return true;
    }

    @Override
    public void onResult(Object obj, boolean successful, int stateCode) {
        super.onResult(obj, successful, stateCode);
        if (stateCode == 6) {
            timeIndex = 0;
            mIDataCallback.onResult(null, true, 6);
            mIDataCallback.onResult(20, true, 501);
            cdtSync.cancel();
        } else if (stateCode == 1) {
            mIDataCallback.onResult(null, true, 6);
            mIDataCallback.onResult(20, true, 501);
            cdtSync.cancel();
            Log.d(TAG, "记步同步z。。。。");
        } else if (stateCode == 2) {
            Log.d(TAG, "记步完成。。。。");
            mIDataCallback.onResult(40, true, 501);
        } else if (stateCode == 3) {
            mIDataCallback.onResult(70, true, 501);
        } else if (stateCode == 4) {
            mIDataCallback.onResult(55, true, 501);
        } else if (stateCode == 199) {
            mIDataCallback.onResult(null, true, 199);
        } else if (stateCode == 122) {
            mIDataCallback.onResult(null, true, 122);
        } else if (stateCode == 109) {
            mIDataCallback.onResult(obj, true, 109);
        } else if (stateCode == 403) {
            mIDataCallback.onResult(obj, true, 403);
        } else if (stateCode == 404) {
            mIDataCallback.onResult(obj, true, 404);
        } else if (stateCode == 15) {
            mIDataCallback.onResult(null, true, 15);
        }
    }

    @Override
    public void onSynchronizingResult(String data, boolean successful, int stateCode) {
        // Code 11 maps to app code 56 and stops the retry timer. Code 12 is ignored, and code 13
        // is only logged.
        if (stateCode == 11) {
            mIDataCallback.onResult(null, true, 56);
            cdtSync.cancel();

        } else if (stateCode == 12) {
        } else if (stateCode == 13) {
            Log.d(TAG, "心率同步中---。。。。");
        }
    }

    /**
     * Keeps the last non-zero heart reading. stopRateTest reports it again, and startRateTest
     * clears it.
     */
    int lastHeart = 0;

    @Override
    public void onHeartRateChange(int currentHR, int state) {
        Log.d(TAG, "onHeartRateChange: "+currentHR +"  state: "+state);
            // Readings are dropped when no real-time subject is attached. A reading of 0 is passed
            // on but never overwrites lastHeart.
            if (mIRealDataSubject != null) {
                mIRealDataSubject.onRealCount(currentHR, state);
                if (currentHR!=0)
                    lastHeart=currentHR;
            }
    }

    private void updateTodayHeartRate() {
        // Pushes reading 0 with state 1; because the reading is 0, lastHeart stays as it was.
        onHeartRateChange(0, 1);
    }

    public void bloodPressureChanged(int sbp, int dbp, int status) {
    }

    @Override
    public void onSleepChange() {
        // Reads today's stored sleep for the current device and forwards it only when a record
        // exists and its total time is above zero.
        SleepModel sleep = SqlHelper.getInstance().querySleep(HardSdk.getInstance().getDeviceId(), TimeUtil.getCurrentDate());
        if (mIRealDataSubject != null && sleep!=null&&sleep.totalTime>0){
            mIRealDataSubject.onRealArrayData(sleep.getLightTime(), sleep.getDeepTime(),  sleep.getTotalTime(),
                    sleep.getSleepStatusArray(), sleep.getTimePointArray(),
                    sleep.getDuraionTimeArray());
        }
    }

    MySharedPf mySharedPf;
    DeviceOtherInfoManager deviceOtherInfoManager;

    @Override
    public void onStepChange(int wave, float movement, int batteryPower) {
        //计步

        if (null != mIRealDataSubject) {
            // A stored unit type of 0 means height is in feet and weight in pounds, and both are
            // converted to cm and kg; any other value reads them as stored, with defaults of 172
            // and 60.0. Height must be a whole-number string, because Integer.valueOf rejects a
            // decimal point.
            int weightUnit = mySharedPf.getInt("weightType", 1);
            int heightUnit = mySharedPf.getInt("heightType", 1);
            String height, weight;
            float distance = 0F;
            if (heightUnit == 0) {
                height = Utils.feetToCm(mySharedPf.getString("height"));
                // Distance is height*41*steps*0.0001 with the height in cm. For example, 172 and
                // 1000 steps give 705.2, which is passed on as 0.7052 km.
                distance = Integer.valueOf(height) * 41 * wave * 0.0001F;
            } else {
                height = mySharedPf.getString("height", "172");
                distance = Integer.valueOf(height) * 41 * wave * 0.0001F;
            }
            if (weightUnit == 0) {
                weight = Utils.poundToKg(mySharedPf.getString("weight"));
            } else {
                weight = mySharedPf.getString("weight", "60.0");
            }
            // Calories are the whole-kg part of the weight times 1.036 times
            // height*0.41*steps*0.00001. For 60 kg, 172 cm and 1000 steps: 0.7052 times 1.036
            // times 60 is 43.83, which is truncated to 43.
            int cal = (int) (Integer.valueOf(weight.split("\\.")[0]) * 1.036 * (Integer.valueOf(height) * 0.41 * wave * 0.00001F));// 卡路里
            Log.d(TAG, " onStepChange: "+weight+" height: "+height);
            // Distance is divided by 1000 here, so the subject gets kilometres while calories go
            // as a whole number.
            mIRealDataSubject.onRealValue(wave, distance / 1000.0F, cal, true);
        }
    }

    @Override
    public void setWristStatus(boolean state, int startTime, int endTime) {
        // The start and end times are not sent; only the on/off state reaches the band.
        setWristStatus(state);
    }


    @Override
    public Map<Integer, Integer> queryOneHourStep(String date) {
        // Returns the hourly map from the stored step record for this device and date.
        Map<Integer, Integer> map = SqlHelper.getInstance().queryStep(HardSdk.getInstance().getDeviceId(), date).getStepOneHourInfo();
        return map;
    }

    @Override
    public void noticeRealTimeData() {
    }

    public void stopVibration() {
    }

    /**
     * 查找手机
     *
     * @return
     */
    public boolean isSupportFindPhone() {
        return true;
    }

    /**
     * 计算指定星期周期性的值
     */
    private int calcRepeatValueByWeekPeriod(byte weekPeriod) {
        Log.d(TAG, " weekPeriod: "+weekPeriod);
        boolean[] weekDays = new boolean[7];
        for (int weekIndex = 0; weekIndex < 7; weekIndex++) {
            if ((weekPeriod & 0x01) == 0x01) {
                if (weekIndex == 0) {
                    weekDays[6] = true;
                } else {
                    weekDays[weekIndex - 1] = true;
                }
            }
            weekPeriod >>= 1;
        }
        int repeat = getTmpRepeatValue(weekDays);
        Log.d(TAG, " weekPeriod: "+weekPeriod+ "  calcRepeatValueByWeekPeriod:"+repeat);
        return repeat;
    }


    /**
     * 获取临时闹钟星期值
     */
    private int getTmpRepeatValue(boolean[] weekDays) {
        // Weights weekDays[i] by 2 to the power i, so the result ranges from 0 to 127.
        return (weekDays[0] ? 1 : 0) * 1
                + (weekDays[1] ? 1 : 0) * 2
                + (weekDays[2] ? 1 : 0) * 4
                + (weekDays[3] ? 1 : 0) * 8
                + (weekDays[4] ? 1 : 0) * 16
                + (weekDays[5] ? 1 : 0) * 32
                + (weekDays[6] ? 1 : 0) * 64;
    }

    /**
     * 开启拍照功能
     *
     * @param isOpen
     */
    @Override
    public void openTakePhotoFunc(boolean isOpen) {
        if (isOpen) {
            mWriteCommand.setTakePhoto("01");
        } else {
            mWriteCommand.setTakePhoto("00");
        }
    }

    public void openFuncRemind(int type, boolean isOpen) {
        mWriteCommand.openFuncRemind(type, isOpen);
    }

    @Override
    public void findBand(int times) {
        mWriteCommand.findBand(times);
    }

    @Override
    public void setUnLostRemind(boolean isShow) {
        mWriteCommand.setUnLostRemind(isShow);
    }

    // 闹钟开始时间：小时、分钟、序号、状态、星期的二进制串
    public String getStartClock(int time, boolean isOpen) {
        int hour = time < 180 ? time / 30 : time / 30 + 12;
        int minute = time * 2 % 60;
        String valueSerial = DigitalTrans.toBinaryPadded(0, 3);
        String valueState = DigitalTrans.toBinaryPadded(isOpen ? 1 : 0, 1);
        String valueWeek = DigitalTrans.toBinaryPadded(127, 7);
        return DigitalTrans.toBinaryPadded(hour, 5) + DigitalTrans.toBinaryPadded(minute, 6) + valueSerial + "000" + valueState + valueWeek;
    }

    // 闹钟清醒时间：小时、分钟、序号、状态、星期的二进制串
    public String getAwakeClock(int time, boolean isOpen) {
        // Uses the same two-minute steps as getStartClock but never adds 12 and uses serial 1; the
        // default of 180 gives 06:00.
        int hour = time / 30;
        int minute = time * 2 % 60;
        Log.v(TAG, "  setAwakeClock  hour: " + hour + " minitue: " + minute);
        String valueSerial = DigitalTrans.toBinaryPadded(1, 3);
        String valueState = DigitalTrans.toBinaryPadded(isOpen ? 1 : 0, 1);
        String valueWeek = DigitalTrans.toBinaryPadded(127, 7);
        return DigitalTrans.toBinaryPadded(hour, 5) + DigitalTrans.toBinaryPadded(minute, 6) + valueSerial + "000" + valueState + valueWeek;
    }

    @Override
    public void setAlarmList(List ls) {
        // Each record is a 15-bit date (6 bits for the year since 2000, 4 for the month, 5 for the
        // day) followed by a 25-bit clock, so 40 bits or 10 hex digits. The two sleep records
        // always come first, so three user clocks make 5 records, or 50 hex digits.
        Calendar m = Calendar.getInstance();
        int year = m.get(Calendar.YEAR) - 2000;
        int month = m.get(Calendar.MONTH) + 1;
        int day = m.get(Calendar.DAY_OF_MONTH);
        String valueY = DigitalTrans.toBinaryPadded(year, 6);
        String valueM = DigitalTrans.toBinaryPadded(month, 4);
        String valueD = DigitalTrans.toBinaryPadded(day, 5);
        Log.d(TAG, " ymd: " + year + " - " + month + " - " + day);
        // The getStartProgress value goes into getStartClock and the getEndProgress value into
        // getAwakeClock. The defaults are 0 and 180.
        int sleep = SleepSharedPf.getInstance(mContext).getEndProgress(3 * 60);
        int wake = SleepSharedPf.getInstance(mContext).getStartProgress(0);
        boolean isO = SleepSharedPf.getInstance(mContext).isClockOpen();
        String tmpValue = valueY + valueM + valueD
                + getStartClock(wake, isO);
        tmpValue += valueY + valueM + valueD + getAwakeClock(sleep, isO);
        // A null or empty list still sends the two sleep records, and in that case clockList and
        // clockSize keep their earlier values.
        if (ls != null && ls.size() > 0) {
            clockList = ls;
            clockSize = ls.size();
            for (int j = 0; j < clockSize; j++) {
                Clock c = (Clock) ls.get(j);
                // Each clock time must be "H:M" text with numeric parts; a value without a colon
                // throws on ts[1], and non-numeric parts throw in parseInt.
                String[] ts = c.getTime().split(":");
                int ti = Integer.parseInt(ts[0]);
                int tm = Integer.parseInt(ts[1]);
                String valueBH = DigitalTrans.toBinaryPadded(ti, 5);
                String valueBM = DigitalTrans.toBinaryPadded(tm, 6);
                String valueSerial = DigitalTrans.toBinaryPadded(c.getSerial(), 3);
                String valueState = DigitalTrans.toBinaryPadded(c.isEnable ? 1 : 0, 1);
                // The repeat mask goes through the device byte (Sunday bit 0), which the calculation reads.
                String valueWeek = DigitalTrans.toBinaryPadded(calcRepeatValueByWeekPeriod(WeekUtils.parseWeekMask(c.getRepeat())), 7);
                tmpValue += valueY + valueM + valueD + valueBH + valueBM + valueSerial + "000" + valueState + valueWeek;
                Log.d(TAG, "h:m " +ti+": "+tm+"  wk: "+valueWeek+" hexValue: "+DigitalTrans.binaryToHex(tmpValue)+" value : "+tmpValue);
            }
        }
        String mValue=DigitalTrans.buildPacket("01", "02", DigitalTrans.binaryToHex(tmpValue));
        Log.d(TAG, " clock tmpValue: " + mValue);
        mWriteCommand.sendHexString(mValue);
        // Code 74 is reported as soon as the frame is handed to WriteCommand, without waiting for
        // any reply from the band.
        mIDataCallback.onResult(null, true, 74);
    }

    int clockSize = 0;
    List<Clock> clockList;

    String getYearOld(String birth) {
        // Takes the text before the first "-" as the birth year and returns the current year minus
        // it, ignoring month and day.
        int year = Integer.valueOf(String.valueOf(birth.split("-")[0]));
        return "" + (Calendar.getInstance().get(Calendar.YEAR) - year);
    }

    /**
     * 设置 身高 体重  年龄 性别 病史（不用管）
     */
    public void setHeightAndWeight(int height, int weight, int years, String sexName, String nexthealth) {
        // Only a null value or "女" sends sex bit 0; any other text sends 1. The health text is not
        // used.
        String sex = "1";
        if (sexName == null || sexName.equals("女")) {
            sex = "0";
        }
        int age = years;
        // Packs 1 sex bit, 7 bits of age, 8 of height, 8 of weight and 8 zero bits, which is 32
        // bits or 8 hex digits for command 04.
        String tmpValue=sex+DigitalTrans.toBinaryPadded(age, 7)
                +DigitalTrans.toBinaryPadded(height, 8)
                +DigitalTrans.toBinaryPadded(weight, 8)
                +"00000000";
        String mValue=DigitalTrans.buildPacket("01", "04", DigitalTrans.binaryToHex(tmpValue));
        Log.d(TAG, " mvalue: " + mValue+" binary: "+tmpValue);
        mWriteCommand.sendHexString(mValue);
    }

    public void setMeetingRemind(boolean isOpen, int year, int month, int day, int hour, int minute) {
        String valueState = isOpen ? "1" : "0";
        // Packs the date and time in 26 bits, then 6 zero bits, the state bit and 7 zero bits,
        // which is 40 bits for command 17.
        String tmpValue = DigitalTrans.toBinaryPadded(year - 2000, 6)
                + DigitalTrans.toBinaryPadded(month, 4)
                + DigitalTrans.toBinaryPadded(day, 5)
                + DigitalTrans.toBinaryPadded(hour, 5)
                + DigitalTrans.toBinaryPadded(minute, 6)
                + "000000" + valueState + "0000000";
        Log.d(TAG, "setMeetingRemind binaryData: " + tmpValue);
        String mValue = DigitalTrans.buildPacket("01", "17", DigitalTrans.binaryToHex(tmpValue));
        Log.d(TAG, "setMeetingRemind mValue: " + mValue);
        mWriteCommand.sendHexString(mValue);
    }

    @Override
    public void setDrinkWater(boolean isOpen, int interval, int startTime, int endTime) {
        // The interval in minutes becomes interval/60+1 in 3 bits, so 60 gives 2 and 120 gives 3.
        // Start and end are minutes since midnight; 510, for example, becomes 8 h 30 min. The
        // total is 32 bits for command 16.
        String valueInterval = DigitalTrans.toBinaryPadded(interval / 60 + 1, 3);
        String valueState = isOpen ? "1" : "0";
        int startHour = startTime / 60;
        int startMinute = startTime % 60;
        int endHour = endTime / 60;
        int endMinute = endTime % 60;
        String tmpValue = valueState + valueInterval
                + DigitalTrans.toBinaryPadded(startHour, 5)
                + DigitalTrans.toBinaryPadded(startMinute, 6)
                + DigitalTrans.toBinaryPadded(endHour, 5)
                + DigitalTrans.toBinaryPadded(endMinute, 6)
                + "000000";
        Log.d(TAG, "setDrinkWater binaryData: " + tmpValue);
        String mValue = DigitalTrans.buildPacket("01", "16", DigitalTrans.binaryToHex(tmpValue));
        Log.d(TAG, "setDrinkWater mValue: " + mValue);
        mWriteCommand.sendHexString(mValue);
    }

    @Override
    public void setTakeMedicineRemind(boolean isOpen, int interval, int startTime, int endTime) {
        String valueState = isOpen ? "1" : "0";
        int startHour = startTime / 60;
        int startMinute = startTime % 60;
        int endHour = endTime / 60;
        int endMinute = endTime % 60;
        // Has the same layout as the drink-water command, except that the interval is sent
        // unchanged in the last 6 bits, which hold 0 to 63, and three zero bits follow the state
        // bit. It is sent as command 15.
        String tmpValue = valueState + "000"
                + DigitalTrans.toBinaryPadded(startHour, 5)
                + DigitalTrans.toBinaryPadded(startMinute, 6)
                + DigitalTrans.toBinaryPadded(endHour, 5)
                + DigitalTrans.toBinaryPadded(endMinute, 6)
                + DigitalTrans.toBinaryPadded(interval, 6);
        Log.d(TAG, "setTakeMedicineRemind binaryData: " + tmpValue);
        String mValue = DigitalTrans.buildPacket("01", "15", DigitalTrans.binaryToHex(tmpValue));
        Log.d(TAG, "setTakeMedicineRemind mValue: " + mValue);
        mWriteCommand.sendHexString(mValue);
    }

    @Override
    public void startSyncConfig() {
        // Reports progress 80 first and then sends every stored setting in turn. Clearing
        // configHandler drops a 999 report still pending from an earlier call, so only the latest
        // run reports completion.
        mIDataCallback.onResult(80, true, 501);
        clockList = ClockManager.getInstance(mContext).loadClocks("ZH");
        clockSize = clockList.size();
        configHandler.removeCallbacksAndMessages(null);

        setAlarmList(clockList);
        sendSedentaryRemindCommand(deviceOtherInfoManager.isLongSit() ? 1 : 0,
                deviceOtherInfoManager.getLongSitInterval(),
                deviceOtherInfoManager.getLongSitStartTime(),
                deviceOtherInfoManager.getLongSitEndTime(),
                deviceOtherInfoManager.isUnDisturb());
        setWristStatus(deviceOtherInfoManager.isPalming(), deviceOtherInfoManager.getWristStartTime(), deviceOtherInfoManager.getWristEndTime());
        startAutoHeartTest(deviceOtherInfoManager.isAutoHeartTest());
        changePalming(deviceOtherInfoManager.isChangePalming());
        // Only the do-not-disturb flag matters here, because setDistrub reads nothing but isOpen.
        setDistrub(false,false,
                false,deviceOtherInfoManager.isUnDisturb(), 0,0);

        syncNoticeConfig();
        // The stored flag is inverted on purpose to match setClockFormat, where true sends final
        // byte 00.
        setClockFormat(!deviceOtherInfoManager.isClockFormat());
        changeMetric(deviceOtherInfoManager.isMetricFormat());
        setDrinkWater(deviceOtherInfoManager.isHeshui(),deviceOtherInfoManager.getHeshuiInterval(),
                deviceOtherInfoManager.getHeshuiStartTime(),deviceOtherInfoManager.getHeshuiEndTime());
        setTakeMedicineRemind(deviceOtherInfoManager.isMedicine(),deviceOtherInfoManager.getMedicineInterval(),deviceOtherInfoManager.getMedicineStartTime(),deviceOtherInfoManager.getMedicineEndTime());

        int weightUnit = mySharedPf.getInt("weightType", 1);
        int heightUnit = mySharedPf.getInt("heightType", 1);
        String height, weight;
        if (heightUnit == 0) {
            height = Utils.feetToCm(mySharedPf.getString("height"));
        } else {
            height = mySharedPf.getString("height", "172");
        }
        if (weightUnit == 0) {
            weight = Utils.poundToKg(mySharedPf.getString("weight"));
        } else {
            weight = mySharedPf.getString("weight", "60.0");
        }
        String birth =  mySharedPf.getString("birth", "1995-02-01");


        // Age is the current year minus the year part of the stored birth text, or of the default
        // text when none is stored.
        int year = Integer.valueOf(String.valueOf(birth.split("-")[0]));
        int mAge = Calendar.getInstance().get(Calendar.YEAR) - year;// 年龄

        // Only the whole-kg part of the weight is sent, and the height must parse as a whole
        // number.
        setHeightAndWeight(Integer.valueOf(height), Integer.valueOf(weight.split("\\.")[0]), mAge, mySharedPf.getString("sex", "男"),"");

        // Message 10 fires 2000 ms later and makes configHandler report code 999.
        configHandler.sendEmptyMessageDelayed(10, 2000);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object. After
     * normal dispatch, message 10 turns into completion code 999.
     */
    private Handler configHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 10) {
                mIDataCallback.onResult(null, true, 999);
            }
        }
    };

    public int getAlarmNum() {
        return 0;
    }


    public boolean isSupportHeShuiTimeSetting() {
        //是否支持喝水提醒时间设置
        return true;
    }

    public boolean isSupportChangePalming() {
        return true;
    }

    public boolean isSupportSetSedentarinessTime() {
        return true;
    }

    public boolean isSupportTakePhoto() {
        return true;
    }

    /**
     * 是否支持防丢
     *
     * @param model
     * @return
     */
    public boolean isSupportUnLostRemind(String model) {
        return true;
    }

    /**
     * 支持的闹钟个数
     *
     * @return
     */
    public int getSupportAlarmNum() {
        return 8;
    }

    /**
     * 是否支持血压测量
     *
     * @param model
     * @return
     */
    public boolean isSupportBloodPressure(String model) {
        return false;
    }

    public boolean isVersionAvailable(String model) {
        return false;
    }

    public String getSupportNoticeFunction() {
        return "1111110000";
    }

    @Override
    public void sendCallOrSmsInToBLE(String str, int action, String content, String title) {
        // Action 2 sends a call notice with both strings. Action 3 sends message type 4, with the
        // content put before the title, so content A and title B become "A: B". Any other action
        // sends nothing.
        if (action == 2) {//来电
            mWriteCommand.sendCallInfo(str, content);
        } else if (action == 3) {//短息
            if (!TextUtils.isEmpty(content))
                title = content + ": " + title;
            mWriteCommand.notifyMessage(4, title);
        }
    }

    @Override
    public void sendSedentaryRemindCommand(int status, int interval, int startTime, int endTime, boolean noInterruptStatus) {
        // Minutes become "H:M" without zero padding, so 545 becomes "9:5". The noInterruptStatus
        // value is not forwarded.
        String startT = startTime / 60+":"+startTime % 60;
        String endT = endTime / 60+":"+endTime % 60;
        mWriteCommand.setLongSitRemind(status, interval,startT,endT);
    }

    @Override
    public void sendQQWeChatTypeCommand(int whichApp, String title) {
        // 将应用类型转换为手环的消息类型
        if (whichApp == 0) {
            whichApp = 2;
        } else if (whichApp == 1) {
            whichApp = 3;
        } else if (whichApp == 6) {
            whichApp = 7;
        } else if (whichApp == 8) {
            whichApp = 6;
        } else if (whichApp == 13) {
            whichApp = 5;
        } else if (whichApp == 10) {
            whichApp = 8;
        } else if (whichApp == 7) {
            whichApp = 9;
        } else if (whichApp == 12) {
            whichApp = 11;
        } else if (whichApp == 16) {
            whichApp = 10;
        } else if (whichApp == 9) {
            whichApp = 12;
        }
        mWriteCommand.notifyMessage(whichApp, title);
    }

    /**
     * 接听电话
     */
    @Override
    public void sendOffHookCommand() {
        mWriteCommand.sendOffHookCommand();
    }

    @Override
    public void setBpSetting(int SBP, int DBP) {
        // The payload is the hex of SBP followed by the hex of DBP, sent as command 1f.
        String value=DigitalTrans.intToHex(SBP)+DigitalTrans.intToHex(DBP);
        mWriteCommand.sendHexString(DigitalTrans.buildPacket("01", "1f", value));
    }

    /**
     * 是否支持勿扰模式
     *
     * @return
     */
    public boolean isSupportDisturbMode() {
        return true;
    }

    /**
     * 是否支持查找手环
     *
     * @return
     */
    public boolean isSupportFindBand() {
        return true;
    }

    /**
     * 是否支持抬手亮屏
     *
     * @return
     */
    public boolean isSupportWristScreen() {
        return true;
    }

    @Override
    public boolean isSupportWristTimeSetting() {
        return false;
    }

    /**
     * 支持心率测量
     *
     * @param model
     * @return
     */
    public boolean isSupportHeartRate(String model) {
        return true;
    }

    private boolean isZh() {
        // True when the UI language code ends in "zh". syncAllData uses it to choose phone type
        // 401 or 402.
        Locale locale = mContext.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    @Override
    public void refreshBleServiceUUID() {
        // Does nothing until the BLE service exists.
        if (mBluetoothLeService!=null)
        mBluetoothLeService.updateServiceUUID("ZH");
    }

    public void readNoticeConfigFromBand() {
    }

    public void syncNoticeConfig() {
    }

    String packageSendInfo(String time, String text, int index, int week, boolean isOpen, String title, String detail) {
        if (time != null && time.length() > 0 && text != null && text.length() >= 2) {
            String[] ts = time.split(":");
            Integer.parseInt(ts[0]);
            Integer.parseInt(ts[1]);
            if (week != 0) {
                WeekUtils.parseWeekMask(week);
            }
        }
        return "";
    }

    public void queryDeviceVesion() {
        mWriteCommand.sendHexString("680700006F16");
    }

    @Override
    public void setDistrub(boolean sw, boolean reCall, boolean lowLevel, boolean isOpen, int beginTime, int endTime) {
        if (isOpen) {
            mWriteCommand.sendHexString("ab00000600000000010020000101");
        } else {
            mWriteCommand.sendHexString("ab00000600000000010020000100");
        }
    }

    @Override
    public void syncAllHeartRateData() {
    }

    @Override
    public void syncAllSleepData() {

    }

    public void syncHeartData(int timeInterval) {
        ArrayList<HeartRateModel> huxis = new ArrayList<>();
        SqlHelper.getInstance().saveHeartRates(huxis);
    }

    @Override
    public void syncBraceletDataToDb() {
    }

    @Override
    public void unBindUser() {

    }

    @Override
    public void syncAllStepData() {
        syncAllData();
    }

    private void syncAllData() {
        if (isZh()) {
            mWriteCommand.setPhoneType(401);
        } else {
            mWriteCommand.setPhoneType(402);
        }
        mWriteCommand.correctTime();
    }

    @Override
    public void startUpdateBLE() {
        // Sends command 0c with an empty payload.
        String mValue=DigitalTrans.buildPacket("01", "0c", "");
        mWriteCommand.sendHexString(mValue);
    }

    public void cancelUpdateBle() {
    }

    public void changeAutoHeartRate(boolean isOpen) {
        if (isOpen){
            mWriteCommand.sendHexString("ab0000060000000001000d000101");
        }else{
            mWriteCommand.sendHexString("ab0000060000000001000d000100");
        }
    }

    @Override
    public void changeMetric(boolean isMI) {
        if (isMI) {
            mWriteCommand.sendHexString("ab00000600000000010008000101");
        } else {
            mWriteCommand.sendHexString("ab00000600000000010008000100");
        }
    }

    @Override
    public void setClockFormat(boolean isOpen24) {
        if (isOpen24) {
            mWriteCommand.sendHexString("ab00000600000000010009000100");
        } else {
            mWriteCommand.sendHexString("ab00000600000000010009000101");
        }
    }

    @Override
    public void changePalming(boolean isOpen) {
        if (isOpen) {
            mWriteCommand.sendHexString("ab0000060000000001000b000101");
        } else {
            mWriteCommand.sendHexString("ab0000060000000001000b000100");
        }
    }

    @Override
    public void findBattery() {
        mWriteCommand.sendHexString("ab0000050000000001001c0000");
    }

    @Override
    public void setTarget(int number, int target) {
        if (target == 0) {
            String mValue=DigitalTrans.buildPacket("01", "03", DigitalTrans.binaryToHex(DigitalTrans.toBinaryPadded(number,32)));
            mWriteCommand.sendHexString(mValue);
        }
    }

    /**
     * 清除数据
     */
    public void resetBracelet() {
        mWriteCommand.deleteDevicesAllData();
    }

    /**
     * 读取手环信息
     */
    public void readBraceletConfig() {
    }

    /**
     * 读取闹钟信息
     */
    public void readAlarmListFromBand() {
    }

    public void setAlarmClcok(int hour, byte week, int which, int what, boolean isOpen) {
    }

    public void setWristStatus(boolean isOpen) {
        if (isOpen) {
            mWriteCommand.sendHexString("ab0000060000000001000a000101");
        } else {
            mWriteCommand.sendHexString("ab0000060000000001000a000100");
        }
    }

    @Override
    public void startAutoHeartTest(boolean isOpen) {
        Log.d(TAG, "startAutoHeartTest isOpen: " + isOpen);
        if (isOpen) {
            mWriteCommand.sendHexString("ab00000600000000010029000101");
        } else {
            mWriteCommand.sendHexString("ab00000600000000010029000100");
        }
    }

    @Override
    public void stopRateTest(){
        // Sends the stop frame and then reports lastHeart with state 1 as the final reading; that
        // is 0 if no non-zero value arrived since startRateTest.
        mWriteCommand.sendHexString("ab00000600000000010019000100");
        onHeartRateChange(lastHeart,1);
    }

    @Override
    public void startRateTest(){
        // Clearing lastHeart before the start frame keeps a reading from an earlier test from
        // being reported when this one stops.
        lastHeart=0;
        mWriteCommand.sendHexString("ab00000600000000010019000101");
    }

    public void startBloodTest() {

    }

    public void stopBloodTest() {

    }
}
