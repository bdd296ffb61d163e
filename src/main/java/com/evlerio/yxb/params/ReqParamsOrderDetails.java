/*
 * Carries an order id and, through the second constructor, a status; the first constructor leaves
 * status at 0.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsOrderDetails extends ReqParams {
    private String id;
    private int status;

    public ReqParamsOrderDetails(Context context, String id) {
        super(context);
        this.id = id;
    }

    public ReqParamsOrderDetails(Context context, String id, int status) {
        super(context);
        this.id = id;
        this.status = status;
    }
}
