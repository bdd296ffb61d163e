/*
 * Groups four cumulative totals, each kept as a String rather than a number. Callers must parse
 * them before doing any arithmetic and must handle null, because nothing here fills in a default.
 * The getters and setters pass values straight through with no validation or conversion.
 */
package com.evlerio.yxb.bean;

/**
 * 我的 成就
 */

public class MyAchievementsBean {
  private String visitCustomerCount;     //累计上门客户数量
  private String newCustomerCount;       //累计新增客户数量
  private String cumulativeUseCount;     //累计使用天数数量
  private String completeOrderCount;     //累计完成订单数量

  public String getVisitCustomerCount() {
    return visitCustomerCount;
  }

  public void setVisitCustomerCount(String visitCustomerCount) {
    this.visitCustomerCount = visitCustomerCount;
  }

  public String getNewCustomerCount() {
    return newCustomerCount;
  }

  public void setNewCustomerCount(String newCustomerCount) {
    this.newCustomerCount = newCustomerCount;
  }

  public String getCumulativeUseCount() {
    return cumulativeUseCount;
  }

  public void setCumulativeUseCount(String cumulativeUseCount) {
    this.cumulativeUseCount = cumulativeUseCount;
  }

  public String getCompleteOrderCount() {
    return completeOrderCount;
  }

  public void setCompleteOrderCount(String completeOrderCount) {
    this.completeOrderCount = completeOrderCount;
  }
}
