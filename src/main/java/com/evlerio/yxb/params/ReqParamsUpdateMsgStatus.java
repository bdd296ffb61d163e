/*
 * Marks a batch of messages as read for the caller. One request carries a single type, so messages
 * of different types need separate requests.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

/**
 * 更新消息状态（置为已读）请求参数
 */
public class ReqParamsUpdateMsgStatus extends ReqParams {
    private String enterpriseId; // 企业id
    private String orgId; // 部门id
    private String userId; // 用户id
    private List<String> ids; // 消息id集合
    private String type; // 消息类型：0公告，1通知，2工作预警，3共享通知

    public ReqParamsUpdateMsgStatus(Context context) {
        super(context);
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

    /**
     * The setter stores the list itself, so changes to the passed list after this call are seen by
     * this object.
     */
    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public void setType(String type) {
        this.type = type;
    }
}
