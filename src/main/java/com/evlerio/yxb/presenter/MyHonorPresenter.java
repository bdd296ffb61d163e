/*
 * Loads either the achievements or the honors of the current user from m/org/myHonor, depending on
 * a type string. initData builds a single callback that every getHonorData call reuses. The
 * callback routes the parsed CarrierMyHonor to one of two view methods, and it reads the type
 * field that the request set. Because the callback is only created in initData, initData must run
 * before getHonorData.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.BaseActivity;
import com.evlerio.yxb.carrier.CarrierMyHonor;
import com.evlerio.yxb.iView.IViewMyHonor;
import com.evlerio.yxb.params.ReqParamsMyHonor;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 功能：我的荣誉、成就
 */
public class MyHonorPresenter extends BasePresenter<IViewMyHonor> {

    private Context context;
    private IViewMyHonor iViewMyHonor;
    private ActionCallBack mActionCallBack;
    /**
     * Holds the type from the most recent getHonorData call. The shared callback reads it when a
     * response arrives, so overlapping requests are all handled with the latest value.
     */
    private String type;

    public MyHonorPresenter(Context context) {
        this.context = context;
    }

    /**
     * 获取我的荣誉、成就数据
     *
     * @param type 类型：0：成就；其他：荣誉；
     */
    public void getHonorData(String type) {
        // Stored before sending, so onSuccess can tell which of the two view sections the response
        // belongs to.
        this.type = type;
        ReqParamsMyHonor reqParams = new ReqParamsMyHonor(context);
        reqParams.setType(type);
        RequestEngine.getInstance().sendRequest(context, "m/org/myHonor",
                YxbApplication.getAccountInfo().getAccessToken(), reqParams, mActionCallBack);
    }

    @Override
    public void initData() {
        iViewMyHonor = getView();
        mActionCallBack = new SimpleActionCallBack(context) {
            @Override
            public void onSuccess(String apiName, String data) {
                // An empty body clears both sections, whichever type was requested.
                if (StringUtils.isEmpty(data)) {
                    iViewMyHonor.updateUiMyAchieve(null);
                    iViewMyHonor.updateUiMyHonor(null);
                } else {
                    CarrierMyHonor cmh = GsonUtils.getInstance().changeGsonToBean(data,
                            CarrierMyHonor.class);
                    // Only "0" selects achievements; any other value, such as "1", updates the
                    // honor section. A null parse result also passes null to the selected section.
                    if (type.equals("0")) {
                        iViewMyHonor.updateUiMyAchieve(cmh == null ? null : cmh.getMyAchievements());
                    } else {
                        iViewMyHonor.updateUiMyHonor(cmh == null ? null : cmh.getMyHonor());
                    }
                }
            }

            @Override
            public void onFailure(String apiName, String errorCode, String message) {
                // Code 000777 goes to authError. Any other failure shows a confirm dialog with the
                // server message.
                if ("000777".equals(errorCode)) {
                    authError(message);
                } else {
                    iViewMyHonor.createConfirmDialog(context.getString(R.string.dlg_title_note),
                            message, context.getString(R.string.sure), "");
                }
            }

            @Override
            public void onFinish() {
                // After the base finish handling, the context is cast to BaseActivity to close its
                // progress dialog, so this presenter needs a BaseActivity as its context.
                super.onFinish();
                ((BaseActivity) context).dismissProcessDialog();
            }
        };
    }

}
