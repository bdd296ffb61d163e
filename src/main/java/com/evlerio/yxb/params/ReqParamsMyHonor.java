/*
 * Selects between achievements and honours through a single type string, added to whatever
 * ReqParamsBusiness supplies.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 我的荣誉、成就请求参数
 */
public class ReqParamsMyHonor extends ReqParamsBusiness {
    private String type; // 类型：0成就，其他荣誉

    public ReqParamsMyHonor(Context context) {
        super(context);
    }

    public void setType(String type) {
        this.type = type;
    }
}
