/*
 * Fetches the logged-in user's profile from the server, puts the current access token on the
 * parsed account, saves it through the login model and asks the view to refresh. initData must run
 * first, because it creates the model and fetches the view that the success callback uses.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.iModel.IModelLogin;
import com.evlerio.yxb.iView.IViewGetAccountInfo;
import com.evlerio.yxb.modelImpl.ModelLoginImpl;
import com.evlerio.yxb.params.ReqParamsRemindSetting;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 获取用户信息 业务逻辑类
 */
public class GetAccountInfoPresenter extends BasePresenter<IViewGetAccountInfo> {

    private IModelLogin iModelLogin;
    private Context mContext;
    private IViewGetAccountInfo iViewGetAccountInfo;

    public GetAccountInfoPresenter(Context mContext) {
        this.mContext = mContext;
    }

    public void initData() {
        iViewGetAccountInfo = getView();
        iModelLogin = new ModelLoginImpl(mContext);
    }

    /**
     * 获取用户信息
     *
     * @param reqParamsRemindSetting
     */
    public void getAccountInfo(ReqParamsRemindSetting reqParamsRemindSetting) {
        UiUtil.showRoundProcessDialog(mContext, true);
        // The token is read without checking that an account is stored.
        RequestEngine.getInstance().sendRequest(mContext, "m/sys/getUserInfo",
                YxbApplication.getAccountInfo().getAccessToken(), reqParamsRemindSetting,
                new SimpleActionCallBack(mContext) {
                    @Override
                    public void onSuccess(String apiName, String data) {
                        // An empty reply changes nothing and shows nothing.
                        if (!StringUtils.isEmpty(data)) {
                            // 保存账户信息并刷新界面
                            try {
                                AccountInfo accountInfo = GsonUtils.getInstance().changeGsonToBean(data, AccountInfo.class);
                                // The stored token is copied onto the parsed account before
                                // saving, so the saved copy keeps the token that this request
                                // used.
                                accountInfo.setAccessToken(YxbApplication.getAccountInfo().getAccessToken());
                                iModelLogin.saveAccountInfo(accountInfo);

                                iViewGetAccountInfo.refreshView();
                            } catch (Exception e) {
                                UiUtil.showToast(mContext, mContext.getString(R.string.pmt_data_parse_ex));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String apiName, String errorCode, String message) {
                        super.onFailure(apiName, errorCode, message);
                        // Only 000777 is handled here; other errors get only the base onFailure
                        // handling.
                        if (errorCode.equals("000777")) {
                            authError(message);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }


}
