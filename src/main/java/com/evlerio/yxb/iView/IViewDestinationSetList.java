/*
 * Declares list view callbacks for SaleDestBean items: list and apply updates, empty, error and
 * loading states, delete outcomes, approval start, and refresh end.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.SaleDestBean;
import com.evlerio.yxb.bean.SaleDestListBean;

public interface IViewDestinationSetList {
    void updateDestApply(SaleDestBean destBean);

    /**
     * The list type arrives as a String alongside the list bean.
     */
    void updateListView(SaleDestListBean listBean, String type);

    void showErrorDialog(String message);

    void showLoadingDialog(boolean show);

    void showEmptyView();

    void deleteSuccess();

    void deleteFail(String reason);

    void startApproval(SaleDestBean item);

    void finishRefresh();

    /**
     * deleteDest takes only the item's id String, while startApproval receives the whole
     * SaleDestBean.
     */
    void deleteDest(String id);
}
