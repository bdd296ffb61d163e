/*
 * Declares callbacks for a visit record detail screen: toggle progress, render a detail object,
 * show failures, confirm sharing, and receive more detail after a further load.
 */
package com.evlerio.yxb.iView;

import com.evlerio.yxb.bean.VisitRecordDetailVo;

public interface IViewVisitRecordDetail {
    void showProgressDialog(boolean showDialog);
    void initVisitRecordDetailUI(VisitRecordDetailVo detailVo);
    void showFailDialog(String message);
    void onShareSuccess();
    void onLoadMoreDetailSuccess(VisitRecordDetailVo detailVo);
}
