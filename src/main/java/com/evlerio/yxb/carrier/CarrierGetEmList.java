/*
 * Adds a list of EmBean entries, with a getter and setter, to what CarrierGetList provides.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.EmBean;

import java.util.List;

/**
 * @ClassName: CarrierGetEmList
 * @Description: 绩效列表
 */
public class CarrierGetEmList extends CarrierGetList {
    private List<EmBean> list;

    public List<EmBean> getList() {
        return list;
    }

    public void setList(List<EmBean> list) {
        this.list = list;
    }
}
