/*
 * List update from a CarrierGetInApprovalList result plus a no-argument delete success callback.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierGetInApprovalList;

public interface IViewMarket {
    void deleteMarketItemSuccess();
    void updateMarketAtyList(CarrierGetInApprovalList approvalList);
}
