/*
 * Keeps one payment's amount and time as text; amount has a getter but no setter.
 */
package com.evlerio.yxb.bean;

/**
 * 订单的付款记录
 */

public class OrderPayRecord {
  private String amount;
  private String payTime;

  public String getAmount() {
    return amount;
  }

  public String getPayTime() {
    return payTime;
  }

  public void setPayTime(String payTime) {
    this.payTime = payTime;
  }
}
