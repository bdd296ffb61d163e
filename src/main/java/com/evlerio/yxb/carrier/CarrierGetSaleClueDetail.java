/*
 * Extends CarrierGetList with a single SaleClueDetailBean, which the setter stores and the getter
 * returns as the same reference.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.SaleClueDetailBean;

/**
 * @ClassName: CarrierGetSaleClueDetail
 * @Description: 获取觅勤销售线索详情
 */
public class CarrierGetSaleClueDetail extends CarrierGetList {
    private SaleClueDetailBean saleClueDetail;

    public SaleClueDetailBean getSaleClueDetail() {
        return saleClueDetail;
    }

    public void setSaleClueDetail(SaleClueDetailBean saleClueDetail) {
        this.saleClueDetail = saleClueDetail;
    }
}
