/*
 * Holds one page of new sales leads for the board. The paging values are strings, so checking for
 * a next page means parsing pageNo and totalPage. For example, "2" of "3" leaves one more page.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 数据看板新增线索列表（分页）
 */
public class DataBoardSaleClueWrapper {
    private String pageNo;
    private String totalPage;
    private String pageSize;
    private List<SaleClueBean> list;

    public String getPageNo() {
        return pageNo;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public List<SaleClueBean> getList() {
        return list;
    }
}
