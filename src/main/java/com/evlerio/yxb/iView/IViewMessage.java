/*
 * One callback that receives unread counts as a CarrierUnReadCount result.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierUnReadCount;

public interface IViewMessage {
    void updateUiMsgList(CarrierUnReadCount result);
}
