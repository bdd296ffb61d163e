/*
 * Loads the order list and deletes orders for the order management screen. Each request shows a
 * round progress dialog, sends the account's access token, and uses its own callback. Results go
 * to the view that initData reads from mViewRef, so initData must run first. Both kinds of failure
 * route code 000777 to authError; other failures are shown as toasts.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierOrderList;
import com.evlerio.yxb.iView.IViewOrderManagement;
import com.evlerio.yxb.params.ReqParamsDeleteOrder;
import com.evlerio.yxb.params.ReqParamsOrderManagement;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

/**
 * 订单管理 Presenter
 */
public class OrderManagementPresenter extends BasePresenter<IViewOrderManagement>{
	
	private Context context;
	private IViewOrderManagement iViewOrderManagement;
	/**
	 * Holds the most recent parsed order list, replaced by every successful refresh.
	 */
	private CarrierOrderList orderList;

	public OrderManagementPresenter(Context context) {
		this.context = context;
	}

	@Override
	public void initData() {
		iViewOrderManagement = mViewRef.get();
	}
	
	/**
	 * 刷新订单列表
	 */
	public void refreshOrderManagementList(ReqParamsOrderManagement reqParam){
		UiUtil.showRoundProcessDialog(context, true);
		RequestEngine.getInstance().sendRequest(context, "m/sale/getOrderList", 
				YxbApplication.getAccountInfo().getAccessToken(), 
				reqParam, 
				new SimpleActionCallBack(context){
			public void onSuccess(String apiName,String data){
				// A null parse result skips the view update, so the previous list stays on screen.
				orderList = GsonUtils.getInstance().changeGsonToBean(data, CarrierOrderList.class);
				if(orderList != null){					
					iViewOrderManagement.updateOrderList(orderList);
				}
			}
			
			@Override
			public void onFailure(String apiName, String errorCode, String message) {
				super.onFailure(apiName, errorCode, message);
				if(errorCode.equals("000777")){
					authError(message);
				}else {					
					// Refresh failures show the server's own message.
					UiUtil.showToast(context, message);
				}
			}
			public void onFinish(){
				super.onFinish();
			}
		});
		
	}

	/**
	 * 删除订单
	 * @param reqParam
	 */
	public void delOrder(ReqParamsDeleteOrder reqParam) {
		UiUtil.showRoundProcessDialog(context, true);
		RequestEngine.getInstance().sendRequest(context, "m/sale/delOrder", 
				YxbApplication.getAccountInfo().getAccessToken(), 
				reqParam, 
				new SimpleActionCallBack(context){
			public void onSuccess(String apiName,String data){
				// Any successful delete response is reported to the view without reading its body.
				iViewOrderManagement.deleteOrderSuccess();
			}
			
			@Override
			public void onFailure(String apiName, String errorCode, String message) {
				super.onFailure(apiName, errorCode, message);
				if(errorCode.equals("000777")){
					authError(message);
				}else {
					// Delete failures show a fixed string resource instead of the server message.
					UiUtil.showToast(context, R.string.text_get_data_failure);
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	

}
