/*
 * Holds the day's clock-in and clock-out time, status and address as six text fields. Only getters
 * exist, so nothing in this class assigns them, and a missing clock-out reads null rather than an
 * empty string.
 */
package com.evlerio.yxb.bean;

/**
 * 今日考勤
 */

public class SignListBean {
    private String signInTime;          //上班签到时间
    private String signInStatus;        //上班签到状态
    private String signInAddress;       //上班签到地址
    private String signOutTime;         //下班签到时间
    private String signOutStatus;       //下班签到状态
    private String signOutAddress;      //下班签到地址

    public String getSignOutTime() {
        return signOutTime;
    }

    public String getSignOutStatus() {
        return signOutStatus;
    }

    public String getSignOutAddress() {
        return signOutAddress;
    }

    public String getSignInTime() {
        return signInTime;
    }

    public String getSignInStatus() {
        return signInStatus;
    }

    public String getSignInAddress() {
        return signInAddress;
    }
}
