/*
 * Turns raw packets from the watch into step records and listener calls. Each packet is converted
 * to hex text and routed by its first byte. Multi-packet replies ("43" hourly steps, "07" daily
 * summaries) are joined in the shared stepData field and then parsed into StepInfos rows saved
 * through SqlHelper. The device type from a "05" reply is kept in devType and decides how later
 * values are labelled and stored. The class is a lazily created singleton, and setDataCallback and
 * setStepListener must be called before any data arrives, because both listeners are used without
 * a check.
 */
package com.mivoto.ruili.ProductList.znsb;

import android.util.Log;

import com.google.gson.Gson;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductList.utils.DigitalTrans;
import com.mivoto.ruili.ProductNeed.Jinterface.IBloodPressureListener;
import com.mivoto.ruili.ProductNeed.Jinterface.IDataCallback;
import com.mivoto.ruili.ProductNeed.Jinterface.IDataProcessing;
import com.mivoto.ruili.ProductNeed.Jinterface.IHeartRateListener;
import com.mivoto.ruili.ProductNeed.Jinterface.ISleepListener;
import com.mivoto.ruili.ProductNeed.Jinterface.IStepListener;
import com.mivoto.ruili.ProductNeed.Jinterface.IWathchListener;
import com.mivoto.ruili.ProductNeed.entity.StepInfos;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.utils.Config;
import com.mivoto.ruili.utils.MySharedPf;
import com.mivoto.ruili.utils.TimeUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/** 解析数据
 *
 * 智能手表 处理类 用于拼接数据不全的数据 与发送UI 刷新等操作
 *
 * */
public class DataProcessing implements IDataProcessing {

    /**
     * Created by the first getInstance call and reused for every later one.
     */
    private static DataProcessing mDataProcessing;
    private IStepListener mIStepListener;
    private IHeartRateListener mIHeartRateListener;
    private IDataCallback mIDataCallback;

    private IBloodPressureListener mIBloodPressureListener;
    private IWathchListener mIWatchListener;
    private ISleepListener mISleepListener ;
    private String bufferData = "";

    private final String TAG = DataProcessing.class.getSimpleName();
    /**
     * Collects hex payload across packets for both the "43" and "07" sequences; each sequence
     * starts by overwriting it, so a new sequence discards any leftover text.
     */
    String stepData = "";//手表 的 步数

    private DataProcessing() {
        Log.d(TAG, " 智能手表。。。。。。。");

    }

    public static DataProcessing getInstance() {
        if (mDataProcessing ==null){
            mDataProcessing = new DataProcessing();
        }
        return mDataProcessing;
    }

    @Override
    public void processingData(byte[] mData) {

        // Every two hex characters are one byte, so the substring offsets below are twice the byte
        // offsets.
        String dataHex = DigitalTrans.bytesToHex(mData);
        //解析一条完整的数据
        dealWithKeyOper(dataHex);

    }


    /**
     * Stays 0 until a "05" reply arrives, so earlier step data is handled as device type 0 (the <=
     * 2 branches).
     */
    int devType = 0;
    //已同步的天数
    int dayOffset = 0;

    /**
     * 按指令头分发设备返回的数据
     */
    private void dealWithKeyOper(String data) {
        Log.d(TAG, " bufferData: "+data);
        // The third argument to onResult identifies which reply was handled; the first carries a
        // value for it or null.
        if (data.startsWith("14")) {
            mIDataCallback.onResult(null, true, 122);
        } else if (data.startsWith("01")) {
            mIDataCallback.onResult(null, true, 6);
        } else if (data.startsWith("43")) {
            // For "43", byte 1 must be F0 and byte 2 is the packet index: 01 starts the buffer, 08
            // closes it, and any other index is appended. Each packet adds 26 characters (13
            // bytes), so eight packets give 208 characters, which dealStepData reads as 8 groups
            // of three hours.
            if (data.substring(2, 4).equals("F0") && data.substring(4, 6).equals("01")) {
                stepData = data.substring(4, 30);
            } else if (data.substring(2, 4).equals("F0") && !data.substring(4, 6).equals("08")) {
                stepData = stepData + (data.substring(4, 30));
            } else if (data.substring(2, 4).equals("F0") && data.substring(4, 6).equals("08")) {
                stepData = stepData + (data.substring(4, 30));
                dealStepData(stepData);//每小时步数信息
                mIDataCallback.onResult(null, true, 2);
            }
        } else if (data.startsWith("07")) {
            // For "07", byte 1 is 00 for the first half and 01 for the second. Each half adds 28
            // characters, giving two 28-character records for dealSportData.
            if (data.substring(2, 4).equals("00")) {
                stepData = data.substring(2, 30);
            } else if (data.substring(2, 4).equals("01") && data.substring(4, 6).equals("00")) {
                stepData = stepData + (data.substring(2, 30));
                dealSportData(stepData);
                dayOffset = 1;
                mIDataCallback.onResult(1, true, 7);
            } else if (data.substring(2, 4).equals("01")) {
                stepData = stepData + (data.substring(2, 30));
                dealSportData(stepData);
                dayOffset++;
                if (dayOffset>=7){
                    mIDataCallback.onResult(null, true, 199);
                }else {
                    mIDataCallback.onResult(dayOffset, true, 7);
                }


            }
        } else if (data.startsWith("87") || data.startsWith("84") || data.startsWith("81")) {
            // All three replies are reported with the same code 200.
            mIDataCallback.onResult(null, true, 200);
        } else if (data.startsWith("16")) {
            dealWithRealData(data);

        } else if (data.startsWith("05")) {
            // Byte 12 is reported with code 403, and byte 11 is the device type. The type is kept
            // in memory and in shared preferences, then reported with code 300.
            int ackFFast = DigitalTrans.hexToInt(data.substring(24, 26));
            int deviceType = DigitalTrans.hexToInt(data.substring(22, 24));
            mIDataCallback.onResult(ackFFast, true, 403);

            devType = deviceType;
            MySharedPf.getInstance(MyApplication.getAppContext()).setDeviceType(deviceType);
            mIDataCallback.onResult(deviceType,true,300);
        }

    }

    /**
     * 处理实时值数据
     */
    private void dealWithRealData(String data) {
        // Bytes 1–3 hold steps, 4–6 calories, 7–9 bpm and 10–11 sport time. Only steps, bpm and
        // calories are passed on, in that order.
        int counts = DigitalTrans.hexToInt(data.substring(2, 8));
        int calo = DigitalTrans.hexToInt(data.substring(8, 14));
        int bpm = DigitalTrans.hexToInt(data.substring(14, 20));
        int sportTime = DigitalTrans.hexToInt(data.substring(20, 24));
        Log.d(TAG, "devType: " + devType + "  counts: " + counts + " calo: " + calo + " bpm: " + bpm + " sportTime:" + sportTime);
        mIStepListener.onStepChange(counts, bpm, calo);
    }


    /**
     * 处理步数
     */
    private void dealSportData(String bufferData) {
        // No row is stored when the three bytes after the day byte are all zero.
        if (bufferData.substring(4, 10).equals("000000")) {
            return;
        }
        // The day byte is parsed as decimal text, so "03" means three days before today.
        int count = Integer.valueOf(bufferData.substring(2, 4));
        String day = TimeUtil.getCurrentDate();
        day = TimeUtil.getBeforeDay(day, count);
        if (day.startsWith("2037")){
            day = "2020"+day.substring(4,day.length());
        }
        int units = (bufferData.length()) / 28;

        String data = bufferData.substring(0, 28);
        // The first record holds steps at chars 10–16 and calories at 22–28.
        int step = DigitalTrans.hexToInt(data.substring(10, 16));
        int cal = DigitalTrans.hexToInt(data.substring(22, 28));
        //第2条数据
        data = bufferData.substring(28, 56);
        // The same three bytes of the second record give both dis and bpm. For example, 0004B0 =
        // 1200 gives dis 12.0 and bpm 1200.
        float dis = DigitalTrans.hexToInt(data.substring(10, 16));
        int bpm = DigitalTrans.hexToInt(data.substring(10, 16));
        dis = dis / (float) 100;
        // The queried row is filled in and saved back, so the same account and date update one
        // row.
        StepInfos stepInfos = SqlHelper.getInstance().queryStep(HardSdk.getInstance().getAccount(), day);
        stepInfos.setAccount(HardSdk.getInstance().getAccount());

        // Only today's record reaches the listener: distance for device types up to 2, the raw
        // value otherwise.
        if (day.equals(TimeUtil.getCurrentDate())) {
            if (devType <= 2) {
                mIStepListener.onStepChange(step, dis, cal);
                stepInfos.setDistance(dis);
            } else {
                mIStepListener.onStepChange(step, bpm, cal);
                stepInfos.setDistance(bpm);
            }
        }
        // Bytes 8–9 of the second record are stored as sport duration.
        int firstHr = DigitalTrans.hexToInt(data.substring(16, 20));
        Log.d(TAG, "devType: " + devType + "  运动 " +
                "日期date: " +day +
                " step: " +step+" calo: "+cal+" dis: "+dis+" sportTime:"+firstHr+"  value: " +bpm);
        stepInfos.setDates(day);
        stepInfos.setStep(step);
        stepInfos.setCalories(cal);
        stepInfos.value = bpm;

        // For devType above 6, devType and distance keep whatever the queried row already held.
        if (devType <= 2) {
            stepInfos.devType = (Config.SWATCH_STEP_TYPE);
            stepInfos.distance = (dis);
        } else if (devType == 3) {
            stepInfos.devType = (Config.SWATCH_HULAQUAN_TYPE);
            stepInfos.distance = (bpm);
        } else if (devType > 3 && devType <= 6) {
            stepInfos.devType = (Config.SWATCH_SHADAI_TYPE);
            stepInfos.distance = (bpm);
        }

        stepInfos.setSportDuration(firstHr);
        SqlHelper.getInstance().saveStep(stepInfos);

    }

    /**
     * 处理步数数据 每小时
     */
    private void dealStepData(String stepData){
        Log.d(TAG, "dealStepData Data:" + stepData);
        // Insertion order keeps the keys in ascending minute order. Only hours with a nonzero
        // count are put in.
        Map stepMap = new LinkedHashMap();

        //现在的日期
        String date = TimeUtil.getCurrentDate();
        StepInfos stepInfos = SqlHelper.getInstance().queryStep(HardSdk.getInstance().getAccount(), date);
        //每段26个字符 包含3个小时的数据
        int units = (stepData.length()) / 26;
        int k = 0;
        //获取总步数
        int temStep = 0;
        // Each 26-character group has one leading byte, then three hours, each made of two 2-byte
        // counts added together. Group i covers hours 3i to 3i+2, keyed in minutes: i = 2 gives
        // keys 360, 420 and 480. temStep is the sum over all hours.
        for (int i = 0; i < units; i++) {
            String data = stepData.substring(i * 26, (i + 1) * 26);

            int oneStep = DigitalTrans.hexToInt(data.substring(2, 6)) + DigitalTrans.hexToInt(data.substring(6, 10));
            int twoStep = DigitalTrans.hexToInt(data.substring(10, 14)) + DigitalTrans.hexToInt(data.substring(14, 18));
            int threeStep = DigitalTrans.hexToInt(data.substring(18, 22)) + DigitalTrans.hexToInt(data.substring(22, 26));
            if (oneStep > 0) {
                stepMap.put((i * 3) * 60, oneStep);
            }
            if (twoStep > 0) {
                stepMap.put(((i * 3) + 1) * 60, twoStep);
            }
            if (threeStep > 0) {
                stepMap.put(((i * 3) + 2) * 60, threeStep);
            }
            temStep = temStep + oneStep + twoStep + threeStep;

            Log.d(TAG, "index: " + (3 * i) + " 步數：" + temStep + " data: " + date + " oneStep:" + oneStep + " t:"
                    + twoStep + " three: " + threeStep + " data:" + data);
        }

        Gson gson = new Gson();
        Log.d(TAG, "stepHourMap: "+gson.toJson(stepMap));

        stepInfos.setAccount(HardSdk.getInstance().getAccount());
        stepInfos.setDates(date);
        stepInfos.setStep(temStep);
        // Plain 0, 1 and 2 are used here, while dealSportData uses the Config constants for the
        // same ranges.
        if (devType <= 2) {
            stepInfos.devType = 0;
        } else if (devType == 3) {
            stepInfos.devType = 1;
        } else if (devType > 3 && devType <= 6) {
            stepInfos.devType = 2;
        }

        stepInfos.setStepOneHourInfo(stepMap);
        SqlHelper.getInstance().saveStep(stepInfos);
    }


    public void setDataCallback(IDataCallback mIDataCallback){
        this.mIDataCallback = mIDataCallback;
    }
    public void setStepListener(IStepListener mIStepListener){
        this.mIStepListener = mIStepListener;
    }
    public void setHeartRateListener(IHeartRateListener mIHeartRateListener){
        this.mIHeartRateListener = mIHeartRateListener;
    }
    public void setBloodPressureListener(IBloodPressureListener mIBloodPressureListener){
        // This listener and the next three are stored, but this class never reads them.
        this.mIBloodPressureListener = mIBloodPressureListener;
    }
    public void setWathchListener(IWathchListener mIWatchListener){
        this.mIWatchListener = mIWatchListener;
    }
    public void setSleepListener(ISleepListener mISleepListener){
        this.mISleepListener = mISleepListener;
    }




}
