/*
 * Holds one received-payment record tied to an order and a customer. All six fields are strings
 * that stay null until their setters are called, and none can be read back.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 新增回款记录请求参数
 */
public class ReqParamsAddPayAccount extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orderId; // 订单Id
    private String customerId; // 客户Id
    private String userId; // 订单创建人Id
    /**
     * The amount is in fen, like order amounts, so 300 yuan is passed as "30000".
     */
    private String amount; // 回款金额（分）
    private String payDate; // 回款日期（yyyy-MM-dd HH:mm:ss）

    public ReqParamsAddPayAccount(Context context) {
        super(context);
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }
}
