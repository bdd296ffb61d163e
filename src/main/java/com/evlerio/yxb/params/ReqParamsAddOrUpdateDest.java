/*
 * Carries the fields for creating or changing a sales target, all as strings. The constructor only
 * passes the context to ReqParams, so every field starts null until a setter fills it. Which of
 * year, season, month, week or the start and end dates apply depends on type, and whether id is
 * set marks an edit rather than a new target.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 新增或修改销售目标请求参数
 */
public class ReqParamsAddOrUpdateDest extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 用户Id
    private String operatorName; // 操作人姓名
    /**
     * Leave this null when adding a target, and set it through setId to edit an existing one.
     */
    private String id; // 目标Id，修改时用
    /**
     * Only type, year, season, month, week and approverId have getters, so these are the only
     * values a caller can read back after setting them.
     */
    private String type; // 目标类型：0周，1月，2季，3年
    private String year; // 年
    private String season; // 季度
    private String month; // 月
    private String week; // 周
    private String startTime; // 周目标开始日期
    private String endTime; // 周目标结束日期
    /**
     * Amounts are strings in fen, so a target of 1,000 yuan is passed as "100000"; forecast uses
     * the same unit.
     */
    private String target; // 目标金额（分）
    private String forecast; // 预测金额（分）
    private String approverId; // 审批人Id

    public ReqParamsAddOrUpdateDest(Context context) {
        super(context);
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSeason() {
        return season;
    }

    public void setSeason(String season) {
        this.season = season;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setForecast(String forecast) {
        this.forecast = forecast;
    }

    public String getApproverId() {
        return approverId;
    }

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }
}
