/*
 * Loads and saves sales leads by fetching a lead's details, the lead sources, and the customer
 * levels with sales stages, and by submitting an add or update. All four requests share one
 * callback instance that switches on the api name each was sent under, so every sendRequest path
 * string must match a case label exactly for its result to be handled. initData must run before
 * any request, because it creates that shared callback and stores the view; without it the
 * callback argument is null. Each request opens the round progress dialog, and the callback's
 * onFinish closes it.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.SaleClueDetailBean;
import com.evlerio.yxb.bean.StageAndLevel;
import com.evlerio.yxb.iView.IViewAddSaleClue;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsLevelAndStage;
import com.evlerio.yxb.params.ReqParamsSaleClueDetail;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;
import com.ypy.eventbus.EventBus;

import org.kymjs.kjframe.utils.StringUtils;

public class AddSaleCluePresenter extends BasePresenter<IViewAddSaleClue> {
    private IViewAddSaleClue iViewAddSaleClue;
    private Context context;
    /**
     * Created once in initData and reused for every request, so results are told apart only by
     * apiName.
     */
    private MyActionCallBack myActionCallBack;

    public AddSaleCluePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewAddSaleClue = getView();
        myActionCallBack = new MyActionCallBack(context);
    }

    /**
     * 获取详情
     *
     * @param saleClueId
     * @param followUpId
     */
    public void getClueDetail(String saleClueId, String followUpId) {
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        // Without stored account info nothing is sent and no dialog opens, so the view gets no
        // callback at all.
        if (accountInfo != null) {
            UiUtil.showRoundProcessDialog(context, true);
            // The constructor takes followUpId before saleClueId, which is the reverse of this
            // method's own parameter order.
            ReqParams reqParams = new ReqParamsSaleClueDetail(context, accountInfo.getEnterpriseId(), accountInfo.getOrgId(), followUpId, saleClueId, accountInfo.getId(), accountInfo.getRealName());
            RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/detail", accountInfo != null ? accountInfo.getAccessToken() : "", reqParams, myActionCallBack);
        }
    }

    /**
     * 获取来源
     */
    public void getSource() {
        UiUtil.showRoundProcessDialog(context, true);
        ReqParams reqParams = RequestEngine.getInstance().originalRequest(context);
        // The Chinese label serves as the api name, so it must stay identical to the first case in
        // onSuccess; the parameters are the engine's base request with no extra fields.
        RequestEngine.getInstance().sendRequest(context, "来源", YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "", reqParams, myActionCallBack);
    }

    /**
     * 获取客户级别和销售阶段
     */
    public void getSaleStageAndCustomerLevel() {
        UiUtil.showRoundProcessDialog(context, true);
        // Reads the enterprise id and token without a null check, so a stored account is required
        // here, unlike in getClueDetail.
        String enterPriseId = YxbApplication.getAccountInfo().getEnterpriseId();
        ReqParamsLevelAndStage reqParams = new ReqParamsLevelAndStage(context, enterPriseId);
        RequestEngine.getInstance().sendRequest(context, "m/sys/company/getSalesStage", YxbApplication.getAccountInfo().getAccessToken(), reqParams, myActionCallBack);
    }

    /**
     * 添加或更新
     *
     * @param reqParams
     */
    public void addSaleClue(ReqParams reqParams) {
        UiUtil.showRoundProcessDialog(context, true);
        RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/addOrUpdate", YxbApplication.getAccountInfo().getAccessToken(), reqParams, myActionCallBack);
    }

    private class MyActionCallBack extends SimpleActionCallBack {
        public MyActionCallBack(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(String apiName, String data) {
            // Dispatches on the path string the request was sent with; an api name with no
            // matching case is ignored.
            switch (apiName) {
                case "来源":
                    if (StringUtils.isEmpty(data)) {
                    } else {
                    }
                    break;
                case "m/sys/company/getSalesStage":
                    // Empty data still initialises the level and stage UI, passing null for both.
                    if (StringUtils.isEmpty(data)) {
                        iViewAddSaleClue.initClientLevelAndSalesStageUI(null, null);
                    } else {
                        StageAndLevel stageAndLevel = GsonUtils.getInstance().changeGsonToBean(data, StageAndLevel.class);
                        // A body that parses to null shows the list_data_empty toast and leaves
                        // the level and stage UI uninitialised.
                        if (stageAndLevel != null) {
                            iViewAddSaleClue.initClientLevelAndSalesStageUI(stageAndLevel.getLevel(), stageAndLevel.getStage());
                        } else {
                            UiUtil.showToast(context, context.getString(R.string.list_data_empty));
                        }
                    }
                    break;
                case "m/crm/saleClue/detail":
                    // Empty data makes the view fill the form with null; otherwise the parsed bean
                    // is passed on as it is, even when parsing yields null.
                    if (StringUtils.isEmpty(data)) {
                        iViewAddSaleClue.fillForm(null);
                    } else {
                        SaleClueDetailBean saleClueDetailBean = GsonUtils.getInstance().changeGsonToBean(data, SaleClueDetailBean.class);
                        iViewAddSaleClue.fillForm(saleClueDetailBean);
                    }
                    break;
                case "m/crm/saleClue/addOrUpdate":
                    // The edit_add_sale_clue event goes out on the default EventBus before the
                    // screen closes, so subscribed screens can react to the change.
                    EventBus.getDefault().post(new Event("edit_add_sale_clue", null));
                    iViewAddSaleClue.finishActivity();
                    break;
            }

        }

        @Override
        public void onFailure(String apiName, String errorCode, String message) {
            super.onFailure(apiName, errorCode, message);
            // Error code 000777 goes to authError; other failures show the server message in a
            // confirm dialog.
            if (errorCode.equals("000777")) {
                authError(message);
            } else {
                iViewAddSaleClue.createConfirmDialog(context.getString(R.string.dlg_title_note), message, context.getString(R.string.sure), null);
            }
        }

        @Override
        public void onFinish() {
            // Closes the round progress dialog opened by each of the four requests; the base
            // onFinish is not called here.
            UiUtil.dismissProcessDialog();
        }
    }
}
