/*
 * Loads share notices and sends share and sale-clue "get" requests, all answered by one
 * SimpleActionCallBack that initData builds. That callback routes each reply by its apiName and,
 * on every finish, ends the view's refresh and dismisses the round progress dialog. getNoticeList,
 * getShare and get send only when an account is logged in. updateStatus sends with a null
 * callback, so its reply is not handled here. initData must run before any request, since
 * actionCallBack and iViewShareNotice are null until then.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.ShareNoticeListBean;
import com.evlerio.yxb.iView.IViewShareNotice;
import com.evlerio.yxb.params.ReqParamsSaleClueGet;
import com.evlerio.yxb.params.ReqParamsShareCustomerAction;
import com.evlerio.yxb.params.ReqParamsShareNotice;
import com.evlerio.yxb.params.ReqParamsUpdateMsgStatus;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.StringUtils;

public class ShareNoticePresenter extends BasePresenter<IViewShareNotice> {

    private Context context;
    private IViewShareNotice iViewShareNotice;
    /**
     * Shared by every request this presenter sends, so its methods must tell replies apart by
     * apiName.
     */
    private ActionCallBack actionCallBack;

    public ShareNoticePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewShareNotice = mViewRef.get();
        actionCallBack = new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                // The case strings must match the endpoint strings passed to sendRequest exactly.
                // Any other apiName is ignored.
                switch (apiName) {
                    case "m/org/sharedNotice/getList":
                        // A null or empty body counts as bad data: an error dialog is shown and
                        // the empty view is set.
                        if (StringUtils.isEmpty(data)) {
                            iViewShareNotice.showErrorDialog("数据错误！");
                            iViewShareNotice.showEmptyView();
                        } else {
                            ShareNoticeListBean shareNoticeListBean;
                            try {
                                shareNoticeListBean = GsonUtils.getInstance().changeGsonToBean(data, ShareNoticeListBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                iViewShareNotice.showErrorDialog("数据错误！");
                                iViewShareNotice.showEmptyView();
                                return;
                            }
                            iViewShareNotice.updateShareCustomerNotice(shareNoticeListBean);
                        }
                        break;
                    // Both "get" endpoints report the same success to the view, and their reply
                    // body is not read.
                    case "m/crm/customerShared/get":
                    case "m/crm/saleClue/get":
                        iViewShareNotice.sharedGetSuccess();
                        break;
                }
            }

            // 提醒错误信息
            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                super.onFailure(apiName, errorCode, message);
                // Handled after the base failure handling. Only code "000777" is passed to
                // authError.
                if (errorCode.equals("000777")) {
                    authError(message);
                } else {
                    // Only a failed notice list also switches to the empty view. Other failures
                    // show just the message.
                    if ("m/org/sharedNotice/getList".equals(apiName)) {
                        iViewShareNotice.showErrorDialog(message);
                        iViewShareNotice.showEmptyView();
                    } else {
                        iViewShareNotice.showErrorDialog(message);
                    }
                }
            }

            /***
             * 请求结束，结束刷新并隐藏progress
             */
            @Override
            public void onFinish() {
                super.onFinish();
                iViewShareNotice.finishRefresh();
                UiUtil.dismissProcessDialog();
            }
        };
    }
    public void getNoticeList(ReqParamsShareNotice reqParamsShareNotice) {
        // With no account, no request is sent and no dialog is shown; the view's refresh is ended.
        if (YxbApplication.getAccountInfo() != null) {
            UiUtil.showRoundProcessDialog(context, true);
            RequestEngine.getInstance().sendRequest(context, "m/org/sharedNotice/getList", YxbApplication.getAccountInfo().getAccessToken(), reqParamsShareNotice, actionCallBack);
        } else {
            iViewShareNotice.finishRefresh();
        }
    }

    public void updateStatus(ReqParamsUpdateMsgStatus reqParamsUpdateMsgStatus) {
        // With no account, the request is still sent, but with an empty token. Because the
        // callback is null, no progress dialog or refresh handling follows.
        RequestEngine.getInstance().sendRequest(context, "m/org/msg/updateStatus", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "", reqParamsUpdateMsgStatus, null);
    }

    public void getShare(ReqParamsShareCustomerAction reqParamsShareCustomerAction) {
        // With no account, nothing is sent and the view gets no feedback.
        if (YxbApplication.getAccountInfo() != null) {
            UiUtil.showRoundProcessDialog(context, true);
            RequestEngine.getInstance().sendRequest(context, "m/crm/customerShared/get", YxbApplication.getAccountInfo().getAccessToken(), reqParamsShareCustomerAction, actionCallBack);
        }
    }

    public void get(ReqParamsSaleClueGet reqParams) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (accountInfo != null) {
            UiUtil.showRoundProcessDialog(context, true);
            // The enterprise and org ids are set from the logged-in account, so whatever the
            // caller put there is replaced before sending.
            reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParams.setOrgId(accountInfo.getOrgId());
            RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/get", accountInfo.getAccessToken(), reqParams, actionCallBack);
        }
    }
}
