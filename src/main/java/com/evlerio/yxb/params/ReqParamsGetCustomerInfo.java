/*
 * Carries one customer id on top of the shared request fields.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsGetCustomerInfo extends ReqParams {
    private String id;

    public ReqParamsGetCustomerInfo(Context context, String id) {
        super(context);
        this.id = id;
    }

}
