/*
 * Declares marketing detail view operations: a confirm dialog, three jump targets, follow-up
 * record update and refresh, and detail updates.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.MarketAtyDetailBean;
import com.evlerio.yxb.carrier.CarrierGetFollowUpRecords;

import java.text.ParseException;

public interface IViewMarketingDetails {
    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    void jumpToMarketing();

    void jumpToInApproval();

    void jumpToInSent();
    void updateFollowUpRecords(CarrierGetFollowUpRecords result);
    /**
     * updateMarketDetails declares ParseException, so callers must catch or rethrow it.
     */
    void updateMarketDetails(MarketAtyDetailBean bean) throws ParseException;

    void refreshFollowUpRecords();
}
