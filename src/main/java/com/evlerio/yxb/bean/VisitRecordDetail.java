/*
 * Holds one visit record for display: who made the visit, where and when it ended, its summary and
 * photo addresses, plus its comment count and comments. Only commentCount and commentList have
 * setters. Those two fields are therefore the only ones a screen can replace on a record it
 * already holds; the rest stay as parsed.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 客户详情页中的一条拜访记录, 评论列表在界面上另行加载
 */
public class VisitRecordDetail {
    private String id;              //拜访记录ID
    private String userName;        //拜访人姓名
    private String orgName;         //拜访人机构
    private String headImg;         //拜访人头像
    private String endTime;         //结束拜访时间
    private String endAddress;      //结束拜访地址
    private String summary;         //拜访小结
    private List<String> endImg;    //拜访图片地址
    /**
     * Kept as text, not a number, so any change to the count means parsing it, adjusting it and
     * writing it back through setCommentCount.
     */
    private String commentCount;    //评论数
    private List<VisitRecordCommentList> commentList;   //评论

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getEndImg() {
        return endImg;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public List<VisitRecordCommentList> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<VisitRecordCommentList> commentList) {
        this.commentList = commentList;
    }
}
