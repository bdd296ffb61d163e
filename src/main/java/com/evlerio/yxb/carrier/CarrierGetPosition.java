/*
 * Plain list of positions with no paging fields, since it does not extend CarrierGetList.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.PositionBean;

import java.util.List;

/**
 * @ClassName: CarrierGetPosition
 * @Description: 企业的职务列表
 */
public class CarrierGetPosition {
    private List<PositionBean> list;

    public List<PositionBean> getList() {
        return list;
    }
}
