/*
 * Receives the notice list as a CarrierGetNoticeList result, ends a refresh, and shows a
 * four-String confirm dialog.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierGetNoticeList;

public interface IViewNotice {
     void updateUiNoticeList(CarrierGetNoticeList result);

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void finishRefresh();
}
