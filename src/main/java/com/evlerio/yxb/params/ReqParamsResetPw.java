/*
 * Carries a password-reset request of mobile number, SMS code, platform type and password, all set
 * once in the constructor with no accessors.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsResetPw extends ReqParams {
    /**
     * 手机号码，必输
     */
    private String mobile;
    /**
     * 密码
     */
    private String password;
    /**
     * 短信验证码，必输,4位
     */
    private String code;
    /**
     * 手机操作系统平台号;
     * 此参数若为空，默认赋值为0:安卓
     * （0:安卓;1:ios）
     */
    private String type;

    /**
     * Takes the code before the password, unlike the field order, so callers must follow this
     * parameter order.
     */
    public ReqParamsResetPw(Context context, String mobile, String code,
                            String type, String password) {
        super(context);
        this.mobile = mobile;
        this.code = code;
        this.type = type;
        this.password = password;
    }
}
