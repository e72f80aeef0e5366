/*
 * Reassembles hex frames received from a band, decodes step, sleep and heart-rate history into
 * models saved through SqlHelper, and forwards status codes and live readings to listeners.
 * processingData turns each byte chunk into hex, starts a new buffer when the chunk begins with
 * "AB" and otherwise appends to it, then passes the whole buffer to dealWithKeyOper every time.
 * The history keys decode their records only once the buffered payload length equals the frame's
 * length field, so partial frames are re-read until complete. The single shared instance holds the
 * buffer and the callbacks, and the callbacks must be set through the setters before frames that
 * use them arrive.
 */
package com.mivoto.ruili.ProductList.zh;

import android.util.Log;

import com.google.gson.Gson;
import com.mivoto.ruili.ProductList.HardSdk;
import com.mivoto.ruili.ProductList.utils.DigitalTrans;
import com.mivoto.ruili.ProductList.utils.TimeUtil;
import com.mivoto.ruili.ProductNeed.Jinterface.IBloodPressureListener;
import com.mivoto.ruili.ProductNeed.Jinterface.IDataCallback;
import com.mivoto.ruili.ProductNeed.Jinterface.IDataProcessing;
import com.mivoto.ruili.ProductNeed.Jinterface.IHeartRateListener;
import com.mivoto.ruili.ProductNeed.Jinterface.ISleepListener;
import com.mivoto.ruili.ProductNeed.Jinterface.IStepListener;
import com.mivoto.ruili.ProductNeed.entity.HeartRateModel;
import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.ProductNeed.entity.StepInfos;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.homepage.sleep.SleepSharedPf;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataProcessing implements IDataProcessing {
    private static DataProcessing mDataProcessing;

    private String bufferData = "";
    private DataProcessing(){
        Log.d(TAG, " 手环。。。。。。。");
    }

    /**
     * Creates the instance on the first call; every later caller shares its buffer and listeners.
     */
    public static DataProcessing getInstance() {
        if (mDataProcessing == null) {
            mDataProcessing = new DataProcessing();
        }
        return mDataProcessing;
    }

    /**
     * Instance field initializers run before the constructor body, so TAG is already set when the
     * constructor logs, even though it is declared below it.
     */
    private final String TAG = DataProcessing.class.getSimpleName();

    private ISleepListener mISleepListener;
    private IHeartRateListener mIHeartRateListener;
    private IBloodPressureListener mIBloodPressureListener;
    private IStepListener mIStepListener;

    private IDataCallback mIDataCallback;
    /**
     * Frame layout as read here, in hex-character offsets: 4 to 8 hold the payload length in
     * bytes, the payload counted against it starts at 16, 20 to 22 hold the key, and record data
     * starts at 26. Each key maps to a status code passed to onResult or to a listener call.
     */
    private void dealWithKeyOper(String value) {
        String type = value.substring(20, 22);
        Log.d(TAG, " key: " + type);
        if (type.equals("02")) {
            // Code 1 is reported for every step frame, incomplete ones included, before the length
            // check.
            mIDataCallback.onResult(null, true, 1);
            // The length field counts bytes, so it is doubled to compare with hex characters; a
            // field of 0x0034 (52 bytes) needs 104 characters from offset 16.
            int len = DigitalTrans.hexToInt(value.substring(4, 8)) * 2;
            String data = value.substring(16, value.length());
            if (data.length() == len) {
                String hex = value.substring(26, value.length());
                String time = hex.substring(0, 8);
                String binaryTime = DigitalTrans.hexToBinary(time);
                // The date is packed as bit fields of the first bytes: the six bits after the
                // first give the year since 2000, followed by four bits of month and five bits of
                // day.
                int year = 2000 + DigitalTrans.binaryToInt(binaryTime.substring(1, 7));
                int month = DigitalTrans.binaryToInt(binaryTime.substring(7, 11));
                int day = DigitalTrans.binaryToInt(binaryTime.substring(11, 16));
                String date = year + "-" + DigitalTrans.padZero(month + "") + "-" + DigitalTrans.padZero(day + "");

                hex = hex.substring(8, hex.length());
                int step = 0;
                Map<Integer, Integer> stepOneHourInfo = new LinkedHashMap<>();
                // The stored row for this account and date is loaded and overwritten, so a
                // repeated upload replaces the day's totals instead of adding to them.
                StepInfos stepInfos = SqlHelper.getInstance().queryStep(HardSdk.getInstance().getAccount(), date);
                // Twenty-four two-byte hourly counts follow the date. Only non-zero hours are
                // kept, keyed by minute of day, so hour 3 is stored under 180.
                for (int i = 0; i < 24; i++) {
                    String oneHoureStep = hex.substring(i * 4, (i + 1) * 4);
                    int stepInt = DigitalTrans.hexToInt(oneHoureStep);
                    if (stepInt > 0) {
                        stepOneHourInfo.put(i * 60, stepInt);
                    }
                    step += stepInt;
                }
                stepInfos.setAccount(HardSdk.getInstance().getAccount());
                stepInfos.setDates(date);
                stepInfos.setStepOneHourInfo(stepOneHourInfo);
                stepInfos.setStep(step);
                SqlHelper.getInstance().saveStep(stepInfos);

                // Distance is 0.72 per 1000 steps, so 1999 steps gives about 1.44.
                // Calories are truncated, so 1000 steps gives 21.
                mIStepListener.onStepChange(step,step/1000f*0.72f,(int) (step*0.021));
                mIDataCallback.onResult(null, true, 2);
            }
        } else if (type.equals("01")) {
            // nothing to do for this key
        } else if (type.equals("03")) {
            int len = DigitalTrans.hexToInt(value.substring(4, 8)) * 2;
            String data = value.substring(16, value.length());
            if (data.length() == len) {

                String hex = value.substring(26, value.length());
                // Sleep records start with three header bytes: the date bits as in the step
                // record, then the count of two-byte segments in the third byte.
                String timeBinary = hex.substring(0, 6);
                String binaryTime = DigitalTrans.hexToBinary(timeBinary);
                int year = 2000 + DigitalTrans.binaryToInt(binaryTime.substring(1, 7));
                int month = DigitalTrans.binaryToInt(binaryTime.substring(7, 11));
                int day = DigitalTrans.binaryToInt(binaryTime.substring(11, 16));

                String date = year + "-" + month + "-" + day;
                int segment = DigitalTrans.hexToInt(timeBinary.substring(4, 6));
                hex = hex.substring(6, hex.length());
                List<Integer> sleepStatus = new ArrayList<>();
                List<Integer> sleepTime = new ArrayList<>();
                List<Integer> startTimes = new ArrayList<>();
                int bt = 0;
                int st = 0;
                // Each segment packs the hour in five bits, the minute in six and the status in
                // the last four; the first segment only sets the starting point bt.
                for (int i = 0; i < segment; i++) {
                    String timeHex = hex.substring(i * 4, (i + 1) * 4);
                    String binary = DigitalTrans.hexToBinary(timeHex);

                    int startHour = DigitalTrans.binaryToInt(binary.substring(0, 5));
                    int startMinut = DigitalTrans.binaryToInt(binary.substring(5, 11));
                    int et = startHour * 60 + startMinut;
                    if (i == 0) {
                        bt = et;
                    } else {
                        int status = DigitalTrans.binaryToInt(binary.substring(12, 16));
                        // Status 1-2 maps to 1 (light), 3 to 0 (deep), and 4-5 to 2. Other values
                        // add no entry and are skipped.
                        switch (status) {
                            case 1:
                            case 2:
                                sleepStatus.add(1);//浅睡
                                break;
                            case 3:
                                sleepStatus.add(0);//深睡
                                break;
                            case 4:
                            case 5:
                                sleepStatus.add(2);
                                break;
                            default:
                                // An unmapped status moves the starting point to this segment, so
                                // the gap before it is left out of every total.
                                bt = et;
                                continue;
                        }
                        et = startHour * 60 + startMinut;
                        st = et - bt;

                        // Intervals that cross midnight are wrapped by a day: from 23:30 (1410) to
                        // 00:30 (30) gives -1380 + 1440 = 60 minutes.
                        while (st < 0) {
                            st = st + 60 * 24;
                        }
                        sleepTime.add(st);
                        // Records the counted segment's own point, which is the end of the
                        // interval whose length was just added.
                        startTimes.add(et);

                    }
                    bt = et;
                }
                Gson gson = new Gson();
                int days = day;
                // With fewer than two segments the list is empty and the last point read is used.
                int st1 = startTimes.isEmpty() ? bt : startTimes.get(0);
                // The sleep is dated to the header day only when the first counted point falls
                // between 08:00 and 10:00 (480 to 600 minutes); otherwise it goes to the next day,
                // so a first point at 23:10 (1390) on the 5th files the night under the 6th.
                if (st1>=480&&st1<=600){
                    days = day;
                }else {
                    days = day+1;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month-1);
                // Calendar is lenient by default, so day + 1 past the month end rolls over;
                // January 32 becomes February 1.
                calendar.set(Calendar.DAY_OF_MONTH, days);
                String icomingDate = TimeUtil.formatDate(calendar.getTime());
                int totalTime = 0;
                int[] sleepArray = new int[sleepStatus.size()];
                int[] timeArray = new int[sleepStatus.size()];
                int[] startTimesArray = new int[sleepStatus.size()];
                int deepTime = 0;
                int lightTime = 0;
                int soberTime = 0;
                // The three lists always grow together, so each index yields one status, one
                // duration and one point. Durations are summed per status as deep (0), light (1)
                // and sober (2).
                for (int i = 0; i < sleepArray.length; i++) {
                    sleepArray[i] = sleepStatus.get(i);
                    timeArray[i] = sleepTime.get(i);
                    startTimesArray[i] = startTimes.get(i);
                    totalTime += sleepTime.get(i);
                    int status = sleepArray[i];
                    switch (status) {
                        case 0:
                            deepTime += sleepTime.get(i);
                            break;
                        case 1:
                            lightTime += sleepTime.get(i);
                            break;
                        case 2:
                            soberTime += sleepTime.get(i);
                            break;
                    }
                }

                List<SleepModel> hrModels = new ArrayList<>();

                SleepModel sleepModel = new SleepModel();
                sleepModel.account = HardSdk.getInstance().getAccount();
                sleepModel.duraionTimeArray = timeArray;
                sleepModel.sleepStatusArray = sleepArray;
                sleepModel.timePointArray = startTimesArray;
                sleepModel.deepTime = deepTime;
                sleepModel.lightTime = lightTime;
                sleepModel.totalTime = totalTime;
                sleepModel.soberTime = soberTime;
                // the share of the sleep goal, which the sleep calendar marks
                sleepModel.sleepStatus = totalTime * 100 / SleepSharedPf.getInstance(MyApplication.getAppContext()).getSleepGoal(480);
                sleepModel.date = icomingDate;
                hrModels.add(sleepModel);
                SqlHelper.getInstance().saveSleeps(hrModels);
                Log.d(TAG, " sleepModel: " + gson.toJson(sleepModel));
                mIDataCallback.onResult(null, true, 4);
                // The sleep listener fires only when the computed date is today; other days are
                // only stored and reported with code 4.
                if (icomingDate.equals(TimeUtil.getCurrentDate())){
                    mISleepListener.onSleepChange();
                }
            }
        } else if (type.equals("04")) {
            mIDataCallback.onResult(null, true, 199);
        } else if (type.equals("05")) {
            // nothing to do for this key
        } else if (type.equals("06")) {
            mIDataCallback.onResult(null, true, 122);
        } else if (type.equals("07")) {
            mIDataCallback.onResult(null, true, 404);
        } else if (type.equals("08")) {
            // Key 08 reports the byte at offset 26 as a number under code 403, and the next two
            // bytes as raw hex under code 109.
            mIDataCallback.onResult(DigitalTrans.hexToInt(value.substring(26, 28)), true, 403);
            mIDataCallback.onResult(value.substring(28, 32), true, 109);
        } else if (type.equals("09")) {
            // nothing to do for this key
        } else if (type.equals("0A")) {
            // nothing to do for this key
        } else if (type.equals("0B")) {
            // Key 0B passes one live heart-rate byte straight to the listener, with 0 as the
            // second argument.
            mIHeartRateListener.onHeartRateChange(DigitalTrans.hexToInt(value.substring(26, 28)),0);
        } else if (type.equals("0C")) {
            mIDataCallback.onResult(null, true, 15);
        } else if (type.equals("0D")) {
            int len = DigitalTrans.hexToInt(value.substring(4, 8)) * 2;
            Log.d(TAG, " len: " + len + " bufferData. length(): " + value.substring(16, value.length()).length());
            String data = value.substring(16, value.length());
            if (data.length() == len) {
                String hex = value.substring(26, value.length());
                String time = hex.substring(0, 8);
                String binaryTime = DigitalTrans.hexToBinary(time);

                int year = 2000 + DigitalTrans.binaryToInt(binaryTime.substring(1, 7));
                int month = DigitalTrans.binaryToInt(binaryTime.substring(7, 11));
                int day = DigitalTrans.binaryToInt(binaryTime.substring(11, 16));
                String date = year + "-" + DigitalTrans.padZero(month + "") + "-" + DigitalTrans.padZero(day + "");
                hex = hex.substring(8, hex.length());
                List<HeartRateModel> hrModels = new ArrayList<>();
                // 288 one-byte readings at five-minute steps cover a day (288 × 5 = 1440). Reading
                // 100 is stamped 500 minutes after the date's start, 08:20. Zero readings are
                // skipped.
                for (int i = 0; i < 288; i++) {
                    int hr = DigitalTrans.hexToInt(hex.substring(i * 2, (i + 1) * 2));
                    if (hr>0){
                        String detailTime = TimeUtil.addMinutes(date, i * 5);
                        HeartRateModel hrModel = new HeartRateModel();
                        hrModel.currentRate = hr;
                        hrModel.testMomentTime = detailTime;
                        hrModel.account = HardSdk.getInstance().getAccount();
                        // Inserting at the front leaves the list ordered latest reading first.
                        hrModels.add(0,hrModel);
                        Log.d(TAG, " detailTime: " + detailTime + " -> " + hr);
                    }
                }
                SqlHelper.getInstance().saveHeartRates(hrModels);
                mIDataCallback.onResult(null, true, 3);
            }
        }
    }

    @Override
    public void processingData(byte[] pByte) {
        String strings = DigitalTrans.bytesToHex(pByte);
        if (strings.startsWith("AB")) {
            this.bufferData = strings;
        } else {
            this.bufferData = this.bufferData + strings;
        }
        dealWithKeyOper(bufferData);
        Log.d(TAG, "processingData: " + strings);
    }


    public void setSleepListener(ISleepListener mISleepListener) {
        this.mISleepListener = mISleepListener;
    }

    public void setHeartRateListener(IHeartRateListener mIHeartRateListener) {
        this.mIHeartRateListener = mIHeartRateListener;
    }

    public void setBloodPressureListener(IBloodPressureListener mIBloodPressureListener) {
        this.mIBloodPressureListener = mIBloodPressureListener;
    }

    public void setStepListener(IStepListener mIStepListener) {
        this.mIStepListener = mIStepListener;
    }

    public void setDataCallback(IDataCallback mIDataCallback) {
        this.mIDataCallback = mIDataCallback;
    }
}
