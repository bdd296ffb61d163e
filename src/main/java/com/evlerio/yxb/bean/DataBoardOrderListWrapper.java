/*
 * Holds one page of board orders, with pageNo, totalPage and pageSize as strings that callers must
 * parse to tell whether another page exists.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 数据看板新增订单列表（分页）
 */
public class DataBoardOrderListWrapper {
    private String pageNo;
    private String totalPage;
    private String pageSize;
    private List<OrderListBean> list;

    public String getPageNo() {
        return pageNo;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public List<OrderListBean> getList() {
        return list;
    }
}
