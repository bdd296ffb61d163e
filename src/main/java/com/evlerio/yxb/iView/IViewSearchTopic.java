/*
 * Extends IViewFinish with a topic list update from CarrierGetTopicList, a refresh-finished
 * callback, and a four-String confirm dialog.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierGetTopicList;

public interface IViewSearchTopic extends IViewFinish{
    void updateListUi(CarrierGetTopicList result);
    void finishRefresh();

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);
}
