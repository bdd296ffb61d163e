/*
 * Holds one sales lead row in list views. Every field is read-only text except the share status,
 * which has a setter.
 */
package com.evlerio.yxb.bean;

/**
 * 销售线索列表条目(我的线索、线索公海池、数据看板的新增线索)
 */
public class SaleClueBean {
    private String id;              //线索ID
    private String name;            //客户名称
    /**
     * This is a string flag, so checks compare against "1" or "0" as text.
     */
    private String shared;          //分享状态 "1" 已分享, "0" 未分享
    private String sourceName;      //线索来源名称
    private String createTime;      //创建时间
    private String tel;             //联系电话
    private String createUser;      //创建人姓名
    private String remark;          //跟进备注
    private String userId;          //跟进人ID

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShared() {
        return shared;
    }

    /**
     * Only this field can change, so a list row can show a new share state without reloading the
     * other fields.
     */
    public void setShared(String shared) {
        this.shared = shared;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTel() {
        return tel;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserId() {
        return userId;
    }
}
