/*
 * Order list update from a CarrierOrderList result plus a delete success callback.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierOrderList;

public interface IViewOrderManagement {
    void updateOrderList(CarrierOrderList result);
    void deleteOrderSuccess();
}
