/*
 * One page of duplicate-check customer matches; the paging fields come from CarrierGetList, and
 * the typed match list is declared here.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.CheckCustomer;

import java.util.List;

/**
 * @ClassName: CarrierCheckCustomer
 * @Description: 客户查重结果（分页）
 */
public class CarrierCheckCustomer extends CarrierGetList {
    private List<CheckCustomer> list;

    public List<CheckCustomer> getList() {
        return list;
    }
}
