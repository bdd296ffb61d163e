/*
 * Pairs one customer's details with that customer's contact list in a single response object. It
 * does not extend CarrierGetList, so it carries no paging fields.
 */
package com.evlerio.yxb.carrier;

import com.evlerio.yxb.bean.CustomerContactVo;
import com.evlerio.yxb.bean.CustomerInfo;

import java.util.List;

/**
 * @ClassName: CarrierGetCustomerInfo
 * @Description: 拜访结束时获取的客户信息及其联系人
 */
public class CarrierGetCustomerInfo {
    private CustomerInfo customerInfo;
    private List<CustomerContactVo> customerContactList;

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public List<CustomerContactVo> getCustomerContactList() {
        return customerContactList;
    }
}
