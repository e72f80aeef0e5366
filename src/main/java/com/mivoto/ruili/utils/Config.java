package com.mivoto.ruili.utils;

/**
 * Constants shared by the screens, the services and the band protocols.
 */
public class Config {
    // ZNSB 设备的运动类型 (StepInfos.devType)
    public static final int SWATCH_STEP_TYPE = 0;
    public static final int SWATCH_HULAQUAN_TYPE = 1;
    public static final int SWATCH_SHADAI_TYPE = 2;

    // GPS 运动的状态
    public static final int RUNNING_START = 0;
    public static final int RUNNING_PAUSE = 1;
    public static final int RUNNING_CONTINUE = 2;

    // 轨迹的地图 (TrackInfo.type)
    public static final int TYPE_GD = 0;
    public static final int TYPE_GOOGLE = 1;

    /**
     * Sleep-music timer in seconds by index: off (a limit never reached), 15, 30, 45 and 60 minutes.
     */
    public static final int[] TimeCount = {Integer.MAX_VALUE, 15 * 60, 30 * 60, 45 * 60, 60 * 60};

    /**
     * Broadcast sent by NLService for each forwarded notification.
     */
    public static final String NOTICE_ACTION = "com.mivoto.ruili.NOTICE_ACTION";
}
