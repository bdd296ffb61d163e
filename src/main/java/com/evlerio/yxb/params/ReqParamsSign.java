/*
 * Carries a check-in of employee and enterprise ids, an address, longitude and latitude as
 * strings, and an image path, all fixed in the constructor.
 */
package com.evlerio.yxb.params;

import android.content.Context;

public class ReqParamsSign extends ReqParams {
    /**
     * 员工id
     */
    private String userId;
    /**
     * 企业id
     */
    private String enterpriseId;
    /**
     * 地址
     */
    private String address;
    /**
     * 经度
     */
    private String longitude;
    /**
     * 纬度
     */
    private String latitude;
    /**
     * 签到图片路径
     */
    private String img;

    /**
     * Takes userId before enterpriseId, the reverse of ReqParamsSaleClueDetail, so argument order
     * has to be checked for each class.
     */
    public ReqParamsSign(Context context, String userId, String enterpriseId, String address,
                         String longitude, String latitude, String img) {
        super(context);
        this.userId = userId;
        this.enterpriseId = enterpriseId;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.img = img;
    }
}
