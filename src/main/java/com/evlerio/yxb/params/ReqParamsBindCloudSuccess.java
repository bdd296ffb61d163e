/*
 * Holds the push app id and client channel id to register for the given enterprise and user. All
 * four fields start null and can only be written, through their setters.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 绑定推送通道请求参数
 */
public class ReqParamsBindCloudSuccess extends ReqParams {
    private String enterpriseId; // 企业Id
    private String userId; // 用户Id
    private String appId; // 推送应用Id
    private String channelId; // 推送客户端Id

    public ReqParamsBindCloudSuccess(Context context) {
        super(context);
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
