/*
 * Carries an account check of mobile number and password, both set in the constructor with no
 * accessors.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsVerifyAccount extends ReqParams {
    /**
     * 手机号
     */
    private String mobile;
    /**
     * 密码
     */
    private String password;

    public ReqParamsVerifyAccount(Context context, String mobile, String password) {
        super(context);
        this.mobile = mobile;
        this.password = password;
    }
}
