/*
 * Sends sales-clue requests to the server and passes each reply to the list view. The requests
 * load the clue list, load the pool list, share, move to the pool, convert to a customer, follow
 * up, delete, cancel sharing, fetch one clue and fetch the region list. Every send method stamps
 * the logged-in account's enterprise and org ids and access token onto its request, shows a
 * progress dialog, and hands the request to RequestEngine with one shared callback. That callback
 * picks its handling by API path: list replies are parsed and pushed to the view, and other
 * successes ask the view to refresh with a code string. The view and callback fields are only set
 * in initData, so initData has to run before any send method.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.carrier.CarrierGetClueRegionList;
import com.evlerio.yxb.carrier.CarrierGetSaleClueList;
import com.evlerio.yxb.iView.IViewSaleClueList;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsClueRegionGetList;
import com.evlerio.yxb.params.ReqParamsSaleClueCancelShare;
import com.evlerio.yxb.params.ReqParamsSaleClueConvertCustomer;
import com.evlerio.yxb.params.ReqParamsSaleClueDelete;
import com.evlerio.yxb.params.ReqParamsSaleClueFollowUp;
import com.evlerio.yxb.params.ReqParamsSaleClueGet;
import com.evlerio.yxb.params.ReqParamsSaleClueGetList;
import com.evlerio.yxb.params.ReqParamsSaleClueGetPoolList;
import com.evlerio.yxb.params.ReqParamsSaleClueMoveToCluePool;
import com.evlerio.yxb.params.ReqParamsSaleClueShared;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.StringUtils;

public class SaleClueListPresenter extends BasePresenter<IViewSaleClueList> {
    private Context context;
    private IViewSaleClueList iViewSaleClueList;
    /**
     * One callback instance serves every request in this presenter and tells replies apart only by
     * apiName, so each path string passed to sendRequest must match a case in onSuccess.
     */
    private MyActionCallBack myActionCallBack;

    public SaleClueListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        // Cached once from BasePresenter; every method and callback below reads this field instead
        // of calling getView again.
        iViewSaleClueList = getView();
        myActionCallBack = new MyActionCallBack(context);
    }

    /**
     * 获取线索列表
     */
    public void getSaleClueList(ReqParamsSaleClueGetList reqParams) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        // With no account nothing is sent, no dialog appears and onFinish never fires, so the
        // view's refresh is ended here instead.
        if (null != accountInfo) {
            UiUtil.showRoundProcessDialog(context, true);
            // These setters overwrite any ids the caller put on reqParams, so the query is always
            // scoped to the current account.
            reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParams.setOrgId(accountInfo.getOrgId());
            // The path string here is also the key that onSuccess switches on; changing one
            // without the other leaves the reply unhandled.
            RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/getList", accountInfo.getAccessToken(), reqParams, myActionCallBack);
        } else {
            iViewSaleClueList.finishRefresh();
        }
    }

    /**
     * 获取线索池列表
     */
    public void getCluePoolList(ReqParamsSaleClueGetPoolList reqParams) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (null != accountInfo) {
            UiUtil.showRoundProcessDialog(context, true);
            reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParams.setOrgId(accountInfo.getOrgId());
            RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/getPoolList", accountInfo.getAccessToken(), reqParams, myActionCallBack);
        } else {
            iViewSaleClueList.finishRefresh();
        }
    }

    /**
     * 分配线索
     */
    public void share(ReqParamsSaleClueShared reqParams) {
        // Unlike the two list loads, the action methods from here down do nothing at all when
        // there is no account: no dialog, no request and no finishRefresh.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (null != accountInfo) {
            UiUtil.showRoundProcessDialog(context, true);
            reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParams.setOrgId(accountInfo.getOrgId());
            RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/shared", accountInfo.getAccessToken(), reqParams, myActionCallBack);
        }
    }

    /***
     * 丢公海
     */
    public void moveToPool(ReqParamsSaleClueMoveToCluePool reqParams) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (null != accountInfo) {
            UiUtil.showRoundProcessDialog(context, true);
            reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParams.setOrgId(accountInfo.getOrgId());
            RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/removeToCluePool", accountInfo.getAccessToken(), reqParams, myActionCallBack);
        }
    }

    /**
     * 转化为客户
     */
    public void convertCustomer(ReqParamsSaleClueConvertCustomer reqParams) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (null != accountInfo) {
            UiUtil.showRoundProcessDialog(context, true);
            reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParams.setOrgId(accountInfo.getOrgId());
            RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/convertCustomer", accountInfo.getAccessToken(), reqParams, myActionCallBack);
        }
    }

    /**
     * 跟进状态
     */
    public void followUp(ReqParamsSaleClueFollowUp reqParams) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (null != accountInfo) {
            UiUtil.showRoundProcessDialog(context, true);
            reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParams.setOrgId(accountInfo.getOrgId());
            RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/followUp", accountInfo.getAccessToken(), reqParams, myActionCallBack);
        }
    }

    /**
     * 删除线索
     */
    public void delete(ReqParamsSaleClueDelete reqParams) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (null != accountInfo) {
            UiUtil.showRoundProcessDialog(context, true);
            reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParams.setOrgId(accountInfo.getOrgId());
            RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/delete", accountInfo.getAccessToken(), reqParams, myActionCallBack);
        }
    }


    /**
     * 取消协作
     */
    public void cancelShare(ReqParamsSaleClueCancelShare reqParams) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (null != accountInfo) {
            UiUtil.showRoundProcessDialog(context, true);
            reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParams.setOrgId(accountInfo.getOrgId());
            RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/cancel", accountInfo.getAccessToken(), reqParams, myActionCallBack);
        }
    }


    /**
     * 获取线索详情
     */
    public void get(ReqParamsSaleClueGet reqParams) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (null != accountInfo) {
            UiUtil.showRoundProcessDialog(context, true);
            reqParams.setEnterpriseId(accountInfo.getEnterpriseId());
            reqParams.setOrgId(accountInfo.getOrgId());
            RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/get", accountInfo.getAccessToken(), reqParams, myActionCallBack);
        }
    }

    /**
     * 获取线索区域(所有)
     */
    public void getClueRegionList() {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (null != accountInfo) {
            UiUtil.showRoundProcessDialog(context, true);
            // Here the params object is built from the account instead of being supplied by the
            // caller, and the account's user id is passed in as well.
            ReqParams reqParams = new ReqParamsClueRegionGetList(context
                    , accountInfo.getEnterpriseId()
                    , accountInfo.getOrgId()
                    , accountInfo.getId());
            RequestEngine.getInstance().sendRequest(context, "m/crm/clueRegion/getList", accountInfo.getAccessToken(), reqParams, myActionCallBack);
        }
    }

    private class MyActionCallBack extends SimpleActionCallBack {

        public MyActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            // A path with no matching case falls through the switch and nothing happens for it.
            switch (apiName) {
                case "m/crm/saleClue/getList": {

                    // Empty data from the server becomes four nulls, so the view gets a clear
                    // signal that there is no list or paging info.
                    if (StringUtils.isEmpty(data)) {
                        iViewSaleClueList.setListData(null, null, null, null);
                    } else {
                        // The page number, total page count and total record count are passed on
                        // with the list so the view can decide whether more pages remain.
                        CarrierGetSaleClueList carrierGetSaleClueList = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetSaleClueList.class);
                        iViewSaleClueList.setListData(carrierGetSaleClueList.getList(), carrierGetSaleClueList.getPageNo(), carrierGetSaleClueList.getTotalPage(), carrierGetSaleClueList.getTotalRecord());
                    }
                }
                break;

                // Handled the same way as getList, so the clue list and the pool list share the
                // view's single setListData entry point.
                case "m/crm/saleClue/getPoolList": {
                    if (StringUtils.isEmpty(data)) {
                        iViewSaleClueList.setListData(null, null, null, null);
                    } else {
                        CarrierGetSaleClueList carrierGetSaleClueList = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetSaleClueList.class);
                        iViewSaleClueList.setListData(carrierGetSaleClueList.getList(), carrierGetSaleClueList.getPageNo(), carrierGetSaleClueList.getTotalPage(), carrierGetSaleClueList.getTotalRecord());
                    }
                }
                break;

                case "m/crm/saleClue/shared":
                    // The refreshList codes encode which action finished: "0" share, "1" move to
                    // pool, "2" convert, "3" follow up, "4" delete, "5" cancel and also detail
                    // fetch.
                    iViewSaleClueList.refreshList("0");
                    break;

                case "m/crm/saleClue/removeToCluePool":
                    iViewSaleClueList.refreshList("1");

                    break;
                case "m/crm/saleClue/convertCustomer"://转化为客户
                    iViewSaleClueList.refreshList("2");
                    // Convert is the only action that also shows a success toast besides
                    // refreshing.
                    UiUtil.showToast(context, context.getString(R.string.pmt_clue_convert_customer_success));
                    break;
                case "m/crm/saleClue/followUp"://跟进状态
                    iViewSaleClueList.refreshList("3");
                    break;
                case "m/crm/saleClue/delete"://删除线索
                    iViewSaleClueList.refreshList("4");
                    break;
                case "m/crm/saleClue/cancel":  //取消协助
                    iViewSaleClueList.refreshList("5");
                    break;
                case "m/crm/saleClue/get": //刷新信息

                    // This passes the same "5" as cancel, so from the code alone the view cannot
                    // tell a detail refresh from a cancel.
                    iViewSaleClueList.refreshList("5");
                    break;
                case "m/crm/clueRegion/getList": {  //获取线索区域(所有)

                    // An empty region reply gives setFilterData(null) rather than an empty list.
                    if (StringUtils.isEmpty(data)) {
                        iViewSaleClueList.setFilterData(null);
                    } else {
                        CarrierGetClueRegionList cgcrl = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetClueRegionList.class);
                        iViewSaleClueList.setFilterData(cgcrl.getList());
                    }
                }
                break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            // The base SimpleActionCallBack handling runs first, and then this presenter's own
            // reaction follows.
            super.onFailure(apiName, errorCode, message);
            // The code "000777" goes to BasePresenter.authError with the server message; any other
            // code shows a confirm dialog with the message, a "sure" button and a null fourth
            // argument.
            if (errorCode.equals("000777")) {
                authError(message);
            } else {
                iViewSaleClueList.createConfirmDialog(context.getString(R.string.dlg_title_note), message, context.getString(R.string.sure), null);
            }
        }


        @Override
        public void onFinish() {
            // This closes the dialog opened by whichever send method started the request, and ends
            // the view's refresh state.
            UiUtil.dismissProcessDialog();
            iViewSaleClueList.finishRefresh();
        }
    }
}
