package com.mivoto.ruili.ProductNeed.entity;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One heart-rate reading or manual session. testMomentTime is "yyyy-MM-dd HH:mm:ss";
 * heartTrendMap maps a time in milliseconds to the rate read then.
 */
public class HeartRateModel implements Serializable {
    public String account;
    public int currentRate;
    public int durationTime;
    public String testMomentTime;
    public Map<Long, Integer> heartTrendMap = new LinkedHashMap<>();
    public boolean isRunning;
    // filled from heartTrendMap for the detail chart
    public List<Integer> recentRateList;

    public String getTestMomentTime() {
        return testMomentTime;
    }
}
