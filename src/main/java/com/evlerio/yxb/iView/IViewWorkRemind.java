/*
 * Declares callbacks that end a refresh, pass a reminder list carrier, and request a dialog whose
 * button texts arrive confirm first, then cancel.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierGetWorkRemindList;

public interface IViewWorkRemind {
    void finishRefresh();
    void updateUiWorkRemindList(CarrierGetWorkRemindList carrierGetWorkRemindList);
    void createConfirmDialog(String title_dialog, String content_dialog, String confirm_dialog, String cancel_dialog);
}
