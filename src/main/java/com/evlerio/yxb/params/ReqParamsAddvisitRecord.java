/*
 * Fixed parameters for starting a visit record: enterprise, customer, plan and user ids as ints,
 * plus the start address, coordinates and image. All of them are set once in the constructor, and
 * there are no setters.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsAddvisitRecord extends ReqParams {
    private int enterpriseId;
    private int customerId;
    private int visitPlanId;
    private int userId;
    private String startAddress;
    private String startLongitude;
    private String startLattitude;
    private String startImg;

    /**
     * The coordinates and the image arrive as strings and are stored unchanged.
     */
    public ReqParamsAddvisitRecord(Context context, int enterpriseId, int customerId, int visitPlanId, int userId, String startAddress, String startLongitude, String startLattitude, String startImg) {
        super(context);
        this.enterpriseId = enterpriseId;
        this.customerId = customerId;
        this.visitPlanId = visitPlanId;
        this.userId = userId;
        this.startAddress = startAddress;
        this.startLongitude = startLongitude;
        this.startLattitude = startLattitude;
        this.startImg = startImg;
    }
}
