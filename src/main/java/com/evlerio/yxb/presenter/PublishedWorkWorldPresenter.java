/*
 * Publishes a work-world post, optionally after uploading images. uploadPicture posts the files to
 * "public/uploadImg", turns the response data into a list of file keys and then calls publish with
 * them. publish sends the post to "m/moment/content/addOrUpdate"; on success it shows a toast,
 * posts an "add_work_world" event on the EventBus and finishes the activity. initData caches the
 * view that both callbacks use, so it must run before either method.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;
import android.util.Log;

import com.evlerio.plugin.net.JsonRequest;
import com.evlerio.plugin.net.Response;
import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.iView.IViewPublishedWorkWorld;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsPublishedWorkWorld;
import com.evlerio.yxb.request.GetInterfaceConfig;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;
import com.ypy.eventbus.EventBus;

import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class PublishedWorkWorldPresenter extends BasePresenter<IViewPublishedWorkWorld> {

	private Context context;
	private IViewPublishedWorkWorld iViewPublishedWorkWorld;

	public PublishedWorkWorldPresenter(Context context) {
		this.context = context;
	}

	@Override
	public void initData() {
		iViewPublishedWorkWorld = getView();
	}

	public void publish(String enterpriseId, String orgId, String userId, String id, String content, List<String> topicIds,
			List<String> fileKeys, String address, String longitude, String latitude) {
		UiUtil.showRoundProcessDialog(context, true);
		ReqParams params = new ReqParamsPublishedWorkWorld(context, enterpriseId, orgId, userId, id, content, topicIds, fileKeys, address,
				longitude, latitude);
		// The token falls back to an empty string when no account is set, so this line does not
		// throw for a missing account.
		RequestEngine.getInstance().sendRequest(context, "m/moment/content/addOrUpdate", YxbApplication.getAccountInfo() != null?YxbApplication.getAccountInfo().getAccessToken():"", params,
				new SimpleActionCallBack(context) {

					@Override
					public void onSuccess(String apiName, String data) {
						// The callback belongs to this one request, so only the addOrUpdate name
						// acts and any other name is ignored.
						switch (apiName) {
						case "m/moment/content/addOrUpdate":
							UiUtil.showToast(context, R.string.text_work_world_publish_success);
							// Subscribers receive the event with a null payload before this screen
							// closes.
							EventBus.getDefault().post(new Event("add_work_world", null));
							iViewPublishedWorkWorld.finishActivity();
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(String apiName, String errorCode, String message) {
						super.onFailure(apiName, errorCode, message);
						// A server message is shown in a confirm dialog for every code except
						// "000777", which goes to authError instead.
						if (errorCode.equals("000777")) {
							authError(message);
						}else{
							iViewPublishedWorkWorld.createConfirmDialog(
									context.getString(R.string.dlg_title_note), message,
									context.getString(R.string.sure), null);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * The parameters mirror publish except fileKeys, which come from the upload response.
	 */
	public void uploadPicture(HttpParams httpParams, final String enterpriseId, final String orgId, final String userId,
			final String id, final String content, final List<String> topicIds, final String address, final String longitude,
			final String latitude) {
		
		JsonRequest.getInstance().postWithFile(GetInterfaceConfig.getUrl("public/uploadImg", ""), httpParams,
				new HttpCallBack() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						Log.i("response", result);
						// If parsing yields null, fileKeys stays null and publish still runs with
						// a null key list.
						Response response = GsonUtils.getInstance().changeGsonToBean(result,
								Response.class);
						List<String> fileKeys = null;
						if (response != null) {
							// getData is serialised back to JSON and re-read as a List<String>;
							// for example, data ["k1","k2"] yields a two-item key list.
							String dataJson = GsonUtils.getInstance().toJsonString(response.getData());
							fileKeys = GsonUtils.getInstance().changeGsonToList(dataJson, String.class);
						}
						publish(enterpriseId, orgId, userId, id, content, topicIds, fileKeys, address, longitude, latitude);
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						// Dismissed before the dialog so the error is not hidden behind the
						// progress indicator.
						UiUtil.dismissProcessDialog();
						// Message and number are joined with an underscore, e.g. strMsg "Server
						// error" and errorNo 500 show "Server error_500".
						iViewPublishedWorkWorld.createConfirmDialog(context.getString(R.string.dlg_title_note), strMsg + "_" + errorNo,
								context.getString(R.string.sure), "");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						UiUtil.dismissProcessDialog();
					}
				});
	}

}
