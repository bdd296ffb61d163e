/*
 * Holds one order's full detail as read-only values. Both the customer and the creator appear as
 * an id and name pair, and the status appears as a code and a display name.
 */
package com.evlerio.yxb.bean;

/**
 * 订单详情
 */
public class OrderDetails {
    private String id;                //订单id
    private String name;              //订单名称
    private String customerId;        //客户id
    private String customerName;      //客户名称
    private String createUserId;      //创建人id
    private String createUserName;    //创建人
    private String orderDate;         //订单时间
    /**
     * The amount is an integer count of fen held as text; for example "12345" divided by 100 shows
     * as 123.45 yuan.
     */
    private String amount;            //金额（分）
    private String remark;            //备注
    private String status;            //订单状态
    /**
     * Since the display name travels with the code, showing the status needs no lookup table.
     */
    private String statusName;        //订单状态名称

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }
}
