/*
 * Declares account edit callbacks: refresh, editInfo with an image URL String, a confirm dialog,
 * and position choice from a CarrierGetPosition result.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierGetPosition;

public interface IViewEditAccountInfo {
    void refreshAccountInfo();

    void editInfo(String imgUrl);

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void triggerPositionChoose(CarrierGetPosition result);
}
