/*
 * Declares the callbacks a customer share pool screen receives: refresh completion, statistics
 * header data, list data tagged with a type string, errors, loading state and action success.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.CustomerShareListData;
import com.evlerio.yxb.bean.SharePoolStatisticsBean;

public interface IViewSharePool {
    void finishRefresh();
    void updateTitle(SharePoolStatisticsBean statisticsBean);
    void updateShareClientListView(CustomerShareListData customerListData, String type);
    void showErrorDialog(String errorMessage);
    void showLoadingDialog(boolean showLoading);
    void onActionSuccess();

}
