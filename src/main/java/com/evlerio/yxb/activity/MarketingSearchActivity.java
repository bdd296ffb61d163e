/*
 * Searches marketing activities by keyword and shows the results in a paged pull-to-refresh list.
 * A keyword from the keyboard action or the search button goes into the shared request params with
 * page "1", and the params are handed to the presenter. The presenter answers through
 * updateMarketAtyList, which records currentPage and totalPage from the response and either
 * replaces or appends the adapter's items. Pulling down reloads page 1, and pulling up asks for
 * currentPage + 1 until the last page; both reuse the same params, so the name set by the last
 * search stays in effect. Tapping a row opens its details screen, and a RESULT_OK return from it
 * reloads page 1.
 */
package com.evlerio.yxb.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.MarketAtyAdapter;
import com.evlerio.yxb.bean.MarketAtyBean;
import com.evlerio.yxb.carrier.CarrierGetInApprovalList;
import com.evlerio.yxb.iView.IViewMarket;
import com.evlerio.yxb.params.ReqParamsGetMarketList;
import com.evlerio.yxb.presenter.MarketPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 营销管理搜索主界面
 */
public class MarketingSearchActivity extends MVPBaseActivity<IViewMarket, MarketPresenter> implements IViewMarket {

    /**
     * Declared with click = true, so taps on it are handled in widgetClick, which finishes the
     * screen.
     */
    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.et_search)
    private ClearEditText etSearch;
    /**
     * Declared with click = true, so taps reach widgetClick and run the same search as the
     * keyboard action.
     */
    @BindView(click = true, id = R.id.tv_search)
    private TextView tvSearch;
    @BindView(id = R.id.lv_market_aty)
    private PullToRefreshListView lvMarketAty;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;
    private Context mContext;
    private MarketAtyAdapter marketAtyAdapter;
    /**
     * One request object is shared by search, pull-down, pull-up and the return from details; each
     * path changes only the page number, and the name on a new search, before sending it.
     */
    private ReqParamsGetMarketList reqParams;
    /**
     * Page numbers are kept as strings from the last non-empty response and stay null until one
     * arrives; pull-up parses both as ints.
     */
    private String currentPage;
    private String totalPage;
    private String keyWord;
    /**
     * Request code for the details screen, checked again in onActivityResult.
     */
    private static final int REQUEST_CODE_JUMP_TO_DETAILS = 2;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_marketing_search);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        // Created once, after mContext is set, because every search and refresh path reuses this
        // instance.
        reqParams = new ReqParamsGetMarketList(mContext);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.text_title_search_market_activity));
        initPullRefreshText();
        initPullRefreshView();

        // The list stays hidden until a search returns results, and updateMarketAtyList makes it
        // visible.
        lvMarketAty.setVisibility(View.GONE);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The handler ignores actionId and event, so any editor action runs the search.
                keyWord = etSearch.getText().toString();
                if (!StringUtils.isEmpty(keyWord)) {
                    reqParams.setName(keyWord);
                    // A new keyword restarts paging at page 1, so its response replaces the old
                    // items instead of appending to them.
                    reqParams.setPageNo("1");
                    mPresenter.getMarketAtyList(reqParams);
                } else {
                    UiUtil.showToast(MarketingSearchActivity.this,
                            getString(R.string.pmt_please_input_key));
                    // With an empty keyword, both the list and the empty view are hidden, leaving
                    // a blank area rather than the "no results" view.
                    lvMarketAty.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.GONE);
                }
                hideSoftInputFromWindow();
                // Returning true consumes the editor action, so no default handling follows.
                return true;
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                // Same flow as the keyboard action in initWidget, except that the keyboard is
                // hidden before the keyword is read.
                hideSoftInputFromWindow();
                keyWord = etSearch.getText().toString();
                if (!StringUtils.isEmpty(keyWord)) {
                    reqParams.setName(keyWord);
                    reqParams.setPageNo("1");
                    mPresenter.getMarketAtyList(reqParams);
                } else {
                    UiUtil.showToast(MarketingSearchActivity.this,
                            getString(R.string.pmt_please_input_key));
                    lvMarketAty.setVisibility(View.GONE);
                    rlEmptyView.setVisibility(View.GONE);
                }

                break;
            case R.id.imv_back:
                finish();
                hideSoftInputFromWindow();
                break;
        }
    }

    /**
     * The header proxy (true, false) labels pull-down refresh, and the footer proxy (false, true)
     * labels pull-up loading. This is called again before each page load to restore the footer
     * after it was switched to the "loaded all" text.
     */
    private void initPullRefreshText() {
        ILoadingLayout upLoading = lvMarketAty.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));

        ILoadingLayout downLoading = lvMarketAty.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        // The footer drawable is set here because the "loaded all" branch clears it to null.
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initPullRefreshView() {
        // BOTH enables pull-down refresh and pull-up paging on the same list.
        lvMarketAty.setMode(PullToRefreshBase.Mode.BOTH);
        lvMarketAty.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqParams.setPageNo("1");
                mPresenter.getMarketAtyList(reqParams);
                // onRefreshComplete is posted right after the request is sent, so the spinner
                // closes without waiting for the presenter's response.
                lvMarketAty.post(new Runnable() {
                    @Override
                    public void run() {
                        lvMarketAty.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: currentPage "3" and totalPage "3" means no page is left. The footer
                // then shows the "loaded all" text, loses its drawable, and no request is sent.
                if (Integer.parseInt(currentPage) >= Integer.parseInt(totalPage)) {
                    lvMarketAty.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvMarketAty.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            lvMarketAty.onRefreshComplete();
                        }
                    });
                } else {
                    // Restores the normal footer labels in case an earlier pull reached the last
                    // page.
                    initPullRefreshText();
                    // Example: after page "2" has loaded, this requests page 3 with the same name.
                    int pageNo = Integer.parseInt(currentPage) + 1;
                    reqParams.setPageNo(String.valueOf(pageNo));
                    mPresenter.getMarketAtyList(reqParams);
                    lvMarketAty.post(new Runnable() {
                        @Override
                        public void run() {
                            lvMarketAty.onRefreshComplete();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected MarketPresenter createdPresenter() {
        return new MarketPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the details screen returns RESULT_OK, the same params are sent again, restarting
        // from page 1.
        if (requestCode == REQUEST_CODE_JUMP_TO_DETAILS && resultCode == Activity.RESULT_OK) {
            reqParams.setPageNo("1");
            mPresenter.getMarketAtyList(reqParams);
        }
    }


    @Override
    public void updateMarketAtyList(CarrierGetInApprovalList inApprovalList) {
        // Presenter callback for each list response, whichever of the paths above sent the
        // request.
        List<MarketAtyBean> marketAtyList = inApprovalList.getList();

        // A null or empty list shows the empty view and leaves the adapter, the page fields and
        // the old items untouched.
        if (marketAtyList != null && marketAtyList.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
            lvMarketAty.setVisibility(View.VISIBLE);

            // The adapter is built only on the first non-empty response; later responses reach it
            // through setItems or addItems.
            if (marketAtyAdapter == null) {
                marketAtyAdapter = new MarketAtyAdapter(mContext, marketAtyList, 1);
                lvMarketAty.setAdapter(marketAtyAdapter);
            }

            currentPage = inApprovalList.getPageNo();
            totalPage = inApprovalList.getTotalPage();
            // Page "1" (a new search, pull-down or a return from details) replaces the items, and
            // any other page appends. The comparison is on the string the response carries.
            if (currentPage.equals("1")) {
                marketAtyAdapter.setItems(marketAtyList);
            } else {
                marketAtyAdapter.addItems(marketAtyList);
            }

            // The current keyWord is the only highlight term passed to the adapter.
            List<String> highLightParts = new ArrayList<>();
            highLightParts.add(keyWord);
            marketAtyAdapter.updateListView(marketAtyList, highLightParts);

            // The listener is set again on every non-empty response and reads the bean from the
            // adapter at the tapped position.
            lvMarketAty.setOnItemClickListener(new OnItemNoDoubleClickListener() {
                @Override
                public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                    // Intent to 详情
                    Intent intent = new Intent(mContext, MarketingDetailsActivity.class);
                    MarketAtyBean list = (MarketAtyBean) parent.getAdapter().getItem(position);
                    Bundle bundle = new Bundle();
                    // The details screen gets type "0" plus the tapped bean, and its result
                    // returns to onActivityResult under REQUEST_CODE_JUMP_TO_DETAILS.
                    bundle.putString("type", "0");
                    bundle.putParcelable("MarketAtyBean", list);
                    intent.putExtras(bundle);

                    startActivityForResult(intent, REQUEST_CODE_JUMP_TO_DETAILS);
                }
            });
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
            lvMarketAty.setVisibility(View.GONE);
        }

    }

    /**
     * Required by IViewMarket.
     */
    @Override
    public void deleteMarketItemSuccess() {
        // 搜索页面无删除操作
    }
}
