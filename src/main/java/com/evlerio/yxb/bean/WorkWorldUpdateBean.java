/*
 * Carries an item's id, like count, comment count and like flag after an action, plus an int
 * operationIndex. Every field is a plain get and set pair with no checks.
 */
package com.evlerio.yxb.bean;

/**
 * 新建一个类用于WorkWorld进行Item操作后的数据更新
 */

public class WorkWorldUpdateBean {
  private String id;
  private String emCount;//点赞数量
  private String commentCount;//评论数量
  private String isEm;//是否点赞0否，1是
  /**
   * Defaults to 0 when never set, so an unset value cannot be told apart from a real 0.
   */
  private int operationIndex;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getEmCount() {
    return emCount;
  }

  public void setEmCount(String emCount) {
    this.emCount = emCount;
  }

  public String getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(String commentCount) {
    this.commentCount = commentCount;
  }

  public String getIsEm() {
    return isEm;
  }

  public void setIsEm(String isEm) {
    this.isEm = isEm;
  }

  public int getOperationIndex() {
    return operationIndex;
  }

  public void setOperationIndex(int operationIndex) {
    this.operationIndex = operationIndex;
  }
}
