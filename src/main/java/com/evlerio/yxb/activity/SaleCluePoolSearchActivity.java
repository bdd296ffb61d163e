/*
 * Searches the sale clue pool by name and shows matching clues in a pull-to-refresh list that
 * loads page by page. The search button or a keyboard action writes the keyword and page 1 into
 * one shared ReqParamsSaleClueGetPoolList, which the presenter sends. The presenter answers
 * through setListData, which fills or extends the adapter and records currentPage and totalPage
 * for the next pull-up. Row buttons send delete or get requests through the presenter, and
 * refreshList reloads page 1 with the same parameters. The activity registers with EventBus in
 * setRootView, unregisters in onDestroy, and reloads page 1 when an "edit_add_sale_clue" event
 * arrives.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.SaleCluePoolListAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.RegionBean;
import com.evlerio.yxb.bean.SaleClueBean;
import com.evlerio.yxb.iView.IViewSaleClueList;
import com.evlerio.yxb.params.ReqParamsSaleClueDelete;
import com.evlerio.yxb.params.ReqParamsSaleClueGet;
import com.evlerio.yxb.params.ReqParamsSaleClueGetPoolList;
import com.evlerio.yxb.presenter.SaleClueListPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.ypy.eventbus.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 简介: 线索公海搜索界面
 */
public class SaleCluePoolSearchActivity extends MVPBaseActivity<IViewSaleClueList, SaleClueListPresenter> implements IViewSaleClueList {

    /**
     * 返回键
     */
    @BindView(click = true, id = R.id.imv_left_icon)
    private ImageView imvLeftIcon;
    /**
     * 头部布局
     */
    @BindView(id = R.id.rl_main_top)
    private RelativeLayout rlMainTop;
    /**
     * 头部中间标题
     */
    @BindView(id = R.id.tv_middle_title)
    private TextView tvMiddleTitle;
    /**
     * 头部右侧标题
     */
    @BindView(click = true, id = R.id.tv_right_text)
    private TextView tvRightText;
    /**
     * 列表
     */
    @BindView(id = R.id.ptrlv_sale_clue)
    private PullToRefreshListView ptrlvSaleClue;

    /**
     * Search button; its click runs the same keyword check and page-1 query as the keyboard action
     * on etSearch.
     */
    @BindView(click = true, id = R.id.tv_search)
    private TextView tvSearch;

    /**
     * 搜索框
     */
    @BindView(id = R.id.et_search)
    private EditText etSearch;

    /**
     * 空白布局
     */
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;

    /**
     * 销售线索的适配器
     */
    private SaleCluePoolListAdapter saleCluePoolListAdapter;

    /**
     * Page number of the last non-empty result, or 0 after an empty one; pull-up asks for
     * currentPage + 1.
     */
    private int currentPage = 0;
    /**
     * Page count from the last non-empty result; pull-up stops requesting once currentPage reaches
     * it. An empty result leaves it unchanged.
     */
    private int totalPage = 0;
    private int pageSize = 12;


    /**
     * One request object is shared by search, pull-down, pull-up, refreshList and the event
     * handler, so the keyword from the last search stays in every later reload and only the page
     * number changes.
     */
    private ReqParamsSaleClueGetPoolList reqParamsSaleClueGetPoolList;
    /**
     * The delete and get request objects are created on first use and then reused, with every
     * field overwritten before each send.
     */
    private ReqParamsSaleClueDelete reqParamsSaleClueDelete;
    private ReqParamsSaleClueGet reqParamsSaleClueGet;

    /**
     * Row index and bean of the last row the user acted on; operationBean is set by both the list
     * item click and the adapter's row buttons, and delete() reads it.
     */
    private int operationIndex;
    private SaleClueBean operationBean;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_sale_clue_search);
        // onEventMainThread receives Event posts only while registered; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        //弹框的初始化
        mAlertDialogHelper = new AlertDialogHelper(this);
        imvLeftIcon.setVisibility(View.VISIBLE);
        tvRightText.setVisibility(View.VISIBLE);
        rlMainTop.setBackgroundColor(getColorById(R.color.c_common_title_bar_bg));
        tvMiddleTitle.setText(getString(R.string.text_title_clue_search));
        // This GONE overrides the VISIBLE set above, so the title bar's add text ends hidden and
        // its click case runs only if it is shown again.
        tvRightText.setVisibility(View.GONE);
        tvRightText.setText(getString(R.string.text_title_add));
        tvMiddleTitle.setTextColor(getColorById(R.color.c_white));
        tvRightText.setTextColor(getColorById(R.color.c_white));
        //列表的下拉刷新
        initPullRefreshText();
        initPullRefreshView();
        //列表参数
        reqParamsSaleClueGetPoolList = new ReqParamsSaleClueGetPoolList(SaleCluePoolSearchActivity.this, YxbApplication.getAccountInfo().getId(), null, null);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on any editor action; an empty keyword only shows a toast, otherwise the
                // search restarts from page 1. Returning true consumes the action in both
                // branches.
                String key = etSearch.getText().toString();
                if (StringUtils.isEmpty(key)) {
                    UiUtil.showToast(SaleCluePoolSearchActivity.this, getString(R.string.pmt_please_input_key));
                } else {
                    reqParamsSaleClueGetPoolList.setName(key);
                    reqParamsSaleClueGetPoolList.setPageNo("1");
                    mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
                    hideSoftInputFromWindow();
                }
                return true;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                String key = etSearch.getText().toString();
                if (StringUtils.isEmpty(key)) {
                    UiUtil.showToast(this, getString(R.string.pmt_please_input_key));
                } else {
                    reqParamsSaleClueGetPoolList.setName(key);
                    reqParamsSaleClueGetPoolList.setPageNo("1");
                    mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
                    hideSoftInputFromWindow();
                }
                break;
            case R.id.imv_left_icon:
                finish();
                break;
            // This case only reports that the function is not open.
            case R.id.fl_from_search:
                UiUtil.showToast(this, getString(R.string.pmt_function_unopen));
                break;
            case R.id.tv_right_text:
                Intent intent = new Intent(this, AddSaleClueActivity.class);
                // The IS_FROM_CLUE_POOL extra is set to true for AddSaleClueActivity to read.
                intent.putExtra("IS_FROM_CLUE_POOL", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    //执行事件
    public void onEventMainThread(Event event) {
        // Only the "edit_add_sale_clue" flag is handled; it recreates the request if missing and
        // reloads page 1, keeping any keyword already set.
        if (event != null) {
            if (event.getEventFlag().equals("edit_add_sale_clue")) {
                if (reqParamsSaleClueGetPoolList == null) {
                    reqParamsSaleClueGetPoolList = new ReqParamsSaleClueGetPoolList(SaleCluePoolSearchActivity.this, YxbApplication.getAccountInfo().getId(), null, null);
                }
                reqParamsSaleClueGetPoolList.setPageNo("1");
                mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
            }
        }

    }

    /**
     * 拉动刷新列表的布局
     */
    private void initPullRefreshView() {
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        ptrlvSaleClue.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlvSaleClue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqParamsSaleClueGetPoolList.setPageNo("1");
                mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after a result with pageNo "3" and totalPage "3", 3 >= 3, so no request
                // is sent; the footer labels switch to the all-loaded text and the refresh is
                // completed in a posted Runnable, after this callback has returned.
                if (currentPage >= totalPage) {
                    ptrlvSaleClue.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = ptrlvSaleClue.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            ptrlvSaleClue.onRefreshComplete();
                        }
                    });
                } else {
                    // Restores the normal footer labels and drawable, which the all-loaded branch
                    // overwrote and cleared. Example: currentPage 1 and totalPage 3 request page
                    // "2".
                    initPullRefreshText();
                    reqParamsSaleClueGetPoolList.setPageNo(String.valueOf(currentPage + 1));
                    mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
                }
            }
        });
        ptrlvSaleClue.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition on the parent maps the position through the list's header rows
                // and gives null for non-data rows, hence the null check; the detail screen
                // receives the clue id and its user id.
                operationBean = (SaleClueBean) parent.getItemAtPosition(position);
                if (operationBean != null) {
                    Intent intent = new Intent(SaleCluePoolSearchActivity.this, SaleClueDetailActivity.class);
                    intent.putExtra("ID", operationBean.getId());
                    intent.putExtra("FOLLOW_UP_ID", operationBean.getUserId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置上拉下拉加载中的文字等
     */
    private void initPullRefreshText() {
        // (true, false) selects the pull-down header layout and (false, true) the pull-up footer
        // layout; the footer drawable is set here again because the all-loaded branch sets it to
        // null.
        ILoadingLayout upLoading = ptrlvSaleClue.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));
        ILoadingLayout downLoading = ptrlvSaleClue.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    @Override
    public void setListData(List<SaleClueBean> saleClueBeans, String pageNo, String totalPage, String totalRecord) {
        // pageNo doubles as the operation type for setListView: "0" or "1" replaces the adapter
        // items, and any other page appends. Integer.parseInt throws NumberFormatException if
        // pageNo or totalPage is not a plain integer.
        if (saleClueBeans != null && saleClueBeans.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
            if (ptrlvSaleClue.getVisibility() != View.VISIBLE) {
                ptrlvSaleClue.setVisibility(View.VISIBLE);
            }
            setListView(saleClueBeans, pageNo);
            currentPage = Integer.parseInt(pageNo);
            this.totalPage = Integer.parseInt(totalPage);
        } else {
            // A null or empty result on any page hides the list, shows the empty view and resets
            // currentPage to 0; totalPage keeps its old value.
            rlEmptyView.setVisibility(View.VISIBLE);
            ptrlvSaleClue.setVisibility(View.GONE);
            currentPage = 0;
        }
    }

    /**
     * 刷新列表，刷新列表都可以调用这个方法
     */
    @Override
    public void refreshList(String saleClueOperationType) {
        // The operation type is ignored, and every operation reloads with the current request
        // parameters from page 1.
        getListData();
    }

    /**
     * 获取列表数据
     */
    private void getListData() {
        // Recreated only if missing; otherwise the last search keyword is kept and page 1 is
        // reloaded.
        if (reqParamsSaleClueGetPoolList == null) {
            reqParamsSaleClueGetPoolList = new ReqParamsSaleClueGetPoolList(SaleCluePoolSearchActivity.this, YxbApplication.getAccountInfo().getId(), null, null);
        }
        reqParamsSaleClueGetPoolList.setPageNo("1");
        mPresenter.getCluePoolList(reqParamsSaleClueGetPoolList);
    }

    private void setListView(List<SaleClueBean> saleCluePoolBeans, String opType) {
        // The adapter and its row-button listener are created once, on the first non-empty result.
        if (saleCluePoolListAdapter == null) {
            saleCluePoolListAdapter = new SaleCluePoolListAdapter(this);
            saleCluePoolListAdapter.setOnItemClickListener(new SaleCluePoolListAdapter.OnItemClickListener() {
                @Override
                public void itemClickListener(int index, int type, final SaleClueBean bean) {
                    // The index is stored even when the early return below skips the action; a
                    // null bean or a null account ignores the tap.
                    operationIndex = index;
                    AccountInfo accountInfo = YxbApplication.getAccountInfo();
                    if (bean == null || accountInfo == null) {
                        return;
                    }
                    operationBean = bean;
                    // imv_delete sends a delete for the row's clue; tv_handle sends a get request
                    // with type "1" for the same clue. Both carry the current account's id and
                    // real name as operator.
                    if (type == R.id.imv_delete) {
                        delete();
                    } else if (type == R.id.tv_handle) {
                        if (reqParamsSaleClueGet == null) {
                            reqParamsSaleClueGet = new ReqParamsSaleClueGet(SaleCluePoolSearchActivity.this);
                        }
                        reqParamsSaleClueGet.setUserId(bean.getUserId());
                        reqParamsSaleClueGet.setClueId(bean.getId());
                        reqParamsSaleClueGet.setOperatorId(accountInfo.getId());
                        reqParamsSaleClueGet.setOperatorName(accountInfo.getRealName());
                        reqParamsSaleClueGet.setType("1");
                        mPresenter.get(reqParamsSaleClueGet);
                    }
                }
            });
            ptrlvSaleClue.setAdapter(saleCluePoolListAdapter);
        }
        // Example: page "1" replaces the shown rows, and page "2" appends its rows after them.
        if (opType.equals("0") || opType.equals("1")) {
            saleCluePoolListAdapter.setItems(saleCluePoolBeans);
        } else {
            //往原来的数据集合添加数据
            saleCluePoolListAdapter.addItems(saleCluePoolBeans);
        }
    }

    /**
     * Reads operationBean, set by the row listener just before; getAccountInfo() is dereferenced
     * twice, so it must not be null.
     */
    private void delete() {
        if (reqParamsSaleClueDelete == null) {
            reqParamsSaleClueDelete = new ReqParamsSaleClueDelete(this);
        }
        reqParamsSaleClueDelete.setUserId(operationBean.getUserId());
        reqParamsSaleClueDelete.setClueId(operationBean.getId());
        reqParamsSaleClueDelete.setOperatorId(YxbApplication.getAccountInfo().getId());
        reqParamsSaleClueDelete.setOperatorName(YxbApplication.getAccountInfo().getRealName());
        reqParamsSaleClueDelete.setType("1");
        mPresenter.delete(reqParamsSaleClueDelete);
    }


    @Override
    public void finishRefresh() {
        // Ends the header or footer spinner that a pull gesture started.
        ptrlvSaleClue.onRefreshComplete();
    }

    @Override
    public void setFilterData(List<RegionBean> regionBeans) {
        //搜索界面不需要这个
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected SaleClueListPresenter createdPresenter() {
        return new SaleClueListPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared SelectContactConfig.tempSelectCache when this screen is destroyed,
        // then unregisters from EventBus to match setRootView.
        if (SelectContactConfig.tempSelectCache != null) {
            SelectContactConfig.tempSelectCache.clear();
        }
        EventBus.getDefault().unregister(this);
    }
}
