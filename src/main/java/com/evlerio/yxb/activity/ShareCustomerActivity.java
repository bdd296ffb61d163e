/*
 * Shows customer share records split into the categories returned by DataUtil.getShareTypes(),
 * with one pull-to-refresh list per category hosted in a ViewPager under a SharePagerBar that
 * shows per-category counts. A single request object carries the selected category and page
 * number. Tab clicks, page swipes, pull-down and pull-up all change it and hand it to the
 * presenter. The presenter answers through the IViewShareCustomer callbacks, and each answer is
 * matched to its list by type. initWidget reads typeDatas and the request object built in
 * initData, so initData has to run first.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.ShareCustomerAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.CustomerShareListData;
import com.evlerio.yxb.bean.CustomerSharedVo;
import com.evlerio.yxb.bean.ShareCustomerListViewBean;
import com.evlerio.yxb.bean.ShareStatisticsBean;
import com.evlerio.yxb.bean.VisitRecordVo;
import com.evlerio.yxb.iView.IViewShareCustomer;
import com.evlerio.yxb.params.ReqParamsShareCustomerList;
import com.evlerio.yxb.presenter.ShareCustomerPresenter;
import com.evlerio.yxb.util.DataUtil;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.variousbar.SharePagerBar;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * Implements IViewShareCustomer so the presenter created in createdPresenter can push counts, list
 * pages, dialogs and empty states back into this screen.
 */
public class ShareCustomerActivity extends MVPBaseActivity<IViewShareCustomer, ShareCustomerPresenter> implements IViewShareCustomer {
    @BindView(id = R.id.spb_pager_title)
    private SharePagerBar sharePagerBar;
    @BindView(id = R.id.vp_pager)
    private ViewPager vpPager;
    @BindView(id = R.id.textView_back)
    private TextView textViewBack;
    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rlBack;
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;
    @BindView(id = R.id.tv_save)
    private TextView tvSave;
    /**
     * One entry per category, built in initWidget in typeDatas order, so an index here is also a
     * ViewPager position and a title index.
     */
    private List<ShareCustomerListViewBean> listViewBeanList;//客户交接信息
    /**
     * Holds the paging state per category (pageNo, totalPage, totalRecord) and the rows loaded so
     * far; entries are found by comparing typeId with a type string.
     */
    private List<CustomerShareListData> dataList;//所有的客户交接信息列表
    private AlertDialogHelper alertDialogHelper;//错误对话框
    private DataUtil.Holder[] typeDatas;//首部类别数据源

    /**
     * Shared by every list: whichever list refreshes sends the type and pageNo currently stored
     * here, so switching category must update the type before any pull is handled.
     */
    private ReqParamsShareCustomerList reqParamsShareCustomerList;


    @Override
    protected ShareCustomerPresenter createdPresenter() {
        return new ShareCustomerPresenter(this);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_share_customer);
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.initData();
        typeDatas = DataUtil.getShareTypes();

        dataList = new ArrayList<>();
        listViewBeanList = new ArrayList<>();
        for (DataUtil.Holder h : typeDatas) {
            //创建客户交接信息列表，填入数据
            CustomerShareListData customerActivityBean = new CustomerShareListData();
            customerActivityBean.setTypeId(h.id);
            // "0" means nothing has loaded yet; totalPage stays null until the first non-empty
            // response, so a pull-up before that is reported as all loaded.
            customerActivityBean.setPageNo("0");
            dataList.add(customerActivityBean);
        }
        //初始化请求参数对象
        reqParamsShareCustomerList = new ReqParamsShareCustomerList(this);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsShareCustomerList.setUserId(accountInfo.getId());
        reqParamsShareCustomerList.setOrgId(accountInfo.getOrgId());
        reqParamsShareCustomerList.setEnterpriseId(accountInfo.getEnterpriseId());
        // Pages are 1-based: a response with pageNo 1 replaces the list, and anything above 1 is
        // appended in updateShareClientListView.
        reqParamsShareCustomerList.setPageNo("1");
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_back://返回
                finish();
                break;
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        textViewBack.setText("");
        tvMiddle.setText(this.getString(R.string.text_title_middle_share_customer));
        tvSave.setText("");

        //<editor-fold desc="客户交接信息列表--》数据源、适配器、监听器">
        String[] texts = new String[typeDatas.length];//创建头部字段名数组
        for (int i = 0; i < typeDatas.length; i++) {
            texts[i] = typeDatas[i].name;
            //创建客户交接信息列表，填入数据
            ShareCustomerListViewBean shareCustomerListViewBean = new ShareCustomerListViewBean();
            shareCustomerListViewBean.setType(typeDatas[i].id);//数据类型
            // Inflated without a parent because the pager adapter attaches and detaches this root
            // itself in instantiateItem and destroyItem.
            FrameLayout flListView = (FrameLayout) getLayoutInflater().inflate(R.layout.v_list_vew_in_viewpager, null);
            shareCustomerListViewBean.setFlRoot(flListView);
            shareCustomerListViewBean.setRlEmptyView((RelativeLayout) flListView.findViewById(R.id.rl_empty_view));
            shareCustomerListViewBean.setListView((PullToRefreshListView) flListView.findViewById(R.id.lv_client_share_info));
            //设置下拉刷新监听器
            initListviewPullText(shareCustomerListViewBean.getListView());
            initListviewPullView(shareCustomerListViewBean.getListView());
            //创建适配器
            ShareCustomerAdapter shareCustomerAdapter = new ShareCustomerAdapter(this, this);
            // Only the adapter for the category whose id is "3" is switched into claim mode; the
            // others keep the adapter default.
            if (typeDatas[i].id.equals("3")) {
                shareCustomerAdapter.setIsClaim(true);
            }
            shareCustomerListViewBean.setAdapter(shareCustomerAdapter);
            shareCustomerListViewBean.getListView().setAdapter(shareCustomerAdapter);
            listViewBeanList.add(shareCustomerListViewBean);
        }
        setOnListItemClick();
        // Four zero counts are placeholders until updateTitle supplies the real values in the same
        // order.
        String[] emptyCount = new String[]{"0", "0", "0", "0"};//显示这些子标题，默认为0
        sharePagerBar.initPagerTitle(emptyCount, texts);
        sharePagerBar.setOnPagerChangeListener(new SharePagerBar.OnPagerChangeListener() {
            @Override
            public void onTitleClick(int which) {
                vpPager.setCurrentItem(which);
                exchangeShareListView(which);
            }
        });
        initViewPager();
        // The first category is loaded explicitly here; the pager starts on item 0, and the
        // request must carry a type before initTitleAndList is called.
        reqParamsShareCustomerList.setType(typeDatas[0].id);
        //获取初始页面客户交接信息列表
        mPresenter.initTitleAndList(reqParamsShareCustomerList);
        //</editor-fold>
    }

    /**
     * Sets the labels for the start (pull-down) and end (pull-up) loading layouts. It is called
     * again before each load-more to restore the end labels and drawable that the "all loaded"
     * branch overwrites.
     */
    private void initListviewPullText(PullToRefreshListView pullToRefreshListView) {
        //刷新状态提示
        //下拉监听
        ILoadingLayout upLoading = pullToRefreshListView.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(this.getString(R.string.is_pull_down_refresh));// 刚下拉时，显示的提示
        upLoading.setReleaseLabel(this.getString(R.string.is_refresh_start));// 下拉到一定幅度时，显示的提示
        upLoading.setRefreshingLabel(this.getString(R.string.is_loading));// 刷新时
        //上拉监听
        ILoadingLayout downLoading = pullToRefreshListView.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(this.getString(R.string.is_pull_down_load));// 刚上拉时，显示的提示
        downLoading.setReleaseLabel(this.getString(R.string.is_pull_load_more));// 上拉到一定幅度时，显示的提示
        downLoading.setRefreshingLabel(this.getString(R.string.is_loading));// 刷新时
        downLoading.setLoadingDrawable(this.getDrawableById(R.drawable.default_ptr_flip));
    }

    //ListView刷新
    private void initListviewPullView(final PullToRefreshListView pullToRefreshListView) {
        //刷新模式：上拉和下拉都开启
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The listener is attached to each list, but it reads the shared request type, which page
        // selection keeps equal to the visible category.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, so the response replaces the current rows
                // instead of appending.
                reqParamsShareCustomerList.setPageNo("1");
                mPresenter.getShareCustomerList(reqParamsShareCustomerList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 遍历所有的list数据，去找到当前选择的list数据
                for (CustomerShareListData d : dataList) {
                    if (d.getTypeId().equals(reqParamsShareCustomerList.getType())) {
                        // Example: pageNo "2" with totalPage "2" stops here, while pageNo "1" with
                        // totalPage "3" goes on to request page 2. A non-numeric pageNo or
                        // totalPage makes parseInt throw NumberFormatException.
                        if (d.getTotalPage() == null || Integer.parseInt(d.getPageNo()) >= Integer.parseInt(d.getTotalPage())) {
                            //没有下一页数据
                            pullToRefreshListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ILoadingLayout loading = pullToRefreshListView.getLoadingLayoutProxy(false, true);
                                    loading.setReleaseLabel(ShareCustomerActivity.this.getString(R.string.is_loaded_all));
                                    loading.setPullLabel(ShareCustomerActivity.this.getString(R.string.is_loaded_all));
                                    loading.setRefreshingLabel(ShareCustomerActivity.this.getString(R.string.is_loaded_all));
                                    // Clearing the drawable leaves only the "loaded all" text;
                                    // initListviewPullText puts the drawable back if a later pull
                                    // finds more pages.
                                    loading.setLoadingDrawable(null);
                                    pullToRefreshListView.onRefreshComplete();
                                }
                            });
                        } else {
                            //有下一页数据，刷新列表数据加载更多
                            initListviewPullText(pullToRefreshListView);
                            // The next page is the last stored pageNo plus one, e.g. stored "1"
                            // sends "2".
                            reqParamsShareCustomerList.setPageNo((Integer.parseInt(d.getPageNo()) + 1) + "");
                            mPresenter.getShareCustomerList(reqParamsShareCustomerList);
                        }
                    }
                }
            }
        });
        pullToRefreshListView.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    /**
     * 切换分享的类别，然后作相应的响应
     *
     * @param which 对应由text数组中排列出来各个项的序号
     */
    private void exchangeShareListView(int which) {
        // Every category switch restarts paging at page 1 for the newly selected type.
        reqParamsShareCustomerList.setType(typeDatas[which].id);
        reqParamsShareCustomerList.setPageNo("1");
        // The empty view is shown until a response arrives; updateShareClientListView hides it
        // only when that response has rows.
        listViewBeanList.get(which).getRlEmptyView().setVisibility(View.VISIBLE);
        mPresenter.initTitleAndList(reqParamsShareCustomerList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateTitle(ShareStatisticsBean shareStatisticsBean) {
        // The order sendOut, receiver, unclaimed, claimed must match the order of the titles
        // passed to initPagerTitle.
        String[] counts = new String[]{shareStatisticsBean.getSendOutCount(), shareStatisticsBean.getReceiverCount(),
                shareStatisticsBean.getUnclaimedCount(), shareStatisticsBean.getClaimedCount()};
        sharePagerBar.setCounts(counts);
    }

    @Override
    public void updateShareClientListView(final CustomerShareListData customerShareListData, String type) {
        for (final ShareCustomerListViewBean bean : listViewBeanList) {
            if (bean.getType().equals(type)) {
                if (customerShareListData == null || customerShareListData.getList() == null || customerShareListData.getList().isEmpty()) {
                    //没有数据，显示空视图
                    bean.getRlEmptyView().setVisibility(View.VISIBLE);
                } else {
                    //将列表数据添加到数据源
                    for (CustomerShareListData b : dataList) {
                        if (b.getTypeId().equals(type)) {
                            b.setPageNo(customerShareListData.getPageNo());
                            b.setTotalRecord(customerShareListData.getTotalRecord());
                            b.setTotalPage(customerShareListData.getTotalPage());
                            // This decides between replacing and appending, so the response's
                            // pageNo must be numeric.
                            if (Integer.parseInt(customerShareListData.getPageNo()) > 1) {
                                b.getList().addAll(customerShareListData.getList());
                                bean.getAdapter().notifyDataSetChanged();
                            } else {
                                b.setList(customerShareListData.getList());
                                bean.getAdapter().setItems(b.getList());
                            }
                        }
                    }
                    bean.getRlEmptyView().setVisibility(View.GONE);
                }
                // Runs for empty and non-empty responses alike, so the refresh spinner always
                // stops once the matching type answers.
                bean.getListView().post(new Runnable() {
                    @Override
                    public void run() {
                        bean.getListView().onRefreshComplete();
                    }
                });
            }
        }

    }

    @Override
    public void showErrorDialog(String errorMsg) {
        // Created on the first error and reused for later ones.
        if (alertDialogHelper == null) {
            alertDialogHelper = new AlertDialogHelper(this);
        }

        alertDialogHelper.buildConfirmDialog(this.getString(R.string.dlg_title_note),
                errorMsg, this.getString(R.string.sure), "");
    }

    @Override
    public void showLoadingDialog(boolean flag) {
        // true shows the progress dialog and false dismisses it.
        if (flag) {
            UiUtil.showRoundProcessDialog(ShareCustomerActivity.this, false);
        } else UiUtil.dismissProcessDialog();
    }

    @Override
    public void onActionSuccess() {
        // Reloads the last requested type from page 1, then refreshes the title counts.
        reqParamsShareCustomerList.setPageNo("1");
        mPresenter.getShareCustomerList(reqParamsShareCustomerList);
        // Statistics are fetched again because an action can move records between categories and
        // change the counts.
        mPresenter.getStatistics();
    }

    @Override
    public void finishRefresh(String type) {
    }

    @Override
    public void showEmptyView(String type) {
        // Shows the empty view only on the list whose type matches; the stored rows are left as
        // they are.
        for (ShareCustomerListViewBean bean : listViewBeanList) {
            if (bean.getType().equals(type)) {
                bean.getRlEmptyView().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Public access to the presenter for code that holds a reference to this activity.
     */
    public ShareCustomerPresenter getPresenter() {
        return mPresenter;
    }


    /**
     * The pages are the FrameLayouts prebuilt in initWidget. instantiateItem attaches the stored
     * root and returns that same view, which is why isViewFromObject can compare by identity.
     * destroyItem only detaches it, so each list keeps its adapter and rows across swipes.
     */
    private void initViewPager() {
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return listViewBeanList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(listViewBeanList.get(position).getFlRoot());
                return listViewBeanList.get(position).getFlRoot();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(listViewBeanList.get(position).getFlRoot());
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };

        vpPager.setAdapter(pagerAdapter);
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the title bar highlight and reloads the selected category from
                // page 1, as a tab click does.
                sharePagerBar.exchangeTitleVisibility(position);
                exchangeShareListView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpPager.setCurrentItem(0);
    }

    /**
     * Called after the loop in initWidget, so it sets the item click listener on every list once
     * all lists exist.
     */
    private void setOnListItemClick() {
        for (final ShareCustomerListViewBean bean : listViewBeanList) {
            bean.getListView().setOnItemClickListener(new OnItemNoDoubleClickListener() {
                @Override
                public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row id, not the position, is used as the index into the adapter's items.
                    CustomerSharedVo customerSharedVo = (CustomerSharedVo) bean.getAdapter().getItem((int) id);
                    // Compares the record's userId with the logged-in account id to pick the
                    // target screen.
                    if (customerSharedVo.getUserId().equals(YxbApplication.getAccountInfo().getId())) {
                        //当是自己的时候，跳转到跟进详情页面
                        VisitRecordVo visitRecordVo = new VisitRecordVo();
                        visitRecordVo.setCustomerId(customerSharedVo.getCustomerId());
                        Intent mIntent = new Intent(ShareCustomerActivity.this, VisitRecordDetailActivity.class);
                        // Only the customer id is filled into the VisitRecordVo passed as
                        // "client".
                        mIntent.putExtra("client", visitRecordVo);
                        startActivity(mIntent);
                    } else {
                        //不是自己的时候，跳转到协助跟进页面
                        Intent mIntent = new Intent(ShareCustomerActivity.this, ClientInfoAssistanceActivity.class);
                        // The assistance screen receives plain strings under "name", "user" and
                        // "sale" instead of the record object.
                        mIntent.putExtra("name", customerSharedVo.getName());
                        mIntent.putExtra("user", customerSharedVo.getUserName());
                        mIntent.putExtra("sale", customerSharedVo.getSaleStageName());
                        startActivity(mIntent);
                    }
                }
            });
        }

    }

}
