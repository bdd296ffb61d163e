/*
 * Holds one like on a post: the liking user's id and name, both read-only.
 */
package com.evlerio.yxb.bean;

/**
 * 工作圈动态的一条点赞记录
 */
public class EmBean {
    private String userId;      //点赞人ID
    private String userName;    //点赞人姓名

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
