/*
 * Holds the scope of an address book fetch. The two-argument constructor sets enterpriseId up
 * front, while the one-argument constructor leaves every field null for the setters to fill.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 获取通讯录请求参数
 */
public class ReqParamsGetAddressBook extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id，为空时获取全部通讯录
    private String type; // 类型：0全部通讯录，1按当前用户权限

    public ReqParamsGetAddressBook(Context context) {
        super(context);
    }

    /**
     * Has the same effect as the one-argument constructor followed by setEnterpriseId.
     */
    public ReqParamsGetAddressBook(Context context, String enterpriseId) {
        super(context);
        this.enterpriseId = enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
