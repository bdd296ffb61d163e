/*
 * Statistics arrive as a CarrierAssignTaskCount and the list as a separate
 * CarrierGetAssignTaskList, so each is updated by its own call; delete success has its own
 * callback.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierAssignTaskCount;
import com.evlerio.yxb.carrier.CarrierGetAssignTaskList;

public interface IViewAssignTask {
    void updateStatisticalCount(CarrierAssignTaskCount countInfo);
    void updateAssignTaskList(CarrierGetAssignTaskList result);
    void deleteItemSuccess();

}
