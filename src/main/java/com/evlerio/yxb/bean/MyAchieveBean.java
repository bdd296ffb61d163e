/*
 * Carries one medal achievement for display: an int icon resource id and four text fields. Each
 * getter and setter reads or writes its field directly with no checks, so the Strings stay null
 * and the icon id stays 0 until set.
 */
package com.evlerio.yxb.bean;

/**
 * 我的-勋章的成就信息
 */

public class MyAchieveBean {
  private int achieveIconRes;//勋章的图标
  private String achieveName;//成就名字
  private String achieveExplain;//成就说明
  /**
   * Held as text, so the count is shown as given and is never parsed or range-checked here.
   */
  private String achieveQuantity;//成就数量
  private String achieveUnit;//成就单位

  public int getAchieveIconRes() {
    return achieveIconRes;
  }

  public void setAchieveIconRes(int achieveIconRes) {
    this.achieveIconRes = achieveIconRes;
  }

  public String getAchieveName() {
    return achieveName;
  }

  public void setAchieveName(String achieveName) {
    this.achieveName = achieveName;
  }

  public String getAchieveExplain() {
    return achieveExplain;
  }

  public void setAchieveExplain(String achieveExplain) {
    this.achieveExplain = achieveExplain;
  }

  public String getAchieveQuantity() {
    return achieveQuantity;
  }

  public void setAchieveQuantity(String achieveQuantity) {
    this.achieveQuantity = achieveQuantity;
  }

  public String getAchieveUnit() {
    return achieveUnit;
  }

  public void setAchieveUnit(String achieveUnit) {
    this.achieveUnit = achieveUnit;
  }
}
