/*
 * Declares callbacks that deliver a summary list, confirm a deletion, or report a failure message
 * to a screen.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierSummaryList;

/**更新工作总结列表
 */
public interface IViewWorkSummary {
    void updateWorkSummaryList(CarrierSummaryList carrierSummaryList);
    void deleteWorkSummarySuccess();
    void dealFailure(String message);
}
