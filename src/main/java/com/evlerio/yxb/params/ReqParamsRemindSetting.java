/*
 * Pairs a reminder kind with a lead-time id, both stored exactly as given; either may stay null if
 * its setter is never called.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 提前提醒设置请求参数（也用于获取用户信息）
 */
public class ReqParamsRemindSetting extends ReqParamsBusiness {
    private String type; // 提醒类型：0签到，1拜访
    private String time; // 提前提醒时长id

    public ReqParamsRemindSetting(Context context) {
        super(context);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
