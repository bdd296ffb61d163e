package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 客户列表的一页
 */
public class ClientList {
    private List<CustomerInfoList> customerInfoList;
    /**
     * Page values are text. The total is spelled totlePage, as its getter is.
     */
    private String pageNo;
    private String totlePage;

    public List<CustomerInfoList> getCustomerInfoList() {
        return customerInfoList;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getTotlePage() {
        return totlePage;
    }
}
