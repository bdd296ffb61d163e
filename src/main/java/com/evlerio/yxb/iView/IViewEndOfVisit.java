/*
 * Extends IViewFinish with end-of-visit operations: confirm and tagged simple dialogs, customer
 * info and contact list updates, level and stage choices, and moving to order creation.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.CustomerContactVo;
import com.evlerio.yxb.bean.CustomerInfo;
import com.evlerio.yxb.bean.CustomerLevel;
import com.evlerio.yxb.bean.SaleStage;

import java.util.List;

public interface IViewEndOfVisit  extends IViewFinish {
    void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt);

    /**
     * Same five-String signature as createSimpleDialog in IViewAddSaleClue, with the tag last.
     */
    void createSimpleDialog(String title,String content,String positive, String negative, String tag);

    void updateUiCustomerInfo(CustomerInfo data);

    void goToCreateOrderActivity();

    void updateUiContactsList(List<CustomerContactVo> data);

    void initClientLevelAndSalesStageUI(List<CustomerLevel> levels, List<SaleStage> stages);
}
