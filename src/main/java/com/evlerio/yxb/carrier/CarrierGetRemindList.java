/*
 * Holds two WarnBean values, sign and visit, readable only through getters. With no setters,
 * outside code can fill them only by reflection.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.WarnBean;

/**
 * @ClassName: CarrierGetRemindList
 * @Description: 获取觅勤提醒列表
 */
public class CarrierGetRemindList {
    private WarnBean sign;
    private WarnBean visit;

    public WarnBean getSign() {
        return sign;
    }

    public WarnBean getVisit() {
        return visit;
    }
}
