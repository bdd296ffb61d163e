/*
 * Holds the id of the customer to delete, along with the operator's id and name. It carries no
 * enterprise or org id, and all three fields are write-only.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 删除客户请求参数
 */
public class ReqParamsDeleteCustomer extends ReqParams {
    private String id; // 客户Id
    private String userId; // 操作人Id
    private String userName; // 操作人姓名

    public ReqParamsDeleteCustomer(Context context) {
        super(context);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
