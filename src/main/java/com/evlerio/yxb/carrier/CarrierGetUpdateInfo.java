/*
 * Wraps a single SysUpdateInfo object with a getter and setter. It is null until setInfo runs.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.SysUpdateInfo;

/**
 * @ClassName: CarrierGetUpdateInfo
 * @Description: 获取升级信息
 */
public class CarrierGetUpdateInfo {
    private SysUpdateInfo info;

    public SysUpdateInfo getInfo() {
        return info;
    }

    public void setInfo(SysUpdateInfo info) {
        this.info = info;
    }
}
