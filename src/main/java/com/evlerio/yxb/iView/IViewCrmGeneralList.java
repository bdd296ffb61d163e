/*
 * List view contract fed by a DataBoardListWraper, with error, loading, empty-state and
 * refresh-finished callbacks.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.DataBoardListWraper;

public interface IViewCrmGeneralList {
    void updateListView(DataBoardListWraper bean);

    void showErrorDialog(String message);

    void showLoadingDialog(boolean show);

    void showEmptyView();

    void finishRefresh();
}
