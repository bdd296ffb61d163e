/*
 * Drives the order details screen: it loads one order's details and sends confirm requests for an
 * order. Each call shows a round progress dialog and posts to its own endpoint with the account's
 * access token. Each call also creates its own callback, which reports to the view read from
 * mViewRef in initData. initData therefore has to run before any response arrives.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.carrier.CarrierOrderDetails;
import com.evlerio.yxb.iView.IViewOrderDetails;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsOrderDetails;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

/**
 * 订单详情页面 Presenter
 */
public class OrderDetailsPresenter extends BasePresenter<IViewOrderDetails> {
	
	private Context mContext;
	private IViewOrderDetails iViewOrderDetails;
	/**
	 * Keeps the last parsed details response. It is overwritten by each successful query, and is
	 * set to null when parsing yields null.
	 */
	private CarrierOrderDetails orderDetails;
	
	public OrderDetailsPresenter(Context mContext) {
		this.mContext = mContext;
	}
	
	@Override
	public void initData() {
		// Reads the weak reference directly; if it is already cleared, iViewOrderDetails stays
		// null.
		iViewOrderDetails = mViewRef.get();
	}
	
	/**
	 * 确认订单
	 */
	public void dealOrder(String orderId, int status, final String identify){
		UiUtil.showRoundProcessDialog(mContext, true);
		// The three-argument ReqParamsOrderDetails constructor carries the new status, while the
		// query request uses the two-argument form with only the order id.
		ReqParams reqParam = new ReqParamsOrderDetails(mContext, orderId, status);
		RequestEngine.getInstance().sendRequest(mContext, "m/sale/ConfirmOrder", 
						YxbApplication.getAccountInfo().getAccessToken(), 
						reqParam, 
						new SimpleActionCallBack(mContext){
					public void onSuccess(String apiName,String data){
						// The response body is ignored. The caller's identify string is passed
						// back to the view unchanged, so the view can tell which action succeeded.
						iViewOrderDetails.updateStatus(identify);
					}
					
					@Override
					public void onFailure(String apiName, String errorCode, String message) {
						super.onFailure(apiName, errorCode, message);
						// Code 000777 goes to authError. Other codes show a confirm dialog with
						// the server message.
						if(errorCode.equals("000777")){
							authError(message);
						}else {
							iViewOrderDetails.createConfirmDialog(mContext.getString(R.string.dlg_title_note),
									message, mContext.getString(R.string.sure), null);
						}
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	
	/**
	 * 查询订单信息
	 */
	public void queryOrderDetails(String orderId){
		UiUtil.showRoundProcessDialog(mContext, true);
		ReqParams reqParam = new ReqParamsOrderDetails(mContext, orderId);
		RequestEngine.getInstance().sendRequest(mContext, "m/sale/getOrderDetail", 
						YxbApplication.getAccountInfo().getAccessToken(), 
						reqParam, 
						new SimpleActionCallBack(mContext){
					public void onSuccess(String apiName,String data){
						orderDetails = GsonUtils.getInstance().changeGsonToBean(data, CarrierOrderDetails.class);
						// A null parse result returns early, leaving all three view sections as
						// they were.
						if(orderDetails == null){
							return;
						}
						// One response fills three view sections in order: the order itself, its
						// contacts, and its payment records.
						iViewOrderDetails.updateOrderDetails(orderDetails.getCustomerOrderDetail());
						iViewOrderDetails.updateContactsList(orderDetails.getCustomerContactList());
						iViewOrderDetails.updatePayRecordsList(orderDetails.getOrderPayRecordList());
					}
					
					@Override
					public void onFailure(String apiName, String errorCode, String message) {
						if(errorCode.equals("000777")){
							authError(message);
						}else {
							iViewOrderDetails.createConfirmDialog(mContext.getString(R.string.dlg_title_note), 
									message, mContext.getString(R.string.sure), null);
						}
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
}
