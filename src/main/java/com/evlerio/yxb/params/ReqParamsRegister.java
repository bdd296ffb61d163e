/*
 * Carries a registration request of mobile number, SMS code, platform type, name and password, all
 * set once in the constructor with no accessors.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsRegister extends ReqParams {
    /**
     * 手机号码，必输
     */
    private String mobile;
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
     * 姓名
     */
    private String name;
    /**
     * 密码
     */
    private String password;

    public ReqParamsRegister(Context context, String mobile, String code,
                             String type, String name, String password) {
        super(context);
        this.mobile = mobile;
        this.code = code;
        // Stored exactly as passed; the default of 0 described on the field is not applied in this
        // class, so a null stays null here.
        this.type = type;
        this.name = name;
        this.password = password;
    }
}
