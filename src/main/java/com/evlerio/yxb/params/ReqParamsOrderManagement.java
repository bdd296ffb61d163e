/*
 * Holds the filters for an order-list request: page number and size, a search keyword, a list of
 * creator ids, an order status, a time-range flag and a sort flag, all as strings except the id
 * list. Instances start from the Context-only constructor and are filled in through setters, so
 * any field left unset stays null, apart from the two paging defaults. A request built without
 * calling setPageNo or setPageSize therefore asks for page "1" with "12" rows.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

/**
 * 功能：获取订单列表传递数据集合
 */
public class ReqParamsOrderManagement extends ReqParams {
    /**
     * 开始页码//默认为1
     */
    private String pageNo = "1";
    /**
     * 列表页码数据量大小//默认为12
     */
    private String pageSize = "12";
    /**
     * 搜索关键字//客户、商品名称
     */
    private String searchName;
    /**
     * 创建人id集合
     */
    private List<String> createUserId;
    /**
     * 订单状态,必填
     * 1 作废
     * 2 锁定
     * 3 审核通过
     * 4 待审核
     * 5 审核不通过
     * 6 归档
     */
    private String orderStatus;
    /**
     * 订单时间//年月日YYYY-MM-DD,
     * 查询条件
     * 1 今日订单
     * 2 本周订单
     * 3 上周订单
     * 4 本月订单
     * 5 累计订单
     * <p/>
     * 必填
     */
    private String orderTimeFlag;
    /**
     * 排序规则//1为降序，0为升序，默认为降序
     */
    private String desc;

    /**
     * Passes the context to ReqParams and sets nothing else, so the caller must set orderStatus
     * and orderTimeFlag, which the field comments mark as required, before the request is sent.
     */
    public ReqParamsOrderManagement(Context context) {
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

    /**
     * Stores the caller's own list rather than a copy, so later changes to that list are seen
     * here.
     */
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
