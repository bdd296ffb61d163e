/*
 * Adds only the enterprise id, read from YxbApplication's account when the object is created.
 */
package com.evlerio.yxb.params;

import android.content.Context;

import com.evlerio.yxb.YxbApplication;

public class ReqParamsGetPosition extends ReqParams{
    private String enterpriseId = YxbApplication.getAccountInfo().getEnterpriseId();
    public ReqParamsGetPosition(Context context) {
        super(context);
    }
}
