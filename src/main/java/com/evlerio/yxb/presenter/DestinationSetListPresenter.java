/*
 * Loads the list of sales destinations and deletes single entries, driving a list view through its
 * loading, empty, error and refresh states. Both requests go through RequestEngine with the
 * current account's access token. Their callbacks use the view field set in initData, so initData
 * has to run first. getIndexData parses the response into SaleDestListBean and chooses between the
 * empty view and updateListView. deleteDest first fills the request with enterprise, org and user
 * ids taken from the account.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.SaleDestListBean;
import com.evlerio.yxb.iView.IViewDestinationSetList;
import com.evlerio.yxb.params.ReqParamsDeleteDest;
import com.evlerio.yxb.params.ReqParamsSaleDestList;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class DestinationSetListPresenter extends BasePresenter<IViewDestinationSetList> {

    private Context context;
    private IViewDestinationSetList iViewDestinationSetList;

    public DestinationSetListPresenter(Context context){
        this.context=context;
    }

    @Override
    public void initData() {
        iViewDestinationSetList=mViewRef.get();
    }

    public void getIndexData(ReqParamsSaleDestList p){
        iViewDestinationSetList.showLoadingDialog(true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/target/getList", YxbApplication.getAccountInfo().getAccessToken(), p, new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String action, String response) {
                // A null or empty response body falls to the else branch and shows the empty view,
                // the same as an empty list.
                if(response!=null&&!response.equals("")){
                    //有数据
                    //数据解析
                    SaleDestListBean saleDestListBean;
                    // A parse failure shows the parse-error string and the empty view. It then
                    // returns, so the list checks below never see an unset bean.
                    try {
                        saleDestListBean= GsonUtils.getInstance().changeGsonToBean(response,SaleDestListBean.class);
                    }catch (Exception e){
                        iViewDestinationSetList.showErrorDialog(DestinationSetListPresenter.this.context.getString(R.string.pmt_data_parse_ex));
                        //没数据显示缺省页面
                        iViewDestinationSetList.showEmptyView();
                        return;
                    }
                    if(saleDestListBean.getList().isEmpty()){    //列表为空
                        iViewDestinationSetList.showEmptyView();
                    }else{    //有数据，显示列表
                        // The operate type is read from the first item only and passed along for
                        // the whole list. For a list of three items, item 0's type is used for all
                        // three.
                        String type = saleDestListBean.getList().get(0).getOperateType();
                        iViewDestinationSetList.updateListView(saleDestListBean,type);
                    }
                }else{
                    //无数据
                    iViewDestinationSetList.showEmptyView();
                }
            }

            @Override
            public void onFailure(String action, String errCode, String errMsg) {
                if ("000777".equals(errCode)) {
                    authError(errMsg);
                }else{
                    iViewDestinationSetList.showErrorDialog(errMsg);
                    iViewDestinationSetList.showEmptyView();
                }
            }

            // Runs after either success or failure, so the loading dialog and the refresh
            // indicator are cleared in both cases.
            @Override
            public void onFinish() {
                iViewDestinationSetList.showLoadingDialog(false);
                iViewDestinationSetList.finishRefresh();
            }
        });
    }

    public void deleteDest(ReqParamsDeleteDest r){
        // A null request is ignored: no dialog is shown, no request is sent and no view callback
        // runs.
        if(r!=null){
            // These ids overwrite whatever the caller set, so the ids sent are those of the
            // logged-in account.
            r.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
            r.setOrgId(YxbApplication.getAccountInfo().getOrgId());
            r.setUserId(YxbApplication.getAccountInfo().getId());
            iViewDestinationSetList.showLoadingDialog(true);
            RequestEngine.getInstance().sendRequest(context, "m/crm/target/delTarget", YxbApplication.getAccountInfo().getAccessToken(), r, new SimpleActionCallBack(context) {
                @Override
                public void onSuccess(String action, String response) {
                    iViewDestinationSetList.deleteSuccess();
                }

                @Override
                public void onFailure(String action, String errCode, String errMsg) {
                    // Unlike the other failure handlers here, code "000777" is not routed to
                    // authError. The base handling runs, and then deleteFail receives the message.
                    super.onFailure(action, errCode, errMsg);
                    iViewDestinationSetList.deleteFail(errMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

}
