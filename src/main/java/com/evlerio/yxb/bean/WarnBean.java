/*
 * Holds one warning's time and type code, both as text and read-only here.
 */
package com.evlerio.yxb.bean;

/**
 * 预警
 */

public class WarnBean {
    private String time;  //2017-01-01 08:00
    private String type;   // 1 上班预警  2 下班预警

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
