/*
 * Receives the whole CarrierGetAnncList result in one call, with separate callbacks to end a
 * refresh and to show a confirm dialog.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierGetAnncList;

public interface IViewAnnouncement {
    void updateUi(CarrierGetAnncList result);
    void finishRefresh();
    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);
}
