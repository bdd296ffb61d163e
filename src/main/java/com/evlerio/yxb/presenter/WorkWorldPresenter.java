/*
 * Loads the work-circle moment list and hands the parsed result to the view. Each call to
 * getWorkWorldList builds its own anonymous callback, so nothing is shared between requests except
 * the view stored by initData, which must run first. An empty reply and a reply that fails to
 * parse both reach the view as null; the parse failure also shows a toast. Error code "000777"
 * goes to authError, while other errors show the server message in a dialog. onFinish always stops
 * the view's refresh indicator before the base class's own finish handling.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetWorkWorldList;
import com.evlerio.yxb.iView.IViewWorkWorld;
import com.evlerio.yxb.params.ReqParamsGetWorkWorldList;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.StringUtils;

public class WorkWorldPresenter extends BasePresenter<IViewWorkWorld>{
    private Context mContext;
    private IViewWorkWorld mViewWorkWorld;

    public WorkWorldPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void initData() {
        // Stored once; the callback below reads this field when the reply arrives.
        mViewWorkWorld = getView();
    }

    public void getWorkWorldList(ReqParamsGetWorkWorldList params){
        UiUtil.showRoundProcessDialog(mContext, true);
        // A null account info sends an empty token instead of failing.
        RequestEngine.getInstance().sendRequest(mContext,
                "m/moment/content/getList",
                YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : "",
                params,
                new SimpleActionCallBack(mContext) {

                    @Override
                    public void onSuccess(String method, String response) {
                        // Only the list path is handled; the callback belongs to this one request.
                        switch (method){
                            case "m/moment/content/getList":
                                if(StringUtils.isEmpty(response)){
                                    mViewWorkWorld.updateListUi(null);
                                }else{
                                    // Stays null when parsing throws, so the view then gets null
                                    // just as for an empty reply, after the toast.
                                    CarrierGetWorkWorldList carrierData = null;
                                    try{
                                        carrierData =
                                                GsonUtils.getInstance().changeGsonToBean(response, CarrierGetWorkWorldList.class);
                                    }catch (Exception e){
                                        UiUtil.showToast(mContext, mContext.getString(R.string.pmt_data_parse_ex));
                                    }
                                    mViewWorkWorld.updateListUi(
                                            carrierData);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String method, String errorNo, String strMsg) {
                        // Base handling runs before the auth check or the dialog.
                        super.onFailure(method, errorNo, strMsg);
                        if (errorNo.equals("000777")) {
                            //用户登录过期或异地登录
                            authError(strMsg);
                        } else {
                            mViewWorkWorld.createConfirmDialog(
                                    mContext.getString(R.string.dlg_title_note),
                                    strMsg,
                                    mContext.getString(R.string.sure), "");
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Stops the list's refresh state ahead of the base finish handling.
                        mViewWorkWorld.finishRefresh();
                        super.onFinish();
                    }
                });
    }
}
