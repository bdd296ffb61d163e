/*
 * Searches customers by keyword so the user can check for duplicates, and shows the matches as a
 * paged list with a total count. Three things start a search: the keyboard action, the search
 * button and a pull-down. Each of them sends the presenter page "1", while a pull-up asks for the
 * page after currentPage until the last page is reached. The presenter answers through
 * getCustomerInfo or handleErrors. These store the page counters, merge rows into the shared list
 * the adapter displays, and switch between the list, the divider and the empty-result text.
 * reqParams keeps the submitted name between calls, so a pull re-runs the last keyword that was
 * sent.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.CheckCustomerAdapter;
import com.evlerio.yxb.bean.CheckCustomer;
import com.evlerio.yxb.carrier.CarrierCheckCustomer;
import com.evlerio.yxb.iView.IViewCheckCustomer;
import com.evlerio.yxb.params.ReqParamsCheckCustomer;
import com.evlerio.yxb.presenter.CheckCustomerPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.ClearEditText;
import com.evlerio.yxb.view.TopTitleView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 客户查重Activity
 */
public class CheckCustomerActivity extends MVPBaseActivity<IViewCheckCustomer, CheckCustomerPresenter> implements
        IViewCheckCustomer {

    @BindView(id = R.id.title_search)
    private TopTitleView titleSearch;   //头视图
    @BindView(id = R.id.et_search)
    private ClearEditText etSearch; //用户输入框
    @BindView(id = R.id.tv_search,click = true)     //搜索
    private TextView tvSearch;
    @BindView(id = R.id.lv_search_result)   //结果视图
    private PullToRefreshListView lvSearchResult;
    @BindView(id = R.id.tv_search_amount)   //结果
    private TextView tvSearchAmount;
    @BindView(id = R.id.ll_divider)
    private LinearLayout llDivider;   //分割线
    @BindView(id = R.id.tv_empty_result)    //空结果
    private TextView tvEmptyResult;
    /**
     * Set from the input on every search attempt, including empty ones; also the single term
     * passed to the adapter for highlighting.
     */
    private String keyWord;   //关键字
    /**
     * Created once in initWidget; the name and page number written into it persist and are reused
     * by later pulls.
     */
    private ReqParamsCheckCustomer reqParams;   //请求参数
    /**
     * Page counters arrive as strings from the last non-empty response and are parsed as ints on
     * pull-up; they stay null until getCustomerInfo first sets them.
     */
    private String currentPage;     //当前页
    private String totalPage;   //总页
    /**
     * Created on the first non-empty response and reused afterwards.
     */
    private CheckCustomerAdapter checkCustomerAdapter;
    /**
     * Rows from all loaded pages; the adapter is built on this same instance, so clearing and
     * adding in place is what notifyDataSetChanged picks up.
     */
    private List<CheckCustomer> checkCustomerList;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_check_customer);
    }

    @Override
    protected CheckCustomerPresenter createdPresenter() {
        mPresenter = new CheckCustomerPresenter(this);
        return mPresenter;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        checkCustomerList = new ArrayList<CheckCustomer>();    //初始化请求结果list
        titleSearch.setLeftIcon(R.mipmap.ic_back);
        titleSearch.showLeftIcon(true);
        titleSearch.setLeftOperationListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回上一个页面
                CheckCustomerActivity.this.finish();
            }
        });
        titleSearch.setTopBarBackgroundColor(R.color.c_common_title_bar_bg);
        TextView tvTitle = new TextView(this);
        tvTitle.setText(R.string.text_title_check_customer);
        // getDimensionPixelSize already yields pixels, so the size is applied with COMPLEX_UNIT_PX
        // to avoid scaling it twice.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.top_bar_center_text_size));
        tvTitle.setTextColor(getColorById(R.color.c_magor_layout_bg));
        titleSearch.addMiddleTitleView(tvTitle);
        //初始化请求参数
        reqParams = new ReqParamsCheckCustomer(this);
        //隐藏查询结果view
        lvSearchResult.setVisibility(View.GONE);
        //init回拉事件
        initPullRefreshText();
        initPullRefreshView();
        //初始回车键监听
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Handles any editor action; returning true consumes it so the editor does nothing
            // further.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                keyWord = etSearch.getText().toString();
                if (!StringUtils.isEmpty(keyWord)) {
                    reqParams.setName(keyWord);
                    // A new keyword always starts at page "1", which makes getCustomerInfo drop
                    // the rows of the previous search.
                    reqParams.setPageNo("1");
                    mPresenter.search(reqParams);
                } else {
                    // Empty input sends no request; it hides the list and divider but leaves the
                    // empty-result text as it was.
                    UiUtil.showToast(CheckCustomerActivity.this, getString(R.string.pmt_please_input_key));
                    lvSearchResult.setVisibility(View.GONE);
                    llDivider.setVisibility(View.GONE);
                }
                // The keyboard is hidden in both branches, after the input has been read.
                hideSoftInputFromWindow();
                return true;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                //隐藏已弹出的输入键盘
                hideSoftInputFromWindow();
                keyWord = etSearch.getText().toString();
                if (!StringUtils.isEmpty(keyWord)) {
                    reqParams.setName(keyWord);
                    reqParams.setPageNo("1");
                    mPresenter.search(reqParams);
                } else {
                    UiUtil.showToast(CheckCustomerActivity.this, getString(R.string.pmt_please_input_key));
                    lvSearchResult.setVisibility(View.GONE);
                    llDivider.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * 初始化文案
     */
    private void initPullRefreshText() {
        // (true, false) targets only the header shown on pull-down, and (false, true) targets only
        // the footer shown on pull-up.
        ILoadingLayout upLoading = lvSearchResult.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));
        //init down
        ILoadingLayout downLoading = lvSearchResult.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    /**
     * 初始化刷新事件
     */
    private void initPullRefreshView() {
        // BOTH enables pull-down refresh and pull-up paging on the same list.
        lvSearchResult.setMode(PullToRefreshBase.Mode.BOTH);
        lvSearchResult.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down re-runs the name stored in reqParams, not the current text in the
                // input.
                reqParams.setPageNo("1");
                //发起请求，执行刷新动作
                mPresenter.search(reqParams);
                // The refresh indicator is closed by a posted runnable right after the request is
                // issued, not from the response callback.
                lvSearchResult.post(new Runnable() {
                    @Override
                    public void run() {
                        lvSearchResult.onRefreshComplete();
                    }
                });
            }

            // Compares the counters as ints: currentPage "3" with totalPage "3" takes the
            // last-page branch, while "2" of "3" requests page "3".
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //判断是否是最后一页
                if (Integer.parseInt(currentPage) >= Integer.parseInt(totalPage)) {  //是最后一页
                    // On the last page, every footer label is switched to the all-loaded text and
                    // the icon is removed, then the pull is closed.
                    lvSearchResult.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvSearchResult.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvSearchResult.onRefreshComplete();
                        }
                    });
                } else {
                    // Restores the footer labels and icon that the last-page branch may have
                    // replaced.
                    initPullRefreshText();
                    // Asks for currentPage + 1; currentPage itself only changes when the response
                    // arrives.
                    reqParams.setPageNo(String.valueOf(Integer.parseInt(currentPage) + 1));
                    //发起请求，执行刷新动作
                    mPresenter.search(reqParams);
                    lvSearchResult.post(new Runnable() {
                        @Override
                        public void run() {
                            lvSearchResult.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求回调
     *
     * @param checkCustomers
     */
    @Override
    public void getCustomerInfo(CarrierCheckCustomer checkCustomers) {
        //当请求结果中不为null
        if (checkCustomers != null && checkCustomers.getList() != null && checkCustomers.getList().size() > 0) {
            // Reached only when the response and its list are non-null and non-empty; the list and
            // divider are shown and the empty text is hidden.
            tvEmptyResult.setVisibility(View.GONE);
            llDivider.setVisibility(View.VISIBLE);
            lvSearchResult.setVisibility(View.VISIBLE);
            //获取当前页
            currentPage = checkCustomers.getPageNo();
            //获取总页数
            totalPage = checkCustomers.getTotalPage();
            //获取匹配结果
            String totalRecord = checkCustomers.getTotalRecord();
            //赋值给匹配结果文案
            String resultText = String.format(this.getResources().getString(R.string.text_check_result), totalRecord);
            // totalRecord is inserted into the text_check_result format string as-is.
            tvSearchAmount.setText(resultText);
            //当前页为1时清空全局list
            if (currentPage.equals("1")) {
                // Page "1" replaces earlier rows and later pages append, so page 1 with 10 rows
                // followed by page 2 with 10 rows gives 20.
                checkCustomerList.clear();
            }
            //将请求结果添加到全局list中
            checkCustomerList.addAll(checkCustomers.getList());
            // The first response creates the adapter on the shared list; later responses only
            // notify, since the list was changed in place.
            if (checkCustomerAdapter == null) {
                checkCustomerAdapter = new CheckCustomerAdapter(this, checkCustomerList);
                lvSearchResult.setAdapter(checkCustomerAdapter);
            } else {
                checkCustomerAdapter.notifyDataSetChanged();
            }
            // The keyword from the last search is passed along as the part to highlight in the
            // rows.
            List<String> highLightParts = new ArrayList<>();
            highLightParts.add(keyWord);
            // Every response hands the adapter the full list again, with a one-element highlight
            // list holding keyWord.
            checkCustomerAdapter.updateListView(checkCustomerList, highLightParts);
        } else {
            // A null response, a null list or an empty list hides the list and divider and shows
            // the search-empty text; the counters and accumulated rows are left unchanged.
            llDivider.setVisibility(View.GONE);
            lvSearchResult.setVisibility(View.GONE);
            tvEmptyResult.setVisibility(View.VISIBLE);
            tvEmptyResult.setText(this.getString(R.string.search_empty));
        }
    }

    @Override
    public void handleErrors(String errorMessage) {
        //隐藏结果视图
        lvSearchResult.setVisibility(View.GONE);
        llDivider.setVisibility(View.GONE);
          //结果视图显示空值
        tvEmptyResult.setVisibility(View.VISIBLE);
        tvEmptyResult.setText(errorMessage);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void goToActivity(Intent intent) {
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
