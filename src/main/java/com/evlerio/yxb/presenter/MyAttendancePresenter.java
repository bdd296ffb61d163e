/*
 * Requests the signed-in user's attendance list from m/sale/signin/myAttendance and passes the
 * parsed result to the attached view. A round progress dialog is shown before each request. The
 * request callback calls the view reference that initData captures, so initData must run before a
 * response arrives.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierGetAttendanceList;
import com.evlerio.yxb.iView.IViewMyAttendance;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

public class MyAttendancePresenter extends BasePresenter<IViewMyAttendance> {

	private Context mContext;
	private IViewMyAttendance iViewMyAttendance;
	
	public MyAttendancePresenter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public void initData() {
		iViewMyAttendance = getView();
	}

	/**
	 * 获取考勤信息列表
	 */
	public void getAttendanceList(ReqParams reqParams){
		UiUtil.showRoundProcessDialog(mContext, true);
		RequestEngine.getInstance().sendRequest(mContext, "m/sale/signin/myAttendance", 
				YxbApplication.getAccountInfo().getAccessToken(), 
				reqParams, 
				new SimpleActionCallBack(mContext){
			public void onSuccess(String apiName,String data){
				try {
					// If parsing throws, the catch below shows a parse-error toast. A null result
					// is skipped, so the view keeps its previous list.
					CarrierGetAttendanceList attendance = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetAttendanceList.class);
					if(attendance != null){						
						iViewMyAttendance.updateAttendanceList(attendance);
					}
				} catch (Exception e) {
					UiUtil.showToast(mContext, mContext.getString(R.string.pmt_data_parse_ex));
				}
			}
			
			@Override
			public void onFailure(String apiName, String errorCode, String message) {
				// Error code 000777 goes to authError. Any other code shows a confirm dialog with
				// the server's message.
				if("000777".equals(errorCode)){
					authError(message);
				}else {
					iViewMyAttendance.createConfirmDialog(mContext.getString(R.string.dlg_title_note), 
							message, mContext.getString(R.string.sure), "");
				}
			}
			public void onFinish(){
				super.onFinish();
			}
		});
	}
}
