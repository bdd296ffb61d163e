/*
 * Loads and deletes leave requests for a list screen and reports each step to an
 * IViewAskLeaveList. initData must run before getlistData or deleteAskLeave, because both use the
 * view reference it caches and would dereference null otherwise. Each call shows a loading dialog,
 * sends its params with the current account's access token through the RequestEngine singleton,
 * and reacts in a SimpleActionCallBack. A list failure with code "000777" goes to authError. Other
 * list failures and every parse failure show an error and the empty view.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AskLeaveListDataBean;
import com.evlerio.yxb.bean.AskLeaveListHolder;
import com.evlerio.yxb.iView.IViewAskLeaveList;
import com.evlerio.yxb.params.ReqParamsAskLeaveList;
import com.evlerio.yxb.params.ReqParamsDeleteAskLeave;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class AddAskLeaveListPresenter extends BasePresenter<IViewAskLeaveList> {
    private Context context;
    private IViewAskLeaveList iViewAskLeaveList;

    public AddAskLeaveListPresenter(Context context) {
        this.context = context;

    }

    @Override
    public void initData() {
        // The view is read from mViewRef once here; later calls use this cached field and do not
        // read it again.
        iViewAskLeaveList = mViewRef.get();
    }

    public void getlistData(ReqParamsAskLeaveList reqParams) {
        iViewAskLeaveList.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/work/leave/getList",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(context) {

                    @Override
                    public void onSuccess(String apiName, String data) {
                        // A null or empty body skips parsing and shows the empty view instead of
                        // updating the list.
                        if (data != null && !data.equals("")) {
                            AskLeaveListHolder dataHolder = null;
                            try {
                                // Copies the list, page number, operator type, total pages and
                                // total records into a holder; the bean's operator type goes into
                                // the holder's operation type.
                                AskLeaveListDataBean askLeaveListDataBean = GsonUtils.getInstance().changeGsonToBean(data, AskLeaveListDataBean.class);
                                dataHolder = new AskLeaveListHolder();
                                dataHolder.setList(askLeaveListDataBean.getList());
                                dataHolder.setPageNo(askLeaveListDataBean.getPageNo());
                                dataHolder.setOperationType(askLeaveListDataBean.getOperatorType());
                                dataHolder.setTotalPage(askLeaveListDataBean.getTotalPage());
                                dataHolder.setTotalRecord(askLeaveListDataBean.getTotalRecord());
                            } catch (Exception e) {
                                e.printStackTrace();
                                iViewAskLeaveList.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
                                iViewAskLeaveList.showEmptyView();
                                return;
                            }
                            iViewAskLeaveList.updateListView(dataHolder);
                        } else {
                            iViewAskLeaveList.showEmptyView();
                        }
                    }


                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {

                        // This list callback does not call super.onFailure. Only non-auth errors
                        // show the message and the empty view.
                        if (errorCode.equals("000777")) {
                            authError(message);
                        } else {
                            iViewAskLeaveList.showErrorDialog(message);
                            iViewAskLeaveList.showEmptyView();

                        }
                    }

                    @Override
                    public void onFinish() {
                        // Hides the loading dialog and calls finishRefresh, without calling
                        // super.onFinish.
                        iViewAskLeaveList.showLoadingDialog(false);
                        iViewAskLeaveList.finishRefresh();
                    }
                });


    }

    public void deleteAskLeave( final ReqParamsDeleteAskLeave reqParams) {
        // A null argument returns before the loading dialog is shown, so nothing is left to hide.
        if (null==reqParams){
            return;
        }
        iViewAskLeaveList.showLoadingDialog(true);
        // Overwrites the user, enterprise and org ids with the logged-in account's values, so any
        // ids the caller set are replaced and the passed object is changed.
        reqParams.setUserId(YxbApplication.getAccountInfo().getId());
        reqParams.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
        reqParams.setOrgId(YxbApplication.getAccountInfo().getOrgId());

        RequestEngine.getInstance().sendRequest(context, "m/work/leave/delete", YxbApplication.getAccountInfo().getAccessToken(),
                reqParams, new SimpleActionCallBack(context) {

                    @Override
                    public void onSuccess(String apiName, String data) {
                        iViewAskLeaveList.deleteSuccess();
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        // Unlike the list request, there is no "000777" check here: the base
                        // failure handling runs, then the view gets the message.
                        super.onFailure(apiName, errorCode, message);
                        iViewAskLeaveList.deleteFail(message);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        iViewAskLeaveList.showLoadingDialog(false);
                    }
                });
    }
}
