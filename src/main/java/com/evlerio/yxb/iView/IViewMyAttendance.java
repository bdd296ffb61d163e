/*
 * Receives attendance records as a CarrierGetAttendanceList result and shows a confirm dialog with
 * a title, a message and two button labels.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierGetAttendanceList;

public interface IViewMyAttendance {
    void updateAttendanceList(CarrierGetAttendanceList result);

    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);
}
