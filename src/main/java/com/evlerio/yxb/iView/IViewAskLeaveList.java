/*
 * Declares the view side of a leave list: updates from an AskLeaveListHolder, empty, loading and
 * error states, delete outcomes, and refresh end.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.AskLeaveListBean;
import com.evlerio.yxb.bean.AskLeaveListHolder;

public interface IViewAskLeaveList {
    void updateListView(AskLeaveListHolder result);

    void showErrorDialog(String message);

    void showLoadingDialog(boolean show);

    void showEmptyView();

    void deleteSuccess();

    void deleteFail(String reason);

    /**
     * startApproval receives one AskLeaveListBean item, whereas updateListView takes the whole
     * holder.
     */
    void startApproval(AskLeaveListBean item);

    void finishRefresh();
}
