/*
 * Holds the few summary fields of one order row: id, name, creator, amount and date. Every value
 * is read-only text.
 */
package com.evlerio.yxb.bean;

/**
 * 数据看板新增订单列表中的一个订单
 */
public class OrderListBean {
    private String id;             //订单id
    private String name;           //订单名称
    private String createrName;    //创建人
    private String amount;         //金额
    private String orderDate;      //订单时间

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreaterName() {
        return createrName;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderDate() {
        return orderDate;
    }
}
