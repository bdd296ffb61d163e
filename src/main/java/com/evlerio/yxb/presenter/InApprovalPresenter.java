/*
 * Deletes marketing activities and reloads the in-approval list, and passes the results to the
 * market view. Both requests use a fresh instance of one callback type that switches on the API
 * name. initData must run before a reply arrives.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetInApprovalList;
import com.evlerio.yxb.iView.IViewMarket;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsDeleteMarketItem;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

/**
 * 负责审核中列表的刷新与删除
 */
public class InApprovalPresenter extends BasePresenter<IViewMarket> {

    private Context mContext;
    private IViewMarket iViewMarket;

    public InApprovalPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void initData() {
        this.iViewMarket = getView();
    }


    /**
     * The account id is passed twice, in two separate parameter positions. Every read here assumes
     * an account is stored.
     */
    public void deleteMarketItem(String marketAtyId, String optionType) {
        ReqParams reqParams = new ReqParamsDeleteMarketItem(mContext,
                YxbApplication.getAccountInfo().getEnterpriseId(),
                YxbApplication.getAccountInfo().getOrgId(),
                YxbApplication.getAccountInfo().getId(),
                YxbApplication.getAccountInfo().getId(),
                marketAtyId, optionType);

        RequestEngine.getInstance().sendRequest(mContext, "m/work/marketAty/del",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new MySimpleActionCallBack(mContext));
    }

    public void refreshInApprovalList(ReqParams reqParams) {
        // Only the list refresh shows a progress dialog; deletion runs without one.
        UiUtil.showRoundProcessDialog(mContext, true);
        RequestEngine.getInstance().sendRequest(mContext, "m/work/marketAty/getApprovalList",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, new MySimpleActionCallBack(mContext));
    }

    public class MySimpleActionCallBack extends SimpleActionCallBack {

        public MySimpleActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            switch (apiName) {
                case "m/work/marketAty/del": // 删除营销活动
                    // A delete reply is reported as success without reading its data.
                    iViewMarket.deleteMarketItemSuccess();
                    break;
                case "m/work/marketAty/getApprovalList":
                    CarrierGetInApprovalList inApprovalList = GsonUtils.getInstance().changeGsonToBean(data,
                            CarrierGetInApprovalList.class);
                    // A reply that parses to null is dropped without any message.
                    if (inApprovalList != null)
                        iViewMarket.updateMarketAtyList(inApprovalList);
                    break;
            }
        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            // Only 000777 is acted on; other failures get only the base handling.
            if (errorCode.equals("000777")) {
                authError(message);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }
}
