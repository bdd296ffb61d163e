/*
 * Shows the work summaries copied to the current user in a pull-to-refresh list, pages through
 * them with the presenter, and lets a long press delete one. initData builds one request object
 * from WorkSummaryActivity's static user ids and summary type with change type "copy", and every
 * later pull reuses that object, changing only its page number. The presenter answers through
 * updateWorkSummaryList, which records the current and total page that pull-up uses to decide
 * whether another page exists. A long press remembers the item, and choosing delete copies it to
 * deletingWorkSummary before the presenter deletes it by id, so deleteWorkSummarySuccess can
 * remove it from the adapter.
 */
package com.evlerio.yxb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.SummaryDetailsActivity;
import com.evlerio.yxb.activity.WorkSummaryActivity;
import com.evlerio.yxb.adapter.WorkSummaryAdapter;
import com.evlerio.yxb.bean.WorkSummary;
import com.evlerio.yxb.carrier.CarrierSummaryList;
import com.evlerio.yxb.iView.IViewWorkSummary;
import com.evlerio.yxb.params.ReqParamsWorkSummary;
import com.evlerio.yxb.presenter.WorkSummaryPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.popupwindow.ButtomOperationWindowController;

import java.util.List;

/**
 * 抄送
 * 
 */
public class CopyWorkFragment extends MVPBaseFragment<IViewWorkSummary, WorkSummaryPresenter> implements IViewWorkSummary {
	/**
	 * Kept across view recreation: onCreateView reuses it rather than inflating again, detaching
	 * it from any old parent first.
	 */
	private View rootView;
	private PullToRefreshListView lvCopy;
	private ReqParamsWorkSummary reqParams;//请求参数bean
	private WorkSummaryAdapter adapter;
	/**
	 * Page numbers as strings from the last non-empty response; null until one arrives, and
	 * pull-up then only closes the footer.
	 */
	private String currentPage;
	private String totalPage;
	private TextView tvEmptyResult;//搜索结果为空时
	/**
	 * Overwritten on each long press; deletingWorkSummary is a snapshot taken when delete is
	 * chosen, so the success callback removes the item that was actually sent.
	 */
	private WorkSummary rmWorkSummary;//长按条目将要删除的数据
	private WorkSummary deletingWorkSummary;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_work_summary, container, false);
		} else {
			// A view that still has a parent cannot be attached to a new container, so the old
			// parent is emptied; this removes every child of that parent, not only rootView.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeAllViewsInLayout();
			}
		}
		// Runs on every onCreateView, including reuse, so a fresh request object is built and the
		// list is requested again each time.
		initData();
		return rootView;
	}

	public void initData() {
		lvCopy = (PullToRefreshListView) rootView.findViewById(R.id.lv_work_summary);
		tvEmptyResult = (TextView) rootView.findViewById(R.id.tv_empty_result);
		
		initPullRefreshText();
		initPullRefreshView();
		
		reqParams = new ReqParamsWorkSummary(mActivity);
		// These values are read from static fields at this moment; later changes to them reach the
		// request only when initData runs again.
		reqParams.setUserIds(WorkSummaryActivity.userIds);
		reqParams.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
		reqParams.setChangeType("copy");
		reqParams.setSummaryType(WorkSummaryActivity.summaryType);//总结类型
		
		mPresenter.refreshWorkSummaryList(reqParams);
	}
	
	private void initPullRefreshText() {
		// (true, false) selects the start (pull-down header) layouts and (false, true) the end
		// (pull-up footer) layouts.
		ILoadingLayout upLoading = lvCopy.getLoadingLayoutProxy(true, false);
		upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));// 刚下拉时
		upLoading.setReleaseLabel(getString(R.string.is_refresh_start));// 下来到一定程度，提示松手加载数据
		upLoading.setRefreshingLabel(getString(R.string.is_loading));// 加载中
		
		ILoadingLayout downLoading = lvCopy.getLoadingLayoutProxy(false, true);
		downLoading.setPullLabel(getString(R.string.is_pull_down_load));
		downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
		downLoading.setRefreshingLabel(getString(R.string.is_loading));
		// The footer drawable is set to null once every page is loaded, so calling this method
		// again is what restores it.
		downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
	}
	
	private void initPullRefreshView() {
		lvCopy.setMode(PullToRefreshBase.Mode.BOTH);// 设置下拉刷新和上拉加载
		lvCopy.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down always restarts at page 1, which makes updateWorkSummaryList replace
				// the adapter's items instead of appending.
				reqParams.setPageNo("1");
				mPresenter.refreshWorkSummaryList(reqParams);
				// Posting closes the header on the next pass of the UI thread; it does not wait
				// for the request to return.
				lvCopy.post(new Runnable() {// 让下拉刷新的动画延时一下
					@Override
					public void run() {
						lvCopy.onRefreshComplete();// 刷新完成后，自动回滚
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No page info exists before the first non-empty response, so nothing is requested
				// and the footer is simply closed.
				if (currentPage == null || totalPage == null) {
					lvCopy.post(new Runnable() {
						@Override
						public void run() {
							lvCopy.onRefreshComplete();
						}
					});
					return;
				}
				// Both strings must parse as integers or parseInt throws. Example: page "3" of "3"
				// gives 3 >= 3, so the footer shows the all-loaded text; page "2" of "3" requests
				// page "3".
				if (Integer.parseInt(currentPage) >= Integer.parseInt(totalPage)) {//上拉加载更多
					lvCopy.post(new Runnable() {
						@Override
						public void run() {
							// 在上拉刷新的方法里判断下页面的数据是否已经加载完，如果完了禁止上拉加载更多
							ILoadingLayout loading = lvCopy.getLoadingLayoutProxy(false, true);
							loading.setReleaseLabel(getString(R.string.is_loaded_all));
							loading.setPullLabel(getString(R.string.is_loaded_all));
							loading.setRefreshingLabel(getString(R.string.is_loaded_all));
							loading.setLoadingDrawable(null);
							lvCopy.onRefreshComplete();
						}
					});
				} else {
					// 恢复上拉加载的提示文字和图片，再加载下一页
					initPullRefreshText();
					reqParams.setPageNo(String.valueOf(Integer.parseInt(currentPage) + 1));
					mPresenter.refreshWorkSummaryList(reqParams);
					lvCopy.post(new Runnable() {
						@Override
						public void run() {
							lvCopy.onRefreshComplete();// 刷新完成后，自动回滚
						}
					});
				}
			}
		});
		
		// 长按每条工作总结准备删除
		lvCopy.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			// Created on the first long press and reused; its callback reads rmWorkSummary when
			// delete is chosen, so it acts on the latest pressed item.
			private ButtomOperationWindowController buttomOperationWindowController;

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Can return null for a position that is not a data row; then no window opens but
				// the press is still consumed.
				rmWorkSummary = (WorkSummary) parent.getItemAtPosition(position);
				if (rmWorkSummary != null) {
					if (buttomOperationWindowController == null) {
						buttomOperationWindowController = new ButtomOperationWindowController(mActivity, new String[] { getString(R.string.delete) }, new ButtomOperationWindowController.OnDismiss() {
							@Override
							public void onOperation(int which) {
								onMyOperation(which);
							}

							@Override
							public void onCancel() {
							}
						});
					}
					buttomOperationWindowController.showAtLocation(lvCopy, Gravity.CENTER, 0, lvCopy.getBottom());
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});

	}
	
	/***
	 * 删除抄送
	 * @param which
	 */
	private void onMyOperation(int which) {
		// which is not checked because the window offers only the single delete option.
		deletingWorkSummary = rmWorkSummary;
		mPresenter.deleteWorkSummaryItem(rmWorkSummary.getId(), getString(R.string.text_4));
	}

	@Override
	protected WorkSummaryPresenter createdPresenter() {
		mPresenter = new WorkSummaryPresenter(mActivity);
		return mPresenter;
	}

	// 给抄送列表设置值
	// 配置值，显示
	@Override
	public void updateWorkSummaryList(CarrierSummaryList summaryList) {
		List<WorkSummary> summary = summaryList.getSummaryList();
		// An empty response, even for a later page, hides the whole list and shows the empty text,
		// and leaves currentPage and totalPage unchanged.
		if (summary != null && summary.size() > 0) {
			lvCopy.setVisibility(View.VISIBLE);
			tvEmptyResult.setVisibility(View.GONE);
			// The adapter is built once from the first non-empty page and kept; later pages only
			// change its items.
			if (adapter == null) {
				adapter = new WorkSummaryAdapter(mActivity, summary);
				lvCopy.setAdapter(adapter);
			}
			currentPage = summaryList.getPageNo();
			totalPage = summaryList.getTotlePage();
			// Page "1" replaces the items (first load or pull-down); any other page appends, so
			// page "2" follows page 1's rows.
			if (currentPage.equals("1")) {
				adapter.setItems(summary);
			} else {
				adapter.addItems(summary);
			}
			
			//点击条目
			lvCopy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(mActivity, SummaryDetailsActivity.class);
					WorkSummary workSummary = (WorkSummary) parent.getAdapter().getItem(position);
					intent.putExtra("summaryId", workSummary.getId()); //总结id
					intent.putExtra("uerId", workSummary.getUserId());//发送者ID
					intent.putExtra("startTime", workSummary.getStartTime());
					intent.putExtra("endTime", workSummary.getEndTime());
					intent.putExtra("status", workSummary.getStatus());
					intent.putExtra("summaryType", workSummary.getSummaryType());
					
					intent.putExtra("summaryContent", workSummary.getLastContent());
					intent.putExtra("planContent", workSummary.getNextContent());
					
					intent.putExtra("createTime", workSummary.getCreateTime());
					intent.putExtra("identify", 3);//查看抄送条目标识
					startActivity(intent);
				}
			});
		} else {
			lvCopy.setVisibility(View.GONE);
			tvEmptyResult.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void dealFailure(String tag) {
		// Before any data has arrived, a failure hides both the list and the empty text; the tag
		// is appended to the toast message.
		UiUtil.showToast(mActivity, getString(R.string.get_data_failed) + "---->" + tag);
		if (adapter == null) {
			lvCopy.setVisibility(View.GONE);
			tvEmptyResult.setVisibility(View.GONE);
		}
	}

	/***
	 * 删除抄送条目成功刷新抄送列表
	 */
	@Override
	public void deleteWorkSummarySuccess() {
		// Removes the item whose delete was chosen; the adapter exists because that item came
		// from it.
		if (deletingWorkSummary != null) {
			adapter.removeItemByBean(deletingWorkSummary);
		}
	}
}
