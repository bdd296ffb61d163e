package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.CustomerShareListData;
import com.evlerio.yxb.bean.ShareStatisticsBean;

/**
 * Unlike the other list views, finishRefresh and showEmptyView here take the list type.
 */
public interface IViewShareCustomer {
    /**
     * operationType arrives as a String with each list update.
     */
    void updateShareClientListView(CustomerShareListData bean, String operationType);

    void updateTitle(ShareStatisticsBean bean);

    void finishRefresh(String type);

    void showErrorDialog(String message);

    void showLoadingDialog(boolean show);

    void showEmptyView(String type);

    void onActionSuccess();
}
