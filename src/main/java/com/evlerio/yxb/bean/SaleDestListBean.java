/*
 * Holds one page of sales targets plus its paging numbers. Screens also keep one instance per list
 * type to remember paging state between loads, which is why every field has a setter.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 销售目标列表的一页, 界面也用它保存每种列表类型的分页状态
 */
public class SaleDestListBean {
    /**
     * This is set by the screen, not received with the page, to tag which list type this state
     * belongs to.
     */
    private String type;            //列表类型(界面设置)
    /**
     * The paging numbers are text, so any page arithmetic must parse pageNo, pageSize and
     * totalRecord first.
     */
    private String pageNo;          //当前页
    private String pageSize;        //每页条数
    private String totalRecord;     //总条数
    private List<SaleDestBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    public List<SaleDestBean> getList() {
        return list;
    }

    /**
     * The reference is replaced, not merged, so appending a page means building the combined list
     * before calling this.
     */
    public void setList(List<SaleDestBean> list) {
        this.list = list;
    }
}
