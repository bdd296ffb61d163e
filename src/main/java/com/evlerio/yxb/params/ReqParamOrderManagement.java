/*
 * Request parameters for order-management list queries, adding paging, creator, time-type, status,
 * sort and search filters on top of what ReqParams builds from the context. Paging defaults to
 * page "1" with 12 items per page. The filter fields stay null until set.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

/**
 * 订单管理相关请求参数实体类
 */
public class ReqParamOrderManagement extends ReqParams {

    /**
     * Both paging values are strings, so callers pass, for example, "2" rather than 2.
     */
    private String pageNo = "1";
    private String pageSize = "12";
    /**
     * No list is created up front, so this stays null until setCreateUserId is called, and the
     * passed reference is stored as is.
     */
    private List<String> createUserId; // 创建人id
    private String orderTimeFlag; // 订单时间类型
    private String orderStatus; // 订单状态
    private String desc; // 排序方式
    private String searchName;

    public ReqParamOrderManagement(Context context) {
        super(context);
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

    public List<String> getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(List<String> createUserId) {
        this.createUserId = createUserId;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getOrderTimeFlag() {
        return orderTimeFlag;
    }

    public void setOrderTimeFlag(String orderTimeFlag) {
        this.orderTimeFlag = orderTimeFlag;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
