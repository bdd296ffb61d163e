/*
 * Holds one page of board rows after they are converted to SaleReportGeneralBean. Unlike the order
 * and lead wrappers, it has setters, so converting code can build it by copying the paging values
 * and setting the converted list.
 */
package com.evlerio.yxb.bean;

import java.util.List;

/**
 * 数据看板通用列表：各看板列表转换成 SaleReportGeneralBean 后的一页
 */
public class DataBoardListWraper {
    private String pageNo;
    private String totalPage;
    private String pageSize;
    private List<SaleReportGeneralBean> dataList;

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

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public List<SaleReportGeneralBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<SaleReportGeneralBean> dataList) {
        this.dataList = dataList;
    }
}
