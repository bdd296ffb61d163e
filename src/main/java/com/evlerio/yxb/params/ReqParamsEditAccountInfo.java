/*
 * Account edit parameters. The id is read from YxbApplication's account when the object is built;
 * realName, positionId, headImg and email are set one by one, and any left unset stays null.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;

public class ReqParamsEditAccountInfo  extends ReqParams {
    private String id= YxbApplication.getAccountInfo().getId();
    private String realName;
    private String positionId;
    private String headImg;
    private String email;
    public ReqParamsEditAccountInfo(Context context) {
        super(context);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHeadImg(String headImg) {this.headImg = headImg;}
    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setRealName(String realName) {this.realName = realName;}
}
