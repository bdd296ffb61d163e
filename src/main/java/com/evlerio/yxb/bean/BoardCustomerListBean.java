/*
 * Carries one page of board customers with pageNo, totalPage and pageSize kept as strings, so
 * callers must parse them before comparing pages to decide whether more remain.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 数据看板客户列表（分页）
 */
public class BoardCustomerListBean {
    private String pageNo;
    private String totalPage;
    private String pageSize;
    private List<CustomerStatisticsListBean> list;

    public String getPageNo() {
        return pageNo;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public List<CustomerStatisticsListBean> getList() {
        return list;
    }
}
