/*
 * Presenter-side wrapper that passes each request straight to one HeartRateModelImpl and adds no
 * logic of its own. getInstance creates the single shared instance on its first call. The
 * constructor builds the model from the given Context and also calls
 * PreferenceSettings.getInstance with that context. Each public instance method makes exactly one
 * model call and returns its result unchanged.
 */
package com.mivoto.ruili.configpage.main.presenter;

import android.content.Context;

import com.mivoto.ruili.impl.HeartRateModelImpl;
import com.mivoto.ruili.utils.PreferenceSettings;

import java.util.List;

/**
 * 心率展示类
 */

public class HeartRatePersenter {
    private Context context;
    /**
     * Public, so callers can reach the model directly as well as through the forwarding methods
     * below.
     */
    public HeartRateModelImpl model;

  static   HeartRatePersenter instance;

    //单例获取实例
    public static HeartRatePersenter getInstance(Context context) {
        if (instance == null) {
            instance = new HeartRatePersenter(context);
        }
        return instance;
    }
    private HeartRatePersenter(Context context) {
        this.context = context;
        model= new HeartRateModelImpl(context);
         // The returned object is discarded, so only what getInstance does with this context has
         // any effect here.
         PreferenceSettings.getInstance(this.context);
    }

    public void setHeartRateMode(int mRun) {
        model.recordHeartRate(mRun);
    }

    public void startHeartRateTest() {
        model.loadHeartRates();
    }

    public int getHeartRateStatus() {
        return   model.getCurrentRate();
    }

    public List<Integer> getHeartRateList() {
        return  model.getHeartRates();
    }

    public boolean isHeartRateEnabled(){
        return model.isRunning();
    }

    public void stopHeartRateTest() {
        model.loadModel();
    }

    public void resetHeartRateData() {
        model.updateCurrentRate();
    }

    public void startAutoHeartTest() {
        model.updateMomentTime();
    }

    public void stopAutoHeartTest() {
        model.start();
    }

    public void syncHeartRateData() {
        model.stop();
    }

    public void clearHeartRateCache() {
        model.saveModel();
    }
}
