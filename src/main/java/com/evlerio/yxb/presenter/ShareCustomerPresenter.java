/*
 * Drives the shared-customer screen by sending requests to the customerShared endpoints through
 * RequestEngine, each with the current account's access token. JSON replies are parsed with
 * GsonUtils and the results are pushed to the IViewShareCustomer that initData takes from the view
 * reference. initData must run before any request method, because every method and callback calls
 * iViewShareCustomer. initTitleAndList fires the statistics and list requests together and uses
 * the shared flag counter to hide the loading dialog only after both have finished. Every other
 * method shows the dialog itself and hides it in its own onFinish.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.CustomerShareListData;
import com.evlerio.yxb.bean.ShareStatisticsBean;
import com.evlerio.yxb.iView.IViewShareCustomer;
import com.evlerio.yxb.params.ReqParamsShareCustomerAction;
import com.evlerio.yxb.params.ReqParamsShareCustomerList;
import com.evlerio.yxb.params.ReqParamsShareStatistics;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class ShareCustomerPresenter extends BasePresenter<IViewShareCustomer> {

    /**
     * Used to build request params, as the callback context, and to load the parse-error string.
     */
    private Context context;
    private IViewShareCustomer iViewShareCustomer;
    /**
     * Counts finished callbacks of initTitleAndList. Example: statistics finishes first, flag
     * becomes 1 and the dialog stays; the list then finishes, flag becomes 2, the dialog is hidden
     * and flag goes back to 0 for the next call.
     */
    private int flag = 0;

    public ShareCustomerPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        // Cached once here; every later call and callback uses this copy.
        iViewShareCustomer = mViewRef.get();
    }

    /**
     * The lock covers only the sending of the two requests. The flag updates run later in the
     * callbacks, outside this lock.
     */
    public synchronized void initTitleAndList(ReqParamsShareCustomerList reqParamsShareCustomerList) {
        iViewShareCustomer.showLoadingDialog(true);
        // Assumes an account is present, since getAccountInfo is dereferenced without a null
        // check. The user, org and enterprise ids all come from that account.
        ReqParamsShareStatistics reqParamsShareStatistics = new ReqParamsShareStatistics(context);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsShareStatistics.setUserId(accountInfo.getId());
        reqParamsShareStatistics.setOrgId(accountInfo.getOrgId());
        reqParamsShareStatistics.setEnterpriseId(accountInfo.getEnterpriseId());
        RequestEngine.getInstance().sendRequest(context, "m/crm/customerShared/statistics", accountInfo.getAccessToken(), reqParamsShareStatistics, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                // A null or empty body is reported with the same message as a parse failure.
                if (data == null || data.equals("")) {
                    iViewShareCustomer.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                } else {
                    ShareStatisticsBean shareStatisticsBean;
                    try {
                        shareStatisticsBean = GsonUtils.getInstance().changeGsonToBean(data, ShareStatisticsBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        iViewShareCustomer.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                        return;
                    }
                    iViewShareCustomer.updateTitle(shareStatisticsBean);
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // Only error code "000777" goes to authError. Any other failure shows the server's
                // message.
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewShareCustomer.showErrorDialog(message);
                }
            }

            @Override
            public void onFinish() {
                // Runs for both requests, so the dialog is hidden only by whichever of the two
                // finishes second.
                flag++;
                if (flag == 2) {
                    iViewShareCustomer.showLoadingDialog(false);
                    flag = 0;
                }
            }
        });

        // Captured as final so that every callback hands the view the same type the request was
        // made with.
        final String type = reqParamsShareCustomerList.getType();
        RequestEngine.getInstance().sendRequest(context, "m/crm/customerShared/getList", YxbApplication.getAccountInfo().getAccessToken(), reqParamsShareCustomerList, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                if (data == null || data.equals("")) {
                    // A failed list load is never shown as a dialog here; the view gets a null
                    // list for this type instead.
                    iViewShareCustomer.updateShareClientListView(null,type);
                } else {
                    CustomerShareListData customerShareListData;
                    try {
                        customerShareListData = GsonUtils.getInstance().changeGsonToBean(data, CustomerShareListData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        iViewShareCustomer.updateShareClientListView(null,type);
                        return;
                    }
                    iViewShareCustomer.updateShareClientListView(customerShareListData,type);
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    // Non-auth failures also end as a null list rather than an error message.
                    iViewShareCustomer.updateShareClientListView(null,type);
                }
            }

            @Override
            public void onFinish() {
                flag++;
                if (flag == 2) {
                    iViewShareCustomer.showLoadingDialog(false);
                    flag = 0;
                }
            }
        });
    }

    /**
     * Reloads only the list and does not use the flag counter. Its onFinish hides the dialog
     * directly and also ends the view's refresh for the requested type.
     */
    public void getShareCustomerList(ReqParamsShareCustomerList reqParamsShareCustomerList) {
        iViewShareCustomer.showLoadingDialog(true);
        final String type = reqParamsShareCustomerList.getType();
        RequestEngine.getInstance().sendRequest(context, "m/crm/customerShared/getList", YxbApplication.getAccountInfo().getAccessToken(), reqParamsShareCustomerList, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                if (data == null || data.equals("")) {
                    iViewShareCustomer.updateShareClientListView(null,type);
                } else {
                    CustomerShareListData customerShareListData;
                    try {
                        customerShareListData = GsonUtils.getInstance().changeGsonToBean(data, CustomerShareListData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        iViewShareCustomer.updateShareClientListView(null,type);
                        return;
                    }
                    iViewShareCustomer.updateShareClientListView(customerShareListData,type);
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewShareCustomer.updateShareClientListView(null,type);
                }
            }

            @Override
            public void onFinish() {
                // Runs the base finish handling before updating the view.
                super.onFinish();
                iViewShareCustomer.showLoadingDialog(false);
                iViewShareCustomer.finishRefresh(type);
            }
        });
    }

    /**
     * Posts to the cancel endpoint. The reply body is ignored, and success is reported only
     * through onActionSuccess.
     */
    public void cancelShare(ReqParamsShareCustomerAction reqParamsShareCustomerAction) {
        iViewShareCustomer.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/customerShared/cancel", YxbApplication.getAccountInfo().getAccessToken(), reqParamsShareCustomerAction, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                iViewShareCustomer.onActionSuccess();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewShareCustomer.showErrorDialog(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                iViewShareCustomer.showLoadingDialog(false);
            }
        });
    }

    /**
     * Same flow as cancelShare, but posts to the refuse endpoint.
     */
    public void refuseAcceptShare(ReqParamsShareCustomerAction reqParamsShareCustomerAction) {
        iViewShareCustomer.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/customerShared/refuse", YxbApplication.getAccountInfo().getAccessToken(), reqParamsShareCustomerAction, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                iViewShareCustomer.onActionSuccess();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewShareCustomer.showErrorDialog(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                iViewShareCustomer.showLoadingDialog(false);
            }
        });
    }

    /**
     * Accepting a share posts to the "m/crm/customerShared/get" endpoint. The reply body is
     * ignored, as in the other actions.
     */
    public void acceptShare(ReqParamsShareCustomerAction reqParamsShareCustomerAction) {
        iViewShareCustomer.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/customerShared/get", YxbApplication.getAccountInfo().getAccessToken(), reqParamsShareCustomerAction, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                iViewShareCustomer.onActionSuccess();
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewShareCustomer.showErrorDialog(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                iViewShareCustomer.showLoadingDialog(false);
            }
        });
    }

    /**
     * Sends the same statistics request as initTitleAndList, but hides the dialog in its own
     * onFinish without counting.
     */
    public void getStatistics() {
        iViewShareCustomer.showLoadingDialog(true);
        ReqParamsShareStatistics reqParamsShareStatistics = new ReqParamsShareStatistics(context);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsShareStatistics.setUserId(accountInfo.getId());
        reqParamsShareStatistics.setOrgId(accountInfo.getOrgId());
        reqParamsShareStatistics.setEnterpriseId(accountInfo.getEnterpriseId());
        RequestEngine.getInstance().sendRequest(context, "m/crm/customerShared/statistics", accountInfo.getAccessToken(), reqParamsShareStatistics, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                if (data == null || data.equals("")) {
                    iViewShareCustomer.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                } else {
                    ShareStatisticsBean shareStatisticsBean;
                    try {
                        shareStatisticsBean = GsonUtils.getInstance().changeGsonToBean(data, ShareStatisticsBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        iViewShareCustomer.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                        return;
                    }
                    iViewShareCustomer.updateTitle(shareStatisticsBean);
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewShareCustomer.showErrorDialog(message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                iViewShareCustomer.showLoadingDialog(false);
            }
        });
    }
}
