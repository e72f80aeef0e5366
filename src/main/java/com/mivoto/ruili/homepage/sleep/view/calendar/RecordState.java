/*
 * Day record states that the listener returns for each calendar cell.
 */
package com.mivoto.ruili.homepage.sleep.view.calendar;

/**
 * 签到状态选项
 *
 */
public enum RecordState {
    /**
     * 签到
     */
    Sign,
    /**
     * 未签到
     */
    UnSign,
    Buckle,
    /**
     * 未定义
     */
    Unkown,
}
