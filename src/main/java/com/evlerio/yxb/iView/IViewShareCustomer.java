package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.CustomerShareListData;
import com.evlerio.yxb.bean.ShareStatisticsBean;

/**
 * Unlike the other list views, finishRefresh and showEmptyView here take a message string.
 */
public interface IViewShareCustomer {
    /**
     * operationType arrives as a String with each list update.
     */
    void updateShareClientListView(CustomerShareListData bean, String operationType);

    void updateTitle(ShareStatisticsBean bean);

    void finishRefresh(String message);

    void showErrorDialog(String message);

    void showLoadingDialog(boolean show);

    void showEmptyView(String message);

    void onActionSuccess();
}
