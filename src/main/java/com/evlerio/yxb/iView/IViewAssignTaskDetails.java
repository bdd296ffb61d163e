/*
 * Receives replies as a CarrierGetFollowUpRecords result, plus three no-argument callbacks for
 * after complete, undo and hasten.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierGetFollowUpRecords;

public interface IViewAssignTaskDetails {
    void updateReplyLists(CarrierGetFollowUpRecords result);
    void afterComplete();
    void afterUndo();
    void afterHasten();
}
