/*
 * Pairs a date string with that day's sign records; both fields can only be read here.
 */
package com.evlerio.yxb.bean;

/**
 * 我的-考勤
 */

public class MyAttendanceBean {
  private String date;                             //日期
  private SignListBean signList;

  public SignListBean getSignList() {
    return signList;
  }

  public String getDate() {
    return date;
  }


}
