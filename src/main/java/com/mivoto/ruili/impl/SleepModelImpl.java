/*
 * Wraps a SleepModel for one night's sleep, with all times in minutes of the day. Setters copy
 * device data in, and derived values such as segment start positions, sleep span and start and end
 * clock times are computed from timePointArray and duraionTimeArray. loadSleepModel restores
 * today's model from preferences or the database, saveSleepModel writes it back to preferences as
 * a string, and saveToDatabase fills in derived totals before storing it. Every accessor needs
 * model to be set first.
 */
package com.mivoto.ruili.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.common.MyApplication;
import com.mivoto.ruili.db.SqlHelper;
import com.mivoto.ruili.homepage.sleep.SleepSharedPf;
import com.mivoto.ruili.utils.Conversion;
import com.mivoto.ruili.utils.DeviceHomeDataSp;
import com.mivoto.ruili.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepModelImpl {
    public SleepModel model;
    int sleepGoal;
    private DeviceHomeDataSp homeDataSp;
    Context context;

    public SleepModelImpl(Context context) {
        this.context = context;
        homeDataSp = DeviceHomeDataSp.getInstance(context);
    }

    /**
     * The span runs from the first segment's start to the last time point and wraps past midnight.
     * For example, a first point of 1380 with duration 60 starts at 1320, and a last point of 420
     * gives 420 − 1320 = −900, plus 1440 = 540 minutes. The result is also stored as
     * allDurationTime.
     */
    private int calculateSleepSpan() {
        if (this.model.getTimePointArray() == null) {
            return 0;
        } else {
            int timePointArrayLen = this.model.timePointArray.length;
            int lastSleepTime = this.model.timePointArray[timePointArrayLen - 1];
            int startSleepTime = this.model.timePointArray[0] - this.model.duraionTimeArray[0];
            int spanTime = lastSleepTime - startSleepTime;
            if (spanTime <= 0) {
                spanTime += 1440;
            }

            this.model.setAllDurationTime(spanTime);
            return spanTime;
        }
    }

    public int getSleepSpan() {
        return this.calculateSleepSpan();
    }

    public int getDeepTime() {
        return this.model.deepTime;
    }

    public int[] getDuraionTimeArray() {
        return this.model.getDuraionTimeArray();
    }

    public List<Integer> getDurationStartPos() {
        return this.model.getDurationStartPos();
    }

    public String getEndSleepTime() {
        return this.model.endSleep;
    }

    public int getLightTime() {
        return this.model.lightTime;
    }

    public int getSleepQualityScore() {
        int sleeptime = this.model.getTotalTime();
        // Scores total minutes: 360–659 gives 100, 300–359 or 660–719 gives 80, 240–299 or 720–779
        // gives 60, 180–239 or 780–839 gives 40, 120–179 or 840 and up gives 20, and anything
        // below 120 gives 0.
        return sleeptime >= 360 && sleeptime < 660 ? 100 : ((sleeptime < 300 || sleeptime >= 360) && (sleeptime < 660 || sleeptime >= 720) ? ((sleeptime < 240 || sleeptime >= 300) && (sleeptime < 720 || sleeptime >= 780) ? ((sleeptime < 180 || sleeptime >= 240) && (sleeptime < 780 || sleeptime >= 840) ? ((sleeptime < 120 || sleeptime >= 180) && sleeptime < 840 ? 0 : 20) : 40) : 60) : 80);
    }

    public int[] getSleepStatusArray() {
        return this.model.getSleepStatusArray();
    }

    public int countAwakeSegments() {
        int awakeumber = 0;
        if (this.getSleepStatusArray() != null) {
            int[] statusArray = this.model.getSleepStatusArray();
            int len = statusArray.length;

            for (int i = 0; i < len; ++i) {
                int item = statusArray[i];
                // Counts status entries equal to 2, not runs of them.
                if (item == 2) {
                    ++awakeumber;
                }
            }
        }

        return awakeumber;
    }

    public int getSoberTime() {
        return this.model.getSoberTime();
    }

    public String getStartSleepTime() {
        return this.model.startSleep;
    }

    public int[] getTimePointArray() {
        return this.model.getTimePointArray();
    }

    public int getTotalTime() {
        return this.model.totalTime;
    }

    public SleepModel loadSleepModel() {
        long last_time = homeDataSp.getLast_Seen();
        // Data last seen on an earlier day is discarded in favour of an empty model, while a zero
        // last-seen time still loads. The returned model is never null.
        if (!TimeUtil.timeStamp2YMDDate(last_time).equals(TimeUtil.getCurrentDate()) && last_time != 0) {
            model = new SleepModel();
            return model;
        }
        String json = homeDataSp.getString(MyApplication.account + "_devSleep", null);
        model = (SleepModel) Conversion.stringToObject(json);
        if (model == null) {
            model = SqlHelper.getInstance().querySleep(MyApplication.account, TimeUtil.getCurrentDate());
        }
        if (model == null) model = new SleepModel();
        return model;
    }

    public void saveSleepModel(){
        String json = Conversion.objectToString(model);
        homeDataSp.setString(MyApplication.account + "_devSleep", json);
    }


    public void setDeepTime(int deepTime) {
        this.model.deepTime = deepTime;
    }

    public void setDuraionTimeArray(int[] dts) {
        this.model.duraionTimeArray = dts;
    }

    public void updateEndSleepTime() {
        // Needs a non-empty timePointArray.
        int endPointTime = this.model.timePointArray[this.model.timePointArray.length - 1];
        this.model.endSleep = TimeUtil.MinutiToTime(endPointTime);
    }

    public void setLightTime(int lightTime) {
        this.model.lightTime = lightTime;
    }

    public void setModel(SleepModel model) {
        this.model = model;
    }

    public void setSleepStatusArray(int[] status) {
        this.model.sleepStatusArray = status;
    }

    public void updateStartSleepTime() {
        // Needs durationStartPos, so setTimePointArray must have run first.
        int startPointTime = this.model.durationStartPos.get(0).intValue();
        this.model.startSleep = TimeUtil.MinutiToTime(startPointTime);
    }

    public void setTimePointArray(int[] timePointArray) {
        // duraionTimeArray must already be set and be at least as long as timePointArray; its
        // entries from index 1 on are overwritten with the gap between consecutive points. For
        // example, points [1380, 60, 300] with a first duration of 60 give starts [1320, 1380, 60]
        // and durations 120 and 240 at indexes 1 and 2.
        this.model.timePointArray = timePointArray;
        List<Integer> durationStartPosList = new ArrayList<>();
        int startSleepTime = timePointArray[0] - this.model.duraionTimeArray[0];
        int tempNumber = startSleepTime;
        if (startSleepTime < 0) {
            tempNumber = startSleepTime + 1440;
        }

        durationStartPosList.add(Integer.valueOf(tempNumber));

        for (int i = 1; i < timePointArray.length; ++i) {
            tempNumber = timePointArray[i] - timePointArray[i - 1];
            // A non-positive gap wraps past midnight, and two equal points give 0.
            if (tempNumber <= 0) {
                tempNumber += 1440;
                tempNumber %= 1440;
            }

            this.model.duraionTimeArray[i] = tempNumber;
            durationStartPosList.add(Integer.valueOf(timePointArray[i - 1] % 1440));
        }

        this.model.setDurationStartPos(durationStartPosList);
    }

    public void setTotalTime(int totalTime) {
        this.model.totalTime = totalTime;
    }

    public void saveToDatabase() {
        this.model.account = MyApplication.account;
        this.model.date = TimeUtil.getCurrentDate();
        this.sleepGoal = SleepSharedPf.getInstance(this.context).getSleepGoal(480);
        // A zero goal becomes 1 to avoid dividing by zero.
        this.sleepGoal = 0 == this.sleepGoal ? 1 : this.sleepGoal;
        // Percent of goal, truncated: 420 minutes against 480 gives 42000 / 480 = 87.
        this.model.sleepStatus = (int) (this.model.totalTime * 100.0F) / this.sleepGoal;
        // Awake time is the part of the total that is neither deep nor light sleep.
        this.model.soberTime = this.model.totalTime - (this.model.deepTime + this.model.lightTime);
        this.model.soberNum = this.countAwakeSegments();
        new Gson();
        SqlHelper.getInstance().saveSleep(MyApplication.account, this.model);
    }
}
