/*
 * Holds one page of shared-customer records for one share type. typeId is set by the screen after
 * the page arrives, so the page records which share type it was loaded for. Every field has a
 * setter, so a caller can also build or refill a page by hand.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 一种分享类型的客户分享列表（分页）；typeId 由页面设置，其余来自服务器
 */
public class CustomerShareListData {
    private String typeId;      //分享类型id，由页面设置
    /**
     * Paging values are text and are parsed by the callers.
     */
    private String pageNo;
    private String totalPage;
    private String totalRecord;
    private List<CustomerSharedVo> list;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    /**
     * Returns the stored list itself, so adding to it, for example appending the next page's
     * records, changes this object.
     */
    public List<CustomerSharedVo> getList() {
        return list;
    }

    public void setList(List<CustomerSharedVo> list) {
        this.list = list;
    }
}
