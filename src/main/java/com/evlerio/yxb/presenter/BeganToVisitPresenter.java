/*
 * Drives the screen that starts a sales visit: it loads a visit plan by id, uploads a start photo,
 * and then records the start of the visit, reporting each outcome to the view taken in initData.
 * initData must run before getVisitPlanInfo or addVisitRecord, because both pass the shared
 * actionCallBack, which initData creates. That callback chooses what to do from the API name,
 * either giving the parsed plan to the view or posting an "end_visit" event and closing the
 * screen. uploadPictrue leads into addVisitRecord on success and sends the serialized data of the
 * upload response as the start image.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.ActionCallBack;
import com.evlerio.plugin.net.JsonRequest;
import com.evlerio.plugin.net.Response;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.VisitPlanInfo;
import com.evlerio.yxb.carrier.CarrierGetVisitPlanInfo;
import com.evlerio.yxb.iView.IViewBeganToVisit;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.request.GetInterfaceConfig;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;
import com.ypy.eventbus.EventBus;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 *
 * 开始拜访
 *
 * */
public class BeganToVisitPresenter extends BasePresenter<IViewBeganToVisit> {

	public static final String TAG = "BeganToVisitPresenter";
	private Context context;
	private IViewBeganToVisit iViewBeganToVisit;
	/**
	 * Shared by both request methods below; stays null until initData has run.
	 */
	private ActionCallBack actionCallBack;

	public BeganToVisitPresenter(Context context) {
		this.context = context;
	}

	@Override
	public void initData() {
		// Keeps the attached view in a field, so every later callback uses this reference.
		iViewBeganToVisit = mViewRef.get();

		actionCallBack = new SimpleActionCallBack(context) {

			@Override
			public void onSuccess(String apiName, String data) {

				// The names matched here must equal the API names passed to sendRequest in
				// getVisitPlanInfo and addVisitRecord, character for character; a response for any
				// other name is ignored.
				switch (apiName) {
				case "m/sale/visit/plan/getVP":
					CarrierGetVisitPlanInfo cgvpi = GsonUtils.getInstance().changeGsonToBean(data, CarrierGetVisitPlanInfo.class);
					VisitPlanInfo visitPlanInfo = cgvpi.getVisitPlan();
					iViewBeganToVisit.setVisitPlanInfo(visitPlanInfo);
					break;
				// Other screens receive the end of the visit through the "end_visit" event before
				// this one closes.
				case "m/sale/mgr/addVisitRecord":
					//发送结束拜访事件
					EventBus.getDefault().post(new Event("end_visit",null));
					iViewBeganToVisit.finishActivity();
					break;
				}
			}

			@Override
			public void onFailure(String apiName, String errorCode, String message) {
				super.onFailure(apiName, errorCode, message);

				// This code is sent to authError instead of the dialog; every other code shows the
				// server message.
				if (errorCode.equals("000777")) {
					authError(message);
				} else {
					iViewBeganToVisit.createConfirmDialog(context.getString(R.string.dlg_title_note), message, context.getString(R.string.sure), TAG);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

		};

	}

	/**
	 * 获取拜访计划详情
	 *
	 * @param id
	 */
	public void getVisitPlanInfo(String id) {
		UiUtil.showRoundProcessDialog(context, true);
		ReqParams reqParams = RequestEngine.getInstance().getVisitPlanInfo(context, id);
		// When no account info is set, the request goes out with an empty token instead of failing
		// here.
		RequestEngine.getInstance().sendRequest(context, "m/sale/visit/plan/getVP",
				(YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : ""), reqParams, actionCallBack);
	}

	/**
	 * 添加拜访记录
	 *
	 * @param enterpriseId 企业ID
	 * @param customerId   客户ID
	 * @param visitPlanId  拜访计划ID
	 * @param userId       用户ID
	 * @param startAddress 开始地址
	 * @param startLongitude 开始经度
	 * @param startLattitude 开始纬度
	 * @param startImg 开始图片
	 */
	public void addVisitRecord(int enterpriseId, int customerId, int visitPlanId, int userId,
							   String startAddress, String startLongitude, String startLattitude, String startImg) {
		UiUtil.showRoundProcessDialog(context, true);
		ReqParams reqParams = RequestEngine.getInstance().addVisitRecord(context, enterpriseId, customerId,
				visitPlanId, userId, startAddress, startLongitude, startLattitude, startImg);
		RequestEngine.getInstance().sendRequest(context, "m/sale/mgr/addVisitRecord",
				(YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getAccessToken() : ""), reqParams, actionCallBack);
	}

	public void uploadPictrue(final String customerId, final String visitPlanId,final String address,final String longitude,final String latitude,HttpParams params) {
		JsonRequest.getInstance().postWithFile(GetInterfaceConfig.getUrl("public/uploadImg",""), params, new HttpCallBack() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// If parsing returns null, data stays "" and the visit record is still added, with
				// an empty image value.
				Response object = GsonUtils.getInstance().changeGsonToBean(t, Response.class);
				String data = "";
				if(object!=null){
					data =GsonUtils.getInstance().toJsonString(object.getData());
				}
				// Enterprise, customer, plan and user ids arrive as strings and are parsed here,
				// so a non-numeric value throws NumberFormatException inside this callback;
				// account info is read without a null check.
				addVisitRecord(Integer.parseInt(YxbApplication.getAccountInfo().getEnterpriseId()),
						Integer.parseInt(customerId),Integer.parseInt(visitPlanId),
						Integer.parseInt(YxbApplication.getAccountInfo().getId()),address,longitude,latitude,data);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String failMessage;
				// For errorNo -1, the message text is matched in order and the first match wins.
				// For example, a message containing "auth", "error" and "Timeout" gives
				// auth_error, while an empty or unmatched message gives network_too_bad.
				if (errorNo == -1) {
					if (StringUtils.isEmpty(strMsg)) {
						failMessage = context.getString(R.string.network_too_bad);

					} else if (strMsg.contains("auth") && strMsg.contains("error")) {
						failMessage = context.getString(R.string.auth_error);

					} else if (strMsg.contains("Timeout")
							|| strMsg.contains("net.SocketTimeoutException")) {
						failMessage = context.getString(R.string.timeout_ex);

					} else if (strMsg.contains("NoConnection") && strMsg.contains("error")) {
						failMessage = context.getString(R.string.no_connection_error);
					} else {
						failMessage = context.getString(R.string.network_too_bad);

					}

				} else {
					// Any other code is shown raw, so strMsg "Not Found" with errorNo 404 becomes
					// "Not Found_404".
					failMessage = strMsg + "_" + errorNo;
				}
				iViewBeganToVisit.createConfirmDialog(context.getString(R.string.dlg_title_note), failMessage, context.getString(R.string.sure),"");
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
