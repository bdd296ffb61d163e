/*
 * One sales-trend point: a month code string and a float amount, both read-only here.
 */
package com.evlerio.yxb.bean;

/**
 * 销售趋势
 */

public class SaleTrendVo {
  private String saleDateCode;      //销售时间 (yyyyMM)
  private float saleAmount;         //销售额

  public String getSaleDateCode() {
    return saleDateCode;
  }

  public float getSaleAmount() {
    return saleAmount;
  }
}
