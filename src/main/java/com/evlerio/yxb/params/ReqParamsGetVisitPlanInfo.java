/*
 * Carries one visit plan id on top of the shared request fields.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsGetVisitPlanInfo extends ReqParams {
    private String id;

    public ReqParamsGetVisitPlanInfo(Context context, String id) {
        super(context);
        this.id = id;
    }
}
