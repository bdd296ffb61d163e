/*
 * Loads the clue-region list for the current user's enterprise, organisation and id, and passes it
 * to the view. Nothing is sent when no account is stored. Otherwise a progress dialog is shown
 * before the request and closed in onFinish.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.carrier.CarrierGetClueRegionList;
import com.evlerio.yxb.iView.IViewGetClueRegionList;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsClueRegionGetList;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 用来获取线索区域列表的Presenter
 */
public class GetClueRegionListPresenter extends BasePresenter<IViewGetClueRegionList> {

    private Context context;
    /**
     * Set in initData; the callbacks use it without a null check.
     */
    private IViewGetClueRegionList iViewGetClueRegionList;

    public GetClueRegionListPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void initData() {
        iViewGetClueRegionList = getView();
    }

    public void getClueRegionList() {
        final AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (accountInfo != null) {
            UiUtil.showRoundProcessDialog(context, true);
            ReqParams reqParams = new ReqParamsClueRegionGetList(context,
                    accountInfo.getEnterpriseId(), accountInfo.getOrgId(), accountInfo.getId());
            RequestEngine.getInstance().sendRequest(context,
                    "m/crm/clueRegion/getList",
                    accountInfo != null ? accountInfo.getAccessToken() : "",
                    reqParams,
                    new SimpleActionCallBack(context) {
                        @Override
                        public void onSuccess(String apiName, String data) {
                            // An empty reply reaches the view as a null list.
                            if (StringUtils.isEmpty(data)) {
                                iViewGetClueRegionList.updateUiList(null);
                            } else {
                                CarrierGetClueRegionList cgcrl = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetClueRegionList.class);
                                iViewGetClueRegionList.updateUiList(cgcrl.getList());
                            }
                        }

                        @Override
                        public void onFailure(String apiName, String errorCode, String message) {
                            // Comparing from the constant side means a null errorCode does not
                            // throw and falls through to the dialog. This handler does not call
                            // super.onFailure.
                            if ("000777".equals(errorCode)) {
                                authError(message);
                            } else {
                                iViewGetClueRegionList.createConfirmDialog(
                                        context.getString(R.string.dlg_title_note), message,
                                        context.getString(R.string.sure), null);
                            }
                        }

                        @Override
                        public void onFinish() {
                            // The progress dialog shown before sending is closed here, not in the
                            // success or failure branch.
                            super.onFinish();
                            UiUtil.dismissProcessDialog();
                        }
                    });
        }
    }
}
