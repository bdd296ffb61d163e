/*
 * Holds an announcement to publish, with its receiver scope, text and publisher. Every field is
 * null until it is set, and none has a getter.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import java.util.List;

/**
 * 发布公告请求参数
 */
public class ReqParamsAnnounce extends ReqParams {
    private String enterpriseId; // 企业Id
    private String orgId; // 机构Id
    private String userId; // 用户Id
    /**
     * type and receiverIds are set independently; nothing in this class requires a receiver list
     * when type is "0".
     */
    private String type; // 接收范围：0指定人员，2全企业
    private String title; // 标题
    private String content; // 内容
    /**
     * setReceiverIds stores the caller's list reference, so later edits to that list are seen
     * here.
     */
    private List<String> receiverIds; // 接收人Id集合
    private String publisherId; // 发布人Id
    private String publisher; // 发布人姓名

    public ReqParamsAnnounce(Context context) {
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

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReceiverIds(List<String> receiverIds) {
        this.receiverIds = receiverIds;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }
}
