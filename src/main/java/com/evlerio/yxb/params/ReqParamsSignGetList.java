/*
 * Carries a check-in list query for one employee and one month given as a yyyy-MM string, both set
 * in the constructor.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsSignGetList extends ReqParams {

    /**
     * 员工id
     */
    private String userId;
    /**
     * 查询月份（yyyy-MM）
     */
    private String signTime;

    public ReqParamsSignGetList(Context context, String userId, String signTime) {
        super(context);
        this.userId = userId;
        this.signTime = signTime;
    }
}
