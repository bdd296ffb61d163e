/*
 * Declares the view side of a client form: filling fields from a SaleClueDetailBean, reporting add
 * and delete outcomes, toggling loading and error dialogs, and setting level and stage choices.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.CustomerLevel;
import com.evlerio.yxb.bean.SaleClueDetailBean;
import com.evlerio.yxb.bean.SaleStage;

import java.util.List;

public interface IViewAddClient {

    void fillForm(SaleClueDetailBean bean);

    void addSuccess();

    /**
     * Failure callbacks carry a reason String, while the matching success callbacks take none.
     */
    void addFailed(String reason);

    void deleteSuccess();

    void deleteFail(String reason);

    void showLoadingDialog(boolean show);

    void showErrorDialog(String message);

    void initClientLevelAndSalesStageUI(List<CustomerLevel> level, List<SaleStage> stage);
}
