/*
 * Holds the check-out data for a store visit (the visit plan id, check-out address, coordinates
 * and image, a summary, sales stage and customer level ids, and a share flag), with every value
 * fixed by the constructor and no getters or setters.
 */
package com.evlerio.yxb.params;

import android.content.Context;

/**
 * 更新到店签退拜访记录
 */
public class ReqParamsUpdateVisitRecord extends ReqParams {
    /**
     * 是否共享给圈子 是1否0
     */
    private String isSharedToCycle;
    /**
     * 签退地址
     */
    private String endAddress;
    /**
     * 签退经度
     */
    private String endLongitude;
    /**
     * 签退纬度
     */
    private String endLattitude;
    /**
     * 签退图片
     */
    private String endImg;
    /**
     * 客户等级id
     */
    private String customerLevelId;
    /**
     * 销售阶段id
     */
    private String saleStageId;
    /**
     * 摘要
     */
    private String summary;
    /**
     * 拜访计划id
     */
    private String visitPlanId;

    /**
     * Parameter order differs from field order: plan id, address, longitude, latitude, image,
     * summary, sales stage, customer level, and last the share flag, which the field comment gives
     * as "1" or "0".
     */
    public ReqParamsUpdateVisitRecord(Context context, String visitPlanId, String endAddress,
                                      String endLongitude, String endLattitude, String endImg,
                                      String summary, String saleStageId, String customerLevelId,
                                      String isSharedToCycle) {
        super(context);
        this.visitPlanId = visitPlanId;
        this.endAddress = endAddress;
        this.endLongitude = endLongitude;
        this.endLattitude = endLattitude;
        this.endImg = endImg;
        this.summary = summary;
        this.saleStageId = saleStageId;
        this.customerLevelId = customerLevelId;
        this.isSharedToCycle = isSharedToCycle;
    }

}
