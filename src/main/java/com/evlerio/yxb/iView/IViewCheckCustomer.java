/*
 * Combines IViewFinish and IViewGoToActivity with a CarrierCheckCustomer result callback and an
 * error message handler.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierCheckCustomer;

public interface IViewCheckCustomer extends IViewFinish, IViewGoToActivity{
     void getCustomerInfo(CarrierCheckCustomer result);

     void handleErrors(String message);
}
