/*
 * Receives share notices as a ShareNoticeListBean, with error, loading and empty states, a
 * sharedGetSuccess callback, and refresh end.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.ShareNoticeListBean;

public interface IViewShareNotice {
    void updateShareCustomerNotice(ShareNoticeListBean bean);

    void showErrorDialog(String message);

    void showLoadingDialog(boolean show);

    void showEmptyView();

    void sharedGetSuccess();

    void finishRefresh();
}
