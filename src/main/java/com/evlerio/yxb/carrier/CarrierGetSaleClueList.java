/*
 * Extends CarrierGetList with a list of SaleClueBean entries. The getter returns the stored list
 * itself.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.SaleClueBean;

import java.util.List;

public class CarrierGetSaleClueList extends CarrierGetList {
    private List<SaleClueBean> list;

    public List<SaleClueBean> getList() {
        return list;
    }

    public void setList(List<SaleClueBean> list) {
        this.list = list;
    }
}
