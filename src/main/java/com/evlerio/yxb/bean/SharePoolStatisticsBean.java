/*
 * Holds the unclaimed and claimed counts as text; the setters store values unchanged, and nothing
 * checks the two against each other or fills in defaults.
 */
package com.evlerio.yxb.bean;

/**
 * 已收到
 */

public class SharePoolStatisticsBean {
  private String unclaimedCount;       //未认领
  private String claimedCount;         //已认领

  public String getUnclaimedCount() {
    return unclaimedCount;
  }

  public void setUnclaimedCount(String unclaimedCount) {
    this.unclaimedCount = unclaimedCount;
  }

  public String getClaimedCount() {
    return claimedCount;
  }

  public void setClaimedCount(String claimedCount) {
    this.claimedCount = claimedCount;
  }
}
