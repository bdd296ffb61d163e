package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;

/**
 * 业务请求参数：带上当前登录账号的企业、机构和用户Id
 */
public class ReqParamsBusiness extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 用户Id

    /**
     * Reads the signed-in account, so YxbApplication.getAccountInfo() must not be null here.
     */
    public ReqParamsBusiness(Context context) {
        super(context);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        enterpriseId = accountInfo.getEnterpriseId();
        orgId = accountInfo.getOrgId();
        userId = accountInfo.getId();
    }
}
