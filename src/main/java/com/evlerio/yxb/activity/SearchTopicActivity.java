/*
 * Lets the user pick a topic from pages fetched from the server, searching by key. initData fills
 * a single ReqParamsGetTopicList from the account info (page "1", size "12", isEnable "0") and
 * requests the first page. Search, pull-down and pull-up all reuse that request and change only
 * its page number and key. Responses arrive in updateListUi, which records currentPage and
 * totalPage for paging. Picking a topic returns it as "topicVo" with RESULT_OK. When a non-empty
 * search finds nothing, a create button instead returns "newTopicName" and asks the presenter to
 * add the topic, and finishActivity lets the presenter close the screen.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.TopicAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.TopicBean;
import com.evlerio.yxb.carrier.CarrierGetTopicList;
import com.evlerio.yxb.iView.IViewSearchTopic;
import com.evlerio.yxb.params.ReqParamsAddTopic;
import com.evlerio.yxb.params.ReqParamsGetTopicList;
import com.evlerio.yxb.presenter.SearchTopicPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class SearchTopicActivity extends MVPBaseActivity<IViewSearchTopic, SearchTopicPresenter> implements IViewSearchTopic {

	@BindView(id = R.id.imv_back, click = true)
	private ImageView imvBack;
	@BindView(id = R.id.et_search)
	private ClearEditText etSearch;
	@BindView(id = R.id.tv_search, click = true)
	private TextView tvSearch;
	@BindView(id = R.id.tv_all_topic)
	private TextView tvAllTopic;
	@BindView(id = R.id.lv_topic)
	private PullToRefreshListView lvTopic;
	@BindView(id = R.id.ll_topic)
	private LinearLayout llTopic;
	@BindView(id = R.id.tv_topic_empty)
	private TextView tvTopicEmpty;
	@BindView(id = R.id.rl_creation_new_topic)
	private RelativeLayout rlCreationNewTopic;
	@BindView(id = R.id.tv_topic_name)
	private TextView tvTopicName;
	@BindView(id = R.id.btn_creation, click = true)
	private Button btnCreation;
	/**
	 * Shared by every request. A key set by a search stays in place for later pull refreshes, so
	 * paging continues within the current search.
	 */
	private ReqParamsGetTopicList reqParamsGetTopicList;
	private ReqParamsAddTopic reqParamsAddTopic;
	private TopicAdapter adapter;
	private List<TopicBean> topicList;
	private String enterpriseId;
	private String orgId;
	private String userId;
	/**
	 * Both page counters come from the last non-empty response and are 0 until one arrives. A
	 * pull-up before that sees 0 >= 0 and shows the "loaded all" state instead of requesting.
	 */
	private int currentPage;
	private int totalPage;

	@Override
	protected SearchTopicPresenter createdPresenter() {
		mPresenter = new SearchTopicPresenter(this);
		return mPresenter;
	}

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.aty_search_topic);
	}

	@Override
	public void initData() {
		super.initData();
		mAlertDialogHelper = new AlertDialogHelper(SearchTopicActivity.this);
		reqParamsGetTopicList = new ReqParamsGetTopicList(SearchTopicActivity.this);
		topicList = new ArrayList<TopicBean>();
		AccountInfo accountInfo = YxbApplication.getAccountInfo();
		// Without account info no request is sent, and the request keeps no ids.
		if (accountInfo != null) {
			enterpriseId = accountInfo.getEnterpriseId();
			orgId = accountInfo.getOrgId();
			userId = accountInfo.getId();
			reqParamsGetTopicList.setEnterpriseId(enterpriseId);
			reqParamsGetTopicList.setOrgId(orgId);
			reqParamsGetTopicList.setUserId(userId);
			reqParamsGetTopicList.setKey(null);
			reqParamsGetTopicList.setType(null);
			reqParamsGetTopicList.setIsEnable("0");
			reqParamsGetTopicList.setPageNo("1");
			reqParamsGetTopicList.setPageSize("12");
			mPresenter.getTopicList(reqParamsGetTopicList);
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initPullToRefreshText();
		initPullToRefreshView();
		lvTopic.setOnItemClickListener(new MyOnItemClickListener());
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_search:
			UiUtil.closeSoftKeyboard(SearchTopicActivity.this);
			filterData(etSearch.getText().toString());
			break;
		case R.id.imv_back:
			hideSoftInputFromWindow();
			finish();
			break;
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// A blank or whitespace-only query clears the key. Any other query is sent untrimmed.
		// Either way the request starts again from page 1.
		reqParamsGetTopicList.setPageNo("1");
		// A query of only spaces, such as "  ", counts as blank here.
		if (TextUtils.isEmpty(filterStr) || filterStr.trim().equals("")) {
			reqParamsGetTopicList.setKey(null);
			mPresenter.getTopicList(reqParamsGetTopicList);
		} else {
			reqParamsGetTopicList.setKey(filterStr);
			mPresenter.getTopicList(reqParamsGetTopicList);
		}
	}

	/**
	 * Also called at the start of each pull-up that loads more. That call restores the normal
	 * labels and the flip drawable after the "loaded all" branch has replaced them.
	 */
	private void initPullToRefreshText() {
		// 刷新
		ILoadingLayout upLoading = lvTopic.getLoadingLayoutProxy(true, false);
		upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));// 下拉刷新
		upLoading.setReleaseLabel(getString(R.string.is_refresh_start));// 放开刷新
		upLoading.setRefreshingLabel(getString(R.string.is_refreshing));// 刷新中
		// 加载更多
		ILoadingLayout downLoading = lvTopic.getLoadingLayoutProxy(false, true);
		downLoading.setPullLabel(getString(R.string.is_pull_down_load));// 上拉获取更多
		downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));// 松开获取更多
		downLoading.setRefreshingLabel(getString(R.string.is_loading));// 加载中
		downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
	}

	private void initPullToRefreshView() {
		// BOTH enables pull-down refresh at the top and pull-up loading at the bottom.
		lvTopic.setMode(PullToRefreshBase.Mode.BOTH);
		lvTopic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				reqParamsGetTopicList.setPageNo("1");
				mPresenter.getTopicList(reqParamsGetTopicList);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With currentPage 3 and totalPage 3, paging stops. With currentPage 2 and
				// totalPage 3, the code requests page "3", and updateListUi appends it.
				if (currentPage >= totalPage) {
					// No request is made on this path, so the onRefreshComplete inside this posted
					// runnable is what ends the pull-up indicator.
					lvTopic.post(new Runnable() {
						@Override
						public void run() {
							ILoadingLayout loading = lvTopic.getLoadingLayoutProxy(false, true);
							loading.setReleaseLabel(getString(R.string.is_loaded_all));
							loading.setPullLabel(getString(R.string.is_loaded_all));
							loading.setRefreshingLabel(getString(R.string.is_loaded_all));
							loading.setLoadingDrawable(null);
							lvTopic.onRefreshComplete();
						}
					});
				} else {
					initPullToRefreshText();
					reqParamsGetTopicList.setPageNo(String.valueOf(currentPage + 1));
					mPresenter.getTopicList(reqParamsGetTopicList);
				}
			}
		});
	}

	private class MyOnItemClickListener extends OnItemNoDoubleClickListener {
		@Override
		public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
			// The pull-to-refresh list puts its header loading row at position 0, so adapter rows
			// start at 1. Tapping the first topic gives position 1, which is index 0.
			TopicBean topic = topicList.get(position - 1);
			Intent intent = new Intent();
			intent.putExtra("topicVo", topic);
			// The chosen topic goes back to the calling activity, and this screen closes.
			SearchTopicActivity.this.setResult(RESULT_OK, intent);
			SearchTopicActivity.this.finish();
		}
	}

	@Override
	public void updateListUi(CarrierGetTopicList data) {
		if (data != null && data.getList() != null && data.getList().size() > 0) {
			llTopic.setVisibility(View.VISIBLE);
			lvTopic.setVisibility(View.VISIBLE);
			tvTopicEmpty.setVisibility(View.GONE);
			rlCreationNewTopic.setVisibility(View.GONE);
			currentPage = Integer.parseInt(data.getPageNo());
			totalPage = Integer.parseInt(data.getTotalPage());
			// Page 1 replaces the list; later pages are appended to it.
			if (currentPage <= 1) {
				topicList.clear();
			}
			topicList.addAll(data.getList());
			if (adapter == null) {
				adapter = new TopicAdapter(SearchTopicActivity.this, topicList);
				lvTopic.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} else {
			// An empty response with an empty search box shows only the empty text. With text in
			// the box, the topic list is replaced by the create-topic panel showing that text.
			if (TextUtils.isEmpty(etSearch.getText().toString())) {
				llTopic.setVisibility(View.VISIBLE);
				lvTopic.setVisibility(View.GONE);
				tvTopicEmpty.setVisibility(View.VISIBLE);
				rlCreationNewTopic.setVisibility(View.GONE);
			} else {
				// 新建
				llTopic.setVisibility(View.GONE);
				rlCreationNewTopic.setVisibility(View.VISIBLE);
				tvTopicName.setText(etSearch.getText().toString());
				// The listener is replaced on each empty result. It reads the search box at click
				// time, so the name sent is whatever the box holds then.
				btnCreation.setOnClickListener(new NoDoubleClickListener() {
					@Override
					public void onNoDoubleClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("newTopicName", etSearch.getText().toString());
						// The result is set before the add request, but the screen stays open
						// here. finishActivity is the view callback that closes it.
						SearchTopicActivity.this.setResult(RESULT_OK, intent);
						if (YxbApplication.getAccountInfo() != null) {
							// Created on first use and reused on later clicks. Its fields are set
							// again on every click.
							if (reqParamsAddTopic == null) {
								reqParamsAddTopic = new ReqParamsAddTopic(SearchTopicActivity.this);
							}
							reqParamsAddTopic.setEnterpriseId(enterpriseId);
							reqParamsAddTopic.setOrgId(orgId);
							reqParamsAddTopic.setUserId(userId);
							reqParamsAddTopic.setType("0");
							reqParamsAddTopic.setName(etSearch.getText().toString());
							mPresenter.addTopic(reqParamsAddTopic);
						}
					}
				});

			}
		}
	}

	@Override
	public void finishRefresh() {
		// Ends the pull indicator in either direction.
		lvTopic.onRefreshComplete();
	}

	@Override
	public void finishActivity() {
		SearchTopicActivity.this.finish();
	}

	@Override
	public void createConfirmDialog(String title, String content, String positive, String tag) {
		mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
	}

}
