/*
 * Shows shared client leads as tabbed, paged lists, with a pull-down refresh and a pull-up "load
 * more". initData builds the tab types and one page-tracking entry per type, and initWidget wires
 * the pager bar, pull-to-refresh and adapter. Requests go through SharePoolPresenter using one
 * shared ReqParamsShareCustomerList whose type and page number change as the user acts. The
 * presenter calls back into updateShareClientListView and updateTitle. Each new load first resets
 * the page to "1", on onResume, on a tab switch, on a pull-down and after onActionSuccess.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.SharePoolAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.CustomerShareListData;
import com.evlerio.yxb.bean.CustomerSharedVo;
import com.evlerio.yxb.bean.SharePoolStatisticsBean;
import com.evlerio.yxb.bean.VisitRecordVo;
import com.evlerio.yxb.iView.IViewSharePool;
import com.evlerio.yxb.params.ReqParamsShareCustomerList;
import com.evlerio.yxb.presenter.SharePoolPresenter;
import com.evlerio.yxb.util.DataUtil;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.variousbar.SharePagerBar;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 分享线索页面
 *
 */
public class SharePoolActivity extends MVPBaseActivity<IViewSharePool, SharePoolPresenter> implements IViewSharePool {

    /**
     * Covers the list when a load returns no rows; its touch listener swallows touches so the list
     * underneath cannot be pulled or tapped.
     */
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;

    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rlBack;
    @BindView(id = R.id.textView_back)
    private TextView textViewBack;
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;
    @BindView(id = R.id.rl_add)
    private RelativeLayout rlAdd;

    @BindView(id = R.id.spb_pager_title)
    private SharePagerBar sharePagerBar;
    @BindView(id = R.id.lv_client_share_pool)
    private PullToRefreshListView lvClientSharePool;

    /**
     * Tab types in resource order, built from the parallel pool_status_id and pool_status_name
     * arrays; the pager bar shows them in reverse order.
     */
    private DataUtil.Holder[] typeData;
    private ReqParamsShareCustomerList reqParamsShareCustomerList;
    /**
     * One paging record per tab type, matched by typeId, holding the current page, the total pages
     * and the rows loaded so far for that type.
     */
    private List<CustomerShareListData> dataList;
    private SharePoolAdapter sharePoolAdapter;

    @Override
    public void initData() {
        super.initData();
        dataList = new ArrayList<>();
        // The two arrays are read by the same index, so pool_status_name must have at least as
        // many entries as pool_status_id.
        String[] ids = getResources().getStringArray(R.array.pool_status_id);
        String[] name = getResources().getStringArray(R.array.pool_status_name);
        typeData = new DataUtil.Holder[ids.length];
        for (int i = 0; i < ids.length; i++) {
            DataUtil.Holder holder = new DataUtil.Holder();
            holder.id = ids[i];
            holder.name = name[i];
            typeData[i] = holder;

            CustomerShareListData customerShareListData = new CustomerShareListData();
            customerShareListData.setTypeId(ids[i]);
            // Page "0" with no total page means nothing is loaded yet; a pull-up in this state
            // takes the "loaded all" branch, because getTotalPage() is still null.
            customerShareListData.setPageNo("0");
            dataList.add(customerShareListData);
        }
        reqParamsShareCustomerList = new ReqParamsShareCustomerList(this);
        // Needs a logged-in account: getAccountInfo() must not be null here.
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsShareCustomerList.setUserId(accountInfo.getId());
        reqParamsShareCustomerList.setOrgId(accountInfo.getOrgId());
        reqParamsShareCustomerList.setEnterpriseId(accountInfo.getEnterpriseId());
        reqParamsShareCustomerList.setPageNo("1");
        // The first load uses type "0" and page "1"; onResume sends it.
        reqParamsShareCustomerList.setType("0");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        textViewBack.setText("");
        tvMiddle.setText(getString(R.string.text_title_middle_share_pool));
        rlAdd.setVisibility(View.GONE);
        int length = typeData.length;
        String[] counts = new String[typeData.length];
        String[] texts = new String[typeData.length];
        for (int i = 0; i < length; i++) {
            counts[i] = "0";
            // Titles are filled back to front; with two types, texts becomes [name of typeData[1],
            // name of typeData[0]], so tab index which maps to typeData[length - 1 - which].
            texts[length - 1 - i] = typeData[i].name;
        }
        sharePagerBar.initPagerTitle(counts, texts);
        // Passes the last tab index, which under the reversed order corresponds to typeData[0].
        sharePagerBar.exchangeTitleVisibility(length - 1);
        sharePagerBar.setOnPagerChangeListener(new SharePagerBar.OnPagerChangeListener() {
            @Override
            public void onTitleClick(int which) {
                exchangeShareListView(which);
            }
        });
        rlEmptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        initPullRefreshText();
        initPullRefreshView();
        sharePoolAdapter = new SharePoolAdapter(this, this);
        lvClientSharePool.setAdapter(sharePoolAdapter);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_share_pool);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reqParamsShareCustomerList.setPageNo("1");
        mPresenter.initTitleAndList(reqParamsShareCustomerList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected SharePoolPresenter createdPresenter() {
        return new SharePoolPresenter(this);
    }


    //===================================内部使用=======================================//


    private void initPullRefreshText() {
        // The (true, false) proxy configures the pull-down header labels; the (false, true) proxy
        // configures the pull-up footer.
        ILoadingLayout upLoading = lvClientSharePool.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));

        final ILoadingLayout downLoading = lvClientSharePool.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        // Resetting the drawable matters because the "loaded all" state sets it to null; this
        // method is called again to restore the footer before a real page load.
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initPullRefreshView() {
        // BOTH turns on the pull-down refresh and the pull-up paging handled below.
        lvClientSharePool.setMode(PullToRefreshBase.Mode.BOTH);
        lvClientSharePool.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqParamsShareCustomerList.setPageNo("1");
                mPresenter.getShareCustomerList(reqParamsShareCustomerList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                for (final CustomerShareListData d : dataList) {
                    // Only the paging record of the currently selected type is used; page numbers
                    // are strings, so a value that is not numeric throws NumberFormatException
                    // here.
                    if (d.getTypeId().equals(reqParamsShareCustomerList.getType())) {
                        if (d.getTotalPage() == null || Integer.parseInt(d.getPageNo()) >= Integer.parseInt(d.getTotalPage())) {
                            // Posted to the view, so the footer changes and onRefreshComplete run
                            // after this refresh callback returns rather than inside it.
                            lvClientSharePool.post(new Runnable() {
                                @Override
                                public void run() {
                                    ILoadingLayout loading = lvClientSharePool.getLoadingLayoutProxy(false, true);
                                    loading.setReleaseLabel(getString(R.string.is_loaded_all));
                                    loading.setPullLabel(getString(R.string.is_loaded_all));
                                    loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                                    loading.setLoadingDrawable(null);
                                    lvClientSharePool.onRefreshComplete();
                                }
                            });
                        } else {
                            initPullRefreshText();
                            // Requests the page after the one last stored, e.g. pageNo "2" with
                            // totalPage "5" sends page "3"; updateShareClientListView then stores
                            // the page the server returns.
                            reqParamsShareCustomerList.setPageNo(Integer.parseInt(d.getPageNo()) + 1 + "");
                            mPresenter.getShareCustomerList(reqParamsShareCustomerList);
                        }

                    }
                }

            }
        });
        lvClientSharePool.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is cast to int and used as the adapter index to fetch the row.
                CustomerSharedVo customerSharedVo = (CustomerSharedVo) sharePoolAdapter.getItem((int) id);
                // Status "0" opens the assistance screen with name, user and sale stage extras;
                // any other status opens visit details with a VisitRecordVo that carries only the
                // customer id under "client".
                if (!customerSharedVo.getStatus().equals("0")) {
                    VisitRecordVo visitRecordVo = new VisitRecordVo();
                    visitRecordVo.setCustomerId(customerSharedVo.getCustomerId());
                    Intent mIntent = new Intent(SharePoolActivity.this, VisitRecordDetailActivity.class);
                    mIntent.putExtra("client", visitRecordVo);
                    startActivity(mIntent);
                } else {
                    Intent mIntent = new Intent(SharePoolActivity.this, ClientInfoAssistanceActivity.class);
                    mIntent.putExtra("name", customerSharedVo.getName());
                    mIntent.putExtra("user", customerSharedVo.getUserName());
                    mIntent.putExtra("sale", customerSharedVo.getSaleStageName());
                    startActivity(mIntent);
                }
            }
        });
    }

    /**
     * 更新分享客户列表
     *
     * @param customerShareListData
     */
    @Override
    public void updateShareClientListView(CustomerShareListData customerShareListData, String type) {
        // A null or empty result shows the empty view and leaves the stored paging untouched, so
        // the previous page number stays in effect for the next pull-up.
        if (customerShareListData != null && customerShareListData.getList() != null && !customerShareListData.getList().isEmpty()) {
            for (CustomerShareListData b : dataList) {
                if (b.getTypeId().equals(type)) {
                    b.setPageNo(customerShareListData.getPageNo());
                    b.setTotalRecord(customerShareListData.getTotalRecord());
                    b.setTotalPage(customerShareListData.getTotalPage());
                    // Pages above 1 are appended to the rows already held for this type and the
                    // adapter is notified; page 1 replaces the rows and hands the new list to the
                    // adapter.
                    if (Integer.parseInt(customerShareListData.getPageNo()) > 1) {
                        b.getList().addAll(customerShareListData.getList());
                        sharePoolAdapter.notifyDataSetChanged();
                    } else {
                        b.setList(customerShareListData.getList());
                        sharePoolAdapter.setItems(b.getList());
                    }
                }
            }
            rlEmptyView.setVisibility(View.GONE);
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
        }
        // Ends the refresh spinner on every response, whether it had rows or was empty.
        lvClientSharePool.post(new Runnable() {
            @Override
            public void run() {
                lvClientSharePool.onRefreshComplete();
            }
        });
    }

    @Override
    public void updateTitle(SharePoolStatisticsBean sharePoolStatisticsBean) {
        // Counts go to the pager bar in claimed, then unclaimed order.
        String[] counts = {sharePoolStatisticsBean.getClaimedCount(), sharePoolStatisticsBean.getUnclaimedCount()};
        sharePagerBar.setCounts(counts);
    }

    @Override
    public void onActionSuccess() {
        UiUtil.showToast(this, "操作成功!");
        // After a successful action, the list of the current type reloads from page 1 and the
        // statistics are fetched again so the tab counts match.
        reqParamsShareCustomerList.setPageNo("1");
        mPresenter.getShareCustomerList(reqParamsShareCustomerList);
        mPresenter.getStatistics();
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        UiUtil.showToast(this, errorMsg);
    }

    @Override
    public void showLoadingDialog(boolean flag) {
        if (flag)
            UiUtil.showRoundProcessDialog(this, false);
        else
            UiUtil.dismissProcessDialog();
    }

    @Override
    public void finishRefresh() {
    }

    private void exchangeShareListView(int which) {
        // Applies the reverse mapping used for the tab titles, then reloads the list and counts
        // from page 1 for the chosen type.
        reqParamsShareCustomerList.setType(typeData[typeData.length - 1 - which].id);
        reqParamsShareCustomerList.setPageNo("1");
        mPresenter.initTitleAndList(reqParamsShareCustomerList);
    }

    public SharePoolPresenter getPresenter() {
        return mPresenter;
    }
}
