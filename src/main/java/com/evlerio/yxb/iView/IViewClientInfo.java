/*
 * Declares client list view operations: list updates from a ClientList, filter window setup from
 * ItemsBean entries, refresh and init completion, and dialogs.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.ClientList;
import com.evlerio.yxb.view.popupwindow.ItemsBean;

import java.util.List;

public interface IViewClientInfo {
    /**
     * updateUserInfo takes a plain Object, so the implementer must check its type.
     */
    void updateUserInfo(Object o);

    void updateClientListView(ClientList result);

    void showErrorDialog(String message);

    void showLoadingDialog(boolean show);

    void finishRefresh();

    void onDataInitFinish();

    void initFilterWindow(List<ItemsBean> dataList);
}
