/*
 * Holds the month to query and a status filter for the user's attendance statistics; it builds on
 * ReqParamsBusiness rather than ReqParams and adds no identity fields of its own.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 我的考勤统计请求参数
 */
public class ReqParamsMyAttendance extends ReqParamsBusiness {
    private String attendanceDate; // 查询时间（yyyy-MM-dd hh:mm:ss，取其所在月）
    private String status; // 考勤状态：空字符串查询全部，1异常

    public ReqParamsMyAttendance(Context context) {
        super(context);
    }

    public void setAttendanceDate(String attendanceDate) {
        this.attendanceDate = attendanceDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
