/*
 * Declares callbacks for a visit record list: toggle a progress dialog, show a new list or a
 * failure message, end a refresh, and report the delete outcome.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.VisitRecordList;

public interface IViewVisitRecord {
    void showRoundProcessDialog(boolean showDialog);
    void updateVisitRecordListView(VisitRecordList visitRecordList);
    void showFailDialog(String message);
    void onListViewFinishRefresh();
    void onDeleteSuccess();
    void onDeleteFail();
}
