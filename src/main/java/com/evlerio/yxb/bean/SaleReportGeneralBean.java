/*
 * Flattens customers, contracts and leads into one row shape: a title and three detail lines. One
 * adapter can then draw any report type.
 */
package com.evlerio.yxb.bean;

/**
 * 数据看板通用列表的一行: 客户、合同或线索都映射成标题加三行明细
 */
public class SaleReportGeneralBean {
    /**
     * Unlike the other fields, the report type is an int, so the kind of row is chosen by number,
     * not by string.
     */
    private int type;               //报表类型
    private String id;              //客户/合同/线索ID
    private String title;           //标题
    /**
     * The three detail fields carry no fixed meaning. Whoever fills the row decides what each line
     * shows for the current type.
     */
    private String firstDetail;     //第一行明细
    private String secondDetail;    //第二行明细
    private String thirdDetail;     //第三行明细
    /**
     * Status and follow-up user apply to customer rows; other row types may leave them null.
     */
    private String status;          //客户状态
    private String userId;          //跟进人ID
    /**
     * Only "0" marks a live record; any other value should be treated as deleted.
     */
    private String isdelete;        //删除标志 "0" 未删除

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstDetail() {
        return firstDetail;
    }

    public void setFirstDetail(String firstDetail) {
        this.firstDetail = firstDetail;
    }

    public String getSecondDetail() {
        return secondDetail;
    }

    public void setSecondDetail(String secondDetail) {
        this.secondDetail = secondDetail;
    }

    public String getThirdDetail() {
        return thirdDetail;
    }

    public void setThirdDetail(String thirdDetail) {
        this.thirdDetail = thirdDetail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }
}
