/*
 * Declares callbacks that update a list from a carrier, end a refresh, and request a two-button
 * confirmation dialog.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierGetWorkWorldList;

public interface IViewWorkWorld {
    void updateListUi(CarrierGetWorkWorldList carrierGetWorkWorldList);
    void finishRefresh();
    void createConfirmDialog(String title_dialog, String content_dialog, String cancel_dialog, String confirm_dialog);
}
