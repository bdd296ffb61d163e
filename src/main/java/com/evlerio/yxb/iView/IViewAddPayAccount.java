/*
 * A single no-argument callback, returnOrderDetails, with the same signature IViewAddOrder also
 * declares.
 */
package com.evlerio.yxb.iView;

public interface IViewAddPayAccount {
    void returnOrderDetails();
}
