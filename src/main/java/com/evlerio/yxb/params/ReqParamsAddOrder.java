/*
 * Holds the fields for creating or editing an order as strings, each null until its setter runs.
 * The class has no getters, so it only collects values.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 新增或编辑订单请求参数
 */
public class ReqParamsAddOrder extends ReqParams {
    /**
     * Left null for a new order; set it to edit an existing one.
     */
    private String id; // 订单Id，编辑时用
    private String enterpriseId; // 企业Id
    private String customerId; // 客户Id
    private String name; // 订单名称
    private String createUserId; // 创建人Id
    private String orderDate; // 订单时间（yyyy-MM-dd HH:mm:ss）
    /**
     * The amount is a string in fen, so 25.50 yuan is passed as "2550".
     */
    private String amount; // 订单金额（分）
    private String status; // 订单状态
    private String remark; // 备注

    public ReqParamsAddOrder(Context context) {
        super(context);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
