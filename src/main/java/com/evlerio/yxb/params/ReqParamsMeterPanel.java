/*
 * Carries the enterprise id and a time-range type code, both passed to the constructor, with no
 * setters.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsMeterPanel  extends ReqParams {
    // type] 时间类型：1今日，2昨日，3本周内，4本月内，5本年内，6自定义
    //    enterpriseId] 用户所属企业
    private String enterpriseId;
    private String type;

    public ReqParamsMeterPanel(Context context,String enterpriseId,String type) {
        super(context);
        this.enterpriseId = enterpriseId;
        this.type = type;
    }
}
