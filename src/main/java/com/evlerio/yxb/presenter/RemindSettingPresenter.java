/*
 * Saves reminder time settings through "m/sys/remind/setting" and fetches the reminder list from
 * "m/sys/remind/getList", each with its own SimpleActionCallBack that reports to
 * IViewRemindSetting. Both read the access token straight from the current account, so an account
 * must be set when they are called. initData caches the view that the callbacks use, so it must
 * run first.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetRemindList;
import com.evlerio.yxb.iView.IViewRemindSetting;
import com.evlerio.yxb.params.ReqParamsBusiness;
import com.evlerio.yxb.params.ReqParamsRemindSetting;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class RemindSettingPresenter extends BasePresenter<IViewRemindSetting> {

	private IViewRemindSetting iViewRemindSetting;
	private Context mContext;

	public RemindSettingPresenter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void initData() {
		iViewRemindSetting = getView();
	}

	public void setRemindTime(ReqParamsRemindSetting reqParams) {
		RequestEngine.getInstance().sendRequest(mContext, "m/sys/remind/setting",
				YxbApplication.getAccountInfo().getAccessToken(), reqParams,
				new SimpleActionCallBack(mContext) {

					@Override
					public void onSuccess(String apiName, String data) {
						// The response body is unused; success is a toast plus setRemindsSuccess.
						UiUtil.showToast(mContext, R.string.pmt_set_remind_time_success);
						iViewRemindSetting.setRemindsSuccess();
					}

					@Override
					public void onFailure(String apiName, String errorCode, String message) {
						super.onFailure(apiName, errorCode, message);
						// On "000777" the view hears nothing; only authError runs. Other codes
						// toast a failure and call setRemindFailed.
						if(errorCode.equals("000777")){
							authError(message);
						}else{
							UiUtil.showToast(mContext, R.string.pmt_set_remind_time_failure);
							iViewRemindSetting.setRemindFailed();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	public void getRemindList(ReqParamsBusiness reqParams) {
		RequestEngine.getInstance().sendRequest(mContext, "m/sys/remind/getList",
				YxbApplication.getAccountInfo().getAccessToken(), reqParams,
				new SimpleActionCallBack(mContext) {

					@Override
					public void onSuccess(String apiName, String data) {
						// A parsed carrier goes to updateReminds; a null parse result leaves the
						// view untouched; a thrown exception calls updateReminds(null), so the
						// view must accept null.
						try {
							CarrierGetRemindList carrierGetList = GsonUtils.getInstance().changeGsonToBean(data,
									CarrierGetRemindList.class);
							if (carrierGetList != null) {
								iViewRemindSetting.updateReminds(carrierGetList);
							}
						} catch (Exception e) {
							iViewRemindSetting.updateReminds(null);
						}
					}

					@Override
					public void onFailure(String apiName, String errorCode, String message) {
						super.onFailure(apiName, errorCode, message);
						// Any code other than "000777" is left to super.onFailure, and the view
						// gets no call.
						if(errorCode.equals("000777")){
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
