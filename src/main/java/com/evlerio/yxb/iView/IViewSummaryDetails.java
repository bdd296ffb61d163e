/*
 * Declares callbacks that pass summary details to a screen and signal approval-suggestion
 * handling.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.carrier.CarrierSummaryDetails;

public interface IViewSummaryDetails {
    void updateSummaryCollect(CarrierSummaryDetails summaryDetails);
    void dealApprovalSuggest();
}
