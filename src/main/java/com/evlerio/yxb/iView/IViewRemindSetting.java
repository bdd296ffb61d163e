/*
 * Receives reminders as a CarrierGetRemindList result and reports setting success or failure, with
 * no reason given.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierGetRemindList;

public interface IViewRemindSetting {
    void setRemindFailed();

    void updateReminds(CarrierGetRemindList result);

    void setRemindsSuccess();
}
