/*
 * Holds the signed-in user's account data as a kjframe-annotated entity mapped to the table named
 * by DBConfig.TABLE_NAME_ACCOUNT_INFO. Most fields have only getters, so code can change just
 * accessToken and warnMsg through setters. The id field is the primary key, stored in the _id
 * column per its @Id annotation.
 */
package com.evlerio.yxb.bean;

import com.evlerio.yxb.db.DBConfig;

import org.kymjs.kjframe.database.annotate.Id;
import org.kymjs.kjframe.database.annotate.Table;

/**
 * 账户信息: 登录(public/mlogin)和获取用户信息(m/sys/getUserInfo)返回的数据, 本地存于account_info表
 */
@Table(name = DBConfig.TABLE_NAME_ACCOUNT_INFO)
public class AccountInfo {

    /** 用户id, 表的主键列名为_id */
    @Id(column = "_id")
    private String id;
    /**
     * The token is one of only two fields with a setter, so it can be replaced on an existing
     * instance.
     */
    private String accessToken;
    private String realName;
    private String headImg;
    private String mobile;
    private String email;
    /** 企业 */
    private String enterpriseId;
    private String enterpriseName;
    /** 企业主页 */
    private String url;
    /** 部门 */
    private String orgId;
    private String orgName;
    /** 职位 */
    private String positionName;
    /** 二维码名片图片 */
    private String tdcImg;
    /** 环信账号 */
    private String easemobUser;
    /** 登录后提示的消息 */
    private String warnMsg;

    public String getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Replaces the token on this object only; nothing here writes it back to the table.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getUrl() {
        return url;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getTdcImg() {
        return tdcImg;
    }

    public String getEasemobUser() {
        return easemobUser;
    }

    public String getWarnMsg() {
        return warnMsg;
    }

    /**
     * The other writable field, so the post-login message can be replaced or cleared on the same
     * instance.
     */
    public void setWarnMsg(String warnMsg) {
        this.warnMsg = warnMsg;
    }
}
