/*
 * Holds only the id of the order to delete, which stays null until setOrderId is called.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 删除订单请求参数
 */
public class ReqParamsDeleteOrder extends ReqParams {
    private String orderId; // 订单Id

    public ReqParamsDeleteOrder(Context context) {
        super(context);
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
