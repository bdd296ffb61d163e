/*
 * Carries the id of the customer whose details are requested, on top of what ReqParams takes from
 * the Context.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 客户详情请求参数
 */
public class ReqParamClientDetail extends ReqParams {
    private String id; // 客户Id

    public ReqParamClientDetail(Context context) {
        super(context);
    }

    public void setId(String id) {
        this.id = id;
    }
}
