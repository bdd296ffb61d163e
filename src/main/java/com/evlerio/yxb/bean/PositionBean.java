/*
 * Holds a position's id and name, which can only be read; there are no setters.
 */
package com.evlerio.yxb.bean;

/**
 * 职务的信息
 */

public class PositionBean {
  private String id;
  private String name;

  public String getId() {
    return id;
  }


  public String getName() {
    return name;
  }

}
