/*
 * Loads a sales clue's detail from "m/crm/saleClue/detail" and hands it to the view's fillForm.
 * getClueDetail builds the request from the current account and the given ids, and the inner
 * MyActionCallBack parses the reply. Because the callback is a non-static inner class, it reads
 * the presenter's cached view and context directly, so initData must run before a request. With no
 * account set, nothing is sent and no dialog appears.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.carrier.CarrierGetSaleClueDetail;
import com.evlerio.yxb.iView.IViewSaleClueDetail;
import com.evlerio.yxb.params.ReqParams;
import com.evlerio.yxb.params.ReqParamsSaleClueDetail;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;
import com.evlerio.yxb.util.UiUtil;

import org.kymjs.kjframe.utils.StringUtils;

public class SaleClueDetailPresenter extends BasePresenter<IViewSaleClueDetail> {

	private Context context;
	private IViewSaleClueDetail iViewSaleClueDetail;

	public SaleClueDetailPresenter(Context context) {
		this.context = context;
	}

	@Override
	public void initData() {
		iViewSaleClueDetail = getView();
	}

	public void getClueDetail(String saleClueId, String followUpId) {
		AccountInfo accountInfo = YxbApplication.getAccountInfo();
		if (accountInfo != null) {
			UiUtil.showRoundProcessDialog(context, true);
			// The constructor takes followUpId before saleClueId, the reverse of this method's
			// parameter order.
			ReqParams reqParams = new ReqParamsSaleClueDetail(context, accountInfo.getEnterpriseId(), accountInfo.getOrgId(),
					followUpId, saleClueId, accountInfo.getId(), accountInfo.getRealName());
			RequestEngine.getInstance().sendRequest(context, "m/crm/saleClue/detail", accountInfo.getAccessToken(),
					reqParams, new MyActionCallBack(context));
		}
	}

	private class MyActionCallBack extends SimpleActionCallBack {

		public MyActionCallBack(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(String apiName, String data) {
			switch (apiName) {
			case "m/crm/saleClue/detail":
				// The view receives null both for empty data and for a null parse result, so
				// fillForm must handle null.
				if (StringUtils.isEmpty(data)) {
					iViewSaleClueDetail.fillForm(null);
				} else {
					CarrierGetSaleClueDetail carrier = GsonUtils.getInstance().changeGsonToBean(data,
							CarrierGetSaleClueDetail.class);
					iViewSaleClueDetail.fillForm(carrier == null ? null : carrier.getSaleClueDetail());
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onFailure(String apiName, String errorCode, String message) {
			super.onFailure(apiName, errorCode, message);
			// "000777" goes to authError; any other code shows the server message in a confirm
			// dialog.
			if (errorCode.equals("000777")) {
				authError(message);
			} else {
				iViewSaleClueDetail.createConfirmDialog(context.getString(R.string.dlg_title_note), message,
						context.getString(R.string.sure), null);
			}
		}

		@Override
		public void onFinish() {
			// Closes the dialog that getClueDetail opened.
			UiUtil.dismissProcessDialog();
		}
	}

}
