/*
 * Describes one medal: its name, an image reference held as a String, the rating basis, and a
 * count with its unit. The count is text, so formatting such as joining it with the unit is left
 * to callers. The accessors pass values through unchanged, and unset fields read null.
 */
package com.evlerio.yxb.bean;

/**
 * 勋章
 */

public class MyHonorBean {
  private String honorName;         //勋章名字
  private String broadcastImg;      //勋章图片
  private String ratingGistName;    //评定依据名称
  private String honorCount;        //勋章数量
  private String unit;              //勋章数量单位
  public String getHonorName() {
    return honorName;
  }

  public void setHonorName(String honorName) {
    this.honorName = honorName;
  }

  public String getBroadcastImg() {
    return broadcastImg;
  }

  public void setBroadcastImg(String broadcastImg) {
    this.broadcastImg = broadcastImg;
  }

  public String getRatingGistName() {
    return ratingGistName;
  }

  public void setRatingGistName(String ratingGistName) {
    this.ratingGistName = ratingGistName;
  }

  public String getHonorCount() {
    return honorCount;
  }

  public void setHonorCount(String honorCount) {
    this.honorCount = honorCount;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }
}
