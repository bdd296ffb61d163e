/*
 * Two no-argument callbacks, returnOrderList and returnOrderDetails, and implementers must supply
 * both.
 */
package com.evlerio.yxb.iView;

public interface IViewAddOrder {
    void returnOrderList();

    void returnOrderDetails();
}
