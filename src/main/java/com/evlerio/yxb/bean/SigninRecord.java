/*
 * Holds one of today's sign-in records. The type tells a sign-in from a sign-out, and the status
 * code marks time and place anomalies, where "3" means both.
 */
package com.evlerio.yxb.bean;

/**
 * 今日签到记录
 */
public class SigninRecord {
    private String type;        //"0" 上班签到, "1" 下班签退
    private String signTime;    //签到时间
    private String address;     //签到地址
    private String status;      //"0" 正常, "1" 时间异常, "2" 地点异常, "3" 时间和地点异常

    public String getType() {
        return type;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getAddress() {
        return address;
    }

    public String getStatus() {
        return status;
    }
}
