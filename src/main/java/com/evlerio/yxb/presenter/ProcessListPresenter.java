/*
 * Loads a page of approval processes from "m/work/onlineApproval/getList" and deletes one through
 * "m/work/onlineApproval/delete", reporting each outcome to an IViewProcessList. The view is
 * cached by initData, and every callback dereferences it, so initData must run before getlistData
 * or deleteProcess. Each request shows a loading dialog that its onFinish hides. Both requests
 * read the access token from the account in YxbApplication at the moment of the call, so an
 * account must be set by then.
 */
package com.evlerio.yxb.presenter;

import android.content.Context;

import com.evlerio.plugin.net.util.GsonUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.ApprovalProcessListDataBean;
import com.evlerio.yxb.bean.ApprovalProcessListHolder;
import com.evlerio.yxb.iView.IViewProcessList;
import com.evlerio.yxb.params.ReqParamsApprovalList;
import com.evlerio.yxb.params.ReqParamsDeleteProcess;
import com.evlerio.yxb.request.RequestEngine;
import com.evlerio.yxb.request.SimpleActionCallBack;

public class ProcessListPresenter extends BasePresenter<IViewProcessList> {

	private Context context;
	/**
	 * Null until initData assigns it.
	 */
	private IViewProcessList iViewProcessList;

	public ProcessListPresenter(Context context) {
		this.context = context;
	}

	@Override
	public void initData() {
		iViewProcessList = mViewRef.get();
	}

	/**
	 * The view ends in one of three states: updateListView with a filled holder, showEmptyView for
	 * empty data, or an error dialog plus showEmptyView for a parse error or a failed request.
	 */
	public void getlistData(ReqParamsApprovalList reqParams) {
		iViewProcessList.showLoadingDialog(true);
		RequestEngine.getInstance().sendRequest(context, "m/work/onlineApproval/getList", YxbApplication
				.getAccountInfo().getAccessToken(), reqParams, new SimpleActionCallBack(context) {

			@Override
			public void onSuccess(String apiName, String data) {
				// Holder stays null only on paths that return early, so updateListView is reached
				// only with a fully filled holder.
				ApprovalProcessListHolder holder = null;
				if (data != null && !data.equals("")) {
					try {
						// If the parsed bean comes back null, the getList call below throws and
						// the catch treats it like a parse failure.
						ApprovalProcessListDataBean processListDataBean = GsonUtils.getInstance().changeGsonToBean(data,
								ApprovalProcessListDataBean.class);
						holder = new ApprovalProcessListHolder();
						holder.setList(processListDataBean.getList());
						holder.setPageNo(processListDataBean.getPageNo());
						holder.setOperationType(processListDataBean.getOperateType());
						holder.setTotalPage(processListDataBean.getTotalPage());
						holder.setTotalRecord(processListDataBean.getTotalRecord());
					} catch (Exception e) {
						e.printStackTrace();
						iViewProcessList.showErrorDialog(context.getString(R.string.pmt_data_parse_ex));
						iViewProcessList.showEmptyView();
						return;
					}
				} else {
					iViewProcessList.showEmptyView();
					return;
				}
				iViewProcessList.updateListView(holder);
			}

			@Override
			public void onFailure(String apiName, String errorCode, String message) {
				// The "000777" code goes only to authError; unlike other failures it shows no
				// dialog and does not switch to the empty view.
				if ("000777".equals(errorCode)) {
					authError(message);
				}else{
					iViewProcessList.showErrorDialog(message);
					iViewProcessList.showEmptyView();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Loading and refresh teardown sit here rather than in onSuccess or onFailure, so
				// both outcomes share one cleanup.
				iViewProcessList.showLoadingDialog(false);
				iViewProcessList.finishRefresh();
			}
		});
	}

	/**
	 * A null reqParams does nothing, not even the loading dialog. Enterprise, org and user ids are
	 * overwritten from the current account, so values the caller set for them are replaced.
	 */
	public void deleteProcess(ReqParamsDeleteProcess reqParams) {
		if (reqParams != null) {
			iViewProcessList.showLoadingDialog(true);
			reqParams.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
			reqParams.setOrgId(YxbApplication.getAccountInfo().getOrgId());
			reqParams.setUserId(YxbApplication.getAccountInfo().getId());
			RequestEngine.getInstance().sendRequest(context, "m/work/onlineApproval/delete", YxbApplication.getAccountInfo()
					.getAccessToken(), reqParams, new SimpleActionCallBack(context) {

				@Override
				public void onSuccess(String apiName, String data) {
					// The response body is ignored; any success is reported as a deletion.
					iViewProcessList.deleteSuccess();
				}

				@Override
				public void onFailure(String apiName, String errorCode, String message) {
					super.onFailure(apiName, errorCode, message);
					iViewProcessList.deleteFail(message);
				}

				@Override
				public void onFinish() {
					super.onFinish();
					iViewProcessList.showLoadingDialog(false);
				}

			});
		}
	}

}
