/*
 * Carries a mobile number and a type string for a verification code request.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsGetPhoneVerify extends ReqParams{
    private String mobile;
    private String type;
    public ReqParamsGetPhoneVerify(Context context,String mobile,String type) {
        super(context);
        this.mobile = mobile;
        this.type = type;
    }
}
