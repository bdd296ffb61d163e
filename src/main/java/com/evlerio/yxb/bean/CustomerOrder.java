/*
 * Holds one order row with every value, amount included, as a string. status and statusName come
 * as a pair, the code and its display text. Any sum or comparison of amounts requires parsing the
 * string first.
 */
package com.evlerio.yxb.bean;

/**
 * 订单列表中的一个订单
 */
public class CustomerOrder {
    private String id;              //订单id
    private String customerName;    //客户名称
    private String createUserName;  //创建人
    private String amount;          //金额（分）
    private String orderDate;       //订单时间
    private String status;          //订单状态
    private String statusName;      //订单状态名称

    public String getId() {
        return id;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }
}
