/*
 * Carries a new mobile and code, plus the user id read from YxbApplication's account, which must
 * be set before construction.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;

public class ReqParamsChangePhoneNumber extends ReqParams {
    private String mobile;
    private String code;
    private String userId;
    public ReqParamsChangePhoneNumber(Context context,String mobile, String code) {
        super(context);
        this.code=code;
        this.mobile= mobile;
        userId = YxbApplication.getAccountInfo().getId();
    }
}
