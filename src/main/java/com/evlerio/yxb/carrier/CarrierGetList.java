package com.evlerio.yxb.carrier;

/**
 * @ClassName: CarrierGetList
 * @Description: 分页列表的公共部分（当前页、总页数、总记录数），列表本身由子类声明
 */
public class CarrierGetList {
    /**
     * Paging values are text as the server sends them. No field named list here: the subclasses
     * declare their own typed list, and Gson refuses two fields of the same name.
     */
    private String pageNo;
    private String totalPage;
    private String totalRecord;

    public String getPageNo() {
        return pageNo;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getTotalRecord() {
        return totalRecord;
    }
}
