/*
 * Carries the mobile and password given at construction for a login request.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsLogin extends ReqParams{
    private String mobile;
    private String password;

    public ReqParamsLogin(Context context,String mobile,String password) {
        super(context);
        this.mobile = mobile;
        this.password = password;
    }
}
