/*
 * Loads the marketing activity list and deletes single items, sending both through RequestEngine
 * with the current account's access token. Each call makes a new MySimpleActionCallBack, which
 * tells the two responses apart by API name and passes results to the view taken in initData. Both
 * requests read YxbApplication.getAccountInfo() without a null check, so a logged-in account is
 * required, and initData must have run before a response arrives.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetInApprovalList;
import com.evlerio.yxb.iView.IViewMarket;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsDeleteMarketItem;
import com.evlerio.yxb.params.ReqParamsGetMarketList;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

/**
 * 营销活动列表（含搜索）的加载与删除
 */
public class MarketPresenter extends BasePresenter<IViewMarket> {

    private Context mContext;
    private IViewMarket iViewMarket;

    public MarketPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void initData() {
        this.iViewMarket = getView();
    }

    /**
     * 营销活动列表：排序、状态、名称关键字和页码都在请求参数里
     */
    public void getMarketAtyList(ReqParamsGetMarketList reqParams) {
        // Only the list load shows the progress dialog; deleteMarketItem sends without one.
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/marketAty/getList",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new MySimpleActionCallBack(mContext));
    }

    /**
     * 删除营销活动，type 为列表项当时的状态
     */
    public void deleteMarketItem(String marketAtyId, String type) {
        // Enterprise, org and account ids all come from the logged-in account; type carries the
        // item's status as it was shown in the list.
        ReqParams reqParams = new ReqParamsDeleteMarketItem(mContext,
                YxbApplication.getAccountInfo().getEnterpriseId(),
                YxbApplication.getAccountInfo().getOrgId(),
                YxbApplication.getAccountInfo().getId(),
                YxbApplication.getAccountInfo().getId(),
                marketAtyId, type);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/marketAty/del",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new MySimpleActionCallBack(mContext));
    }

    public class MySimpleActionCallBack extends SimpleActionCallBack {

        public MySimpleActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            // Cases match the exact API names used when sending; any other name falls through and
            // nothing happens.
            switch (apiName) {
                case "m/work/marketAty/getList":
                    // A body that parses to null leaves the list on screen unchanged.
                    CarrierGetInApprovalList marketAtyList = GsonUtils.getInstance().changeGsonToBean(data,
                            CarrierGetInApprovalList.class);
                    if (marketAtyList != null) {
                        iViewMarket.updateMarketAtyList(marketAtyList);
                    }
                    break;
                case "m/work/marketAty/del":
                    // A successful delete carries no data; the view decides how to refresh.
                    iViewMarket.deleteMarketItemSuccess();
                    break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            // Code 000777 goes to authError; other failures show the server message as a toast
            // rather than a dialog.
            if ("000777".equals(errorCode)) {
                authError(message);
            } else {
                UiUtil.showToast(mContext, message);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
