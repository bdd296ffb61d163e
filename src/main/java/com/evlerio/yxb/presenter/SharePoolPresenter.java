/*
 * Drives the share-pool screen. It loads the shared-customer list from "m/crm/seaPool/getList" and
 * the title counts from "m/crm/seaPool/statistics", and it accepts a shared customer through
 * "m/crm/customerShared/get". Each method shows the loading dialog, sends its requests through
 * RequestEngine with the current account's access token, parses the JSON body with GsonUtils and
 * hands the result, or null, to the view. Error code "000777" goes to authError; other failures
 * either empty the list or show an error dialog. Every request method calls the view as its first
 * step, so initData must run before any of them.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.CustomerShareListData;
import com.evlerio.yxb.bean.SharePoolStatisticsBean;
import com.evlerio.yxb.iView.IViewSharePool;
import com.evlerio.yxb.params.ReqParamsShareCustomerAction;
import com.evlerio.yxb.params.ReqParamsShareCustomerList;
import com.evlerio.yxb.params.ReqParamsShareStatistics;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class SharePoolPresenter extends BasePresenter<IViewSharePool> {

    /**
     * View taken from mViewRef in initData. It stays null until initData has run.
     */
    private IViewSharePool iViewSharePool;
    private Context context;
    /**
     * Counts the finished callbacks of the two requests that initTitleAndList starts together.
     * Only those two onFinish callbacks touch it. It is reset to 0 on reaching 2, so the next
     * initTitleAndList call counts from zero again.
     */
    private int flag = 0;

    public SharePoolPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        // Caches the attached view once, so the callbacks below can use this field instead of
        // reading the reference each time.
        iViewSharePool = mViewRef.get();
    }

    /**
     * 初始进入标题和列表
     * @param reqParamsShareCustomerList
     */
    public void initTitleAndList(ReqParamsShareCustomerList reqParamsShareCustomerList) {
        // One loading dialog covers both requests of this method. It is hidden only by whichever
        // onFinish brings flag to 2.
        iViewSharePool.showLoadingDialog(true);
        // The list type is captured as a final local so that the callbacks can pass it back with
        // the result, whether that result is data or null.
        final String type = reqParamsShareCustomerList.getType();
        RequestEngine.getInstance().sendRequest(context, "m/crm/seaPool/getList", YxbApplication
                .getAccountInfo().getAccessToken(), reqParamsShareCustomerList, new SimpleActionCallBack
                (context) {
            @Override
            public void onSuccess(String apiName, String data) {
                // A null or empty body counts as "no list". The view gets null with the same type,
                // exactly as it does on a parse failure or a non-auth failure.
                if (data == null || data.equals("")) {
                    iViewSharePool.updateShareClientListView(null, type);
                } else {
                    CustomerShareListData customerShareListData;
                    try {
                        customerShareListData = GsonUtils.getInstance().changeGsonToBean(data,
                                CustomerShareListData.class);
                    } catch (Exception e){
                        e.printStackTrace();
                        iViewSharePool.updateShareClientListView(null, type);
                        return;
                    }
                    iViewSharePool.updateShareClientListView(customerShareListData, type);
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // "000777" is passed to authError with the server message. Every other code just
                // clears the list for this type.
                if ("000777".equals(errorCode)){
                    authError(message);
                }else {
                    iViewSharePool.updateShareClientListView(null, type);
                }
            }

            @Override
            public void onFinish() {
                // Worked example: the list request finishes first, so flag becomes 1 and the
                // dialog stays; then statistics finishes, flag becomes 2, the dialog is hidden and
                // flag returns to 0. Unlike the later methods, this onFinish does not call
                // super.onFinish.
                flag++;
                if (flag == 2) {
                    iViewSharePool.showLoadingDialog(false);
                    flag = 0;
                }
            }
        });

        // The statistics request is filled from the logged-in account: its user id, org id and
        // enterprise id.
        ReqParamsShareStatistics reqParamsShareStatistics = new ReqParamsShareStatistics(context);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsShareStatistics.setUserId(accountInfo.getId());//userId为登录用户userId
        reqParamsShareStatistics.setOrgId(accountInfo.getOrgId());
        reqParamsShareStatistics.setEnterpriseId(accountInfo.getEnterpriseId());
        RequestEngine.getInstance().sendRequest(context, "m/crm/seaPool/statistics", accountInfo.getAccessToken()
                , reqParamsShareStatistics, new SimpleActionCallBack
                (context) {
            @Override
            public void onSuccess(String apiName, String data) {
                if (data == null || data.equals("")) {
                    // An empty or unparsable statistics body shows the data-parse error dialog and
                    // leaves the title as it was.
                    iViewSharePool.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                } else {
                    SharePoolStatisticsBean shareStatisticsBean;
                    try {
                        shareStatisticsBean = GsonUtils.getInstance().changeGsonToBean(data,
                                SharePoolStatisticsBean.class);
                    } catch (Exception e){
                        e.printStackTrace();
                        iViewSharePool.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                        return ;
                    }
                    iViewSharePool.updateTitle(shareStatisticsBean);
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)){
                    authError(message);
                }else {
                    // Non-auth failures show the server's own message in the error dialog.
                    iViewSharePool.showErrorDialog(message);
                }
            }

            @Override
            public void onFinish() {
                flag++;
                if (flag == 2) {
                    iViewSharePool.showLoadingDialog(false);
                    flag = 0;
                }
            }
        });
    }


    /**
     * 获取客户列表
     */
    public void getShareCustomerList(ReqParamsShareCustomerList reqParamsShareCustomerList) {
        // This method sends only the list request, so its onFinish hides the dialog directly
        // without using flag.
        iViewSharePool.showLoadingDialog(true);
        final String type = reqParamsShareCustomerList.getType();
        RequestEngine.getInstance().sendRequest(context, "m/crm/seaPool/getList", YxbApplication
                .getAccountInfo().getAccessToken(), reqParamsShareCustomerList, new SimpleActionCallBack
                (context) {
            @Override
            public void onSuccess(String apiName, String data) {
                if (data == null || data.equals("")) {
                    iViewSharePool.updateShareClientListView(null, type);
                } else {
                    CustomerShareListData customerShareListData;
                    try {
                        customerShareListData = GsonUtils.getInstance().changeGsonToBean(data,
                                CustomerShareListData.class);
                    } catch (Exception e){
                        e.printStackTrace();
                        iViewSharePool.updateShareClientListView(null, type);
                        return;
                    }
                    iViewSharePool.updateShareClientListView(customerShareListData, type);
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)){
                    authError(message);
                }else {
                    iViewSharePool.updateShareClientListView(null, type);
                }
            }

            // finishRefresh runs after success and after failure alike, so a refresh indicator is
            // stopped whatever the outcome.
            @Override
            public void onFinish() {
                super.onFinish();
                iViewSharePool.showLoadingDialog(false);
                iViewSharePool.finishRefresh();
            }
        });
    }

    /**
     * 获取标题统计数据
     */
    public void getStatistics() {
        // Same statistics request as the second half of initTitleAndList, but it owns its loading
        // dialog and hides it in its own onFinish.
        iViewSharePool.showLoadingDialog(true);
        ReqParamsShareStatistics reqParamsShareStatistics = new ReqParamsShareStatistics(context);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsShareStatistics.setUserId(accountInfo.getId());//userId为登录用户userId
        reqParamsShareStatistics.setOrgId(accountInfo.getOrgId());
        reqParamsShareStatistics.setEnterpriseId(accountInfo.getEnterpriseId());
        RequestEngine.getInstance().sendRequest(context, "m/crm/seaPool/statistics", accountInfo.getAccessToken()
                , reqParamsShareStatistics, new SimpleActionCallBack
                (context) {
            @Override
            public void onSuccess(String apiName, String data) {
                if (data == null || data.equals("")) {
                    iViewSharePool.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                } else {
                    SharePoolStatisticsBean shareStatisticsBean;
                    try {
                        shareStatisticsBean = GsonUtils.getInstance().changeGsonToBean(data,
                                SharePoolStatisticsBean.class);
                    } catch (Exception e){
                        e.printStackTrace();
                        iViewSharePool.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                        return ;
                    }
                    iViewSharePool.updateTitle(shareStatisticsBean);
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)){
                    authError(message);
                }else {
                    iViewSharePool.showErrorDialog(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                iViewSharePool.showLoadingDialog(false);
            }
        });
    }

    /**
     * 接受共享客户
     * @param reqParamsShareCustomerAction
     */
    public void acceptShare(ReqParamsShareCustomerAction reqParamsShareCustomerAction) {
        // The success body is not read. Any success just calls onActionSuccess on the view, and
        // failures follow the same auth-or-dialog split as the other methods.
        iViewSharePool.showLoadingDialog(true);
        AccountInfo info = YxbApplication.getAccountInfo();
        RequestEngine.getInstance().sendRequest(context, "m/crm/customerShared/get", info
                .getAccessToken(), reqParamsShareCustomerAction, new SimpleActionCallBack(context){
            @Override
            public void onSuccess(String apiName, String data) {
                iViewSharePool.onActionSuccess();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)){
                    authError(message);
                }else {
                    iViewSharePool.showErrorDialog(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                iViewSharePool.showLoadingDialog(false);
            }
        });
    }
}
