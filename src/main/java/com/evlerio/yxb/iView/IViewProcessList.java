/*
 * List view contract with the same operations as IViewAskLeaveList, but fed an
 * ApprovalProcessListHolder and starting approval from an ApprovalProcessListBean item.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.ApprovalProcessListBean;
import com.evlerio.yxb.bean.ApprovalProcessListHolder;

public interface IViewProcessList {
    void updateListView(ApprovalProcessListHolder result);

    void showErrorDialog(String message);

    void showLoadingDialog(boolean show);

    void showEmptyView();

    void deleteSuccess();

    void deleteFail(String reason);

    void startApproval(ApprovalProcessListBean item);

    void finishRefresh();
}
