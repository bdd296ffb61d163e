/*
 * Backs a client form: it loads the enterprise's customer levels and sales stages, adds, edits or
 * deletes a customer, and loads a sales opportunity's details to prefill the form. initData caches
 * the view from mViewRef and must run before the other methods. Each request shows the loading
 * dialog, sends its params with the account's access token through the RequestEngine singleton,
 * and hides the dialog in onFinish. Failures with code "000777" go to authError; other failures
 * are shown to the user.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.StageAndLevel;
import com.evlerio.yxb.carrier.CarrierGetSaleClueDetail;
import com.evlerio.yxb.iView.IViewAddClient;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsAddClient;
import com.evlerio.yxb.params.ReqParamsDeleteCustomer;
import com.evlerio.yxb.params.ReqParamsEditCustomer;
import com.evlerio.yxb.params.ReqParamsLevelAndStage;
import com.evlerio.yxb.params.ReqParamsSaleClueDetail;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.StringUtils;

public class AddClientPresenter extends BasePresenter<IViewAddClient> {
    private Context context;
    private IViewAddClient iViewAddClient;

    public AddClientPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        // Read once; every callback below uses this cached field.
        iViewAddClient = mViewRef.get();
    }

    public void getClientLevelAndSalesStage() {
        iViewAddClient.showLoadingDialog(true);
        // Uses the logged-in account's enterprise id, so the levels and stages returned belong to
        // the current enterprise.
        String enterPriseId = YxbApplication.getAccountInfo().getEnterpriseId();
        ReqParams reqParams = new ReqParamsLevelAndStage(context, enterPriseId);
        RequestEngine.getInstance().sendRequest(context, "m/sys/company/getSalesStage",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(context) {

                    @Override
                    public void onSuccess(String apiName, String data) {
                        // If parsing yields null, a data error is shown and the view's setup
                        // method is not called.
                        StageAndLevel stageAndLevel = GsonUtils.getInstance().changeGsonToBean(data, StageAndLevel.class);
                        if (stageAndLevel != null) {
                            // Passes the levels first and the stages second.
                            iViewAddClient.initClientLevelAndSalesStageUI(stageAndLevel.getLevel(),
                                    stageAndLevel.getStage());
                        } else {
                            iViewAddClient.showErrorDialog(context.getString(R.string.pmt_http_data_error));
                        }
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        // Putting the constant first keeps a null errorCode from throwing; such a
                        // code falls through to the error dialog.
                        if ("000777".equals(errorCode)) {
                            authError(message);
                        } else {
                            iViewAddClient.showErrorDialog(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The base finish handling runs, then the dialog is hidden.
                        super.onFinish();
                        iViewAddClient.showLoadingDialog(false);
                    }
                });
    }

    /**
     * Sends the add-customer request. Success shows a toast and calls addSuccess.
     */
    public void saveNewClient(ReqParamsAddClient reqParams) {
        iViewAddClient.showLoadingDialog(true);

        RequestEngine.getInstance().sendRequest(context, "m/crm/addCus",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        UiUtil.showToast(context, context.getString(R.string.toast_add_client_success));
                        iViewAddClient.addSuccess();
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        // Non-auth failures show the message as a toast and also pass it to
                        // addFailed.
                        if ("000777".equals(errorCode)) {
                            authError(message);
                        } else {
                            UiUtil.showToast(context, message);
                            iViewAddClient.addFailed(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        iViewAddClient.showLoadingDialog(false);
                    }
                });
    }

    /**
     * Same flow as saveNewClient with a different endpoint and toast. It reports through
     * addSuccess and addFailed, so the view handles an edit result the same way as an add.
     */
    public void editCustomer(ReqParamsEditCustomer reqParams) {
        iViewAddClient.showLoadingDialog(true);

        RequestEngine.getInstance().sendRequest(context, "m/crm/update",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        UiUtil.showToast(context, context.getString(R.string.toast_edit_client_success));
                        iViewAddClient.addSuccess();
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        if ("000777".equals(errorCode)) {
                            authError(message);
                        } else {
                            UiUtil.showToast(context, message);
                            iViewAddClient.addFailed(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        iViewAddClient.showLoadingDialog(false);
                    }
                });
    }

    /**
     * Deletes a customer. Success shows a toast and calls deleteSuccess; non-auth failures show a
     * toast and call deleteFail.
     */
    public void deleteCustomer(ReqParamsDeleteCustomer reqParams) {
        iViewAddClient.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/del",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(context) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        UiUtil.showToast(context, context.getString(R.string.toast_delete_client_success));
                        iViewAddClient.deleteSuccess();
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        if ("000777".equals(errorCode)) {
                            authError(message);
                        } else {
                            UiUtil.showToast(context, message);
                            iViewAddClient.deleteFail(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        iViewAddClient.showLoadingDialog(false);
                    }
                });
    }

    /**
     * 获取商机详情
     */
    public void getClueDetail(String clueId, String userId) {

        // Reads the account once and uses it for every id and for the token. With no account, the
        // method returns before the dialog is shown.
        AccountInfo account = YxbApplication.getAccountInfo();
        if (account == null) {
            return;
        }
        iViewAddClient.showLoadingDialog(true);
        // Arguments follow the ReqParamsSaleClueDetail constructor order: enterprise and org from
        // the account, userId and clueId from the caller, then the account's id and real name as
        // the operator.
        ReqParams reqParams = new ReqParamsSaleClueDetail(context, account.getEnterpriseId(), account.getOrgId(), userId, clueId,
                account.getId(), account.getRealName());
        RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/detail",
                account == null ? "" : account.getAccessToken(), reqParams, new SimpleActionCallBack(context) {

                    @Override
                    public void onSuccess(String apiName, String data) {
                        // Only the sales-clue detail endpoint is handled; any other apiName leaves
                        // the view unchanged.
                        switch (apiName) {
                            case "m/crm/saleClue/detail":
                                // An empty body and a null parse both reach fillForm as null, so
                                // the view must accept a null detail.
                                if (StringUtils.isEmpty(data)) {
                                    iViewAddClient.fillForm(null);
                                } else {
                                    CarrierGetSaleClueDetail carrier = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetSaleClueDetail.class);
                                    iViewAddClient.fillForm(carrier == null ? null : carrier.getSaleClueDetail());
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        // The base failure handling runs before the auth check and the error
                        // dialog.
                        super.onFailure(apiName, errorCode, message);
                        if (errorCode.equals("000777")) {
                            authError(message);
                        } else {
                            iViewAddClient.showErrorDialog(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Hides the dialog without calling super.onFinish, unlike the other
                        // callbacks in this class.
                        iViewAddClient.showLoadingDialog(false);
                    }
                });
    }
}
