/*
 * One page of the marketing activity list, where Gson fills the inherited paging text and these
 * MarketAtyBean entries.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.MarketAtyBean;

import java.util.List;

/**
 * @ClassName: CarrierGetInApprovalList
 * @Description: 营销活动列表
 */
public class CarrierGetInApprovalList extends CarrierGetList {
    private List<MarketAtyBean> list;

    public List<MarketAtyBean> getList() {
        return list;
    }
}
