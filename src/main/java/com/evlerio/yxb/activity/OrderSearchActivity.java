/*
 * Searches the current user's orders by keyword and shows the results, page by page, in a
 * pull-to-refresh list with the keyword highlighted. A search can start from the search button,
 * the keyboard action or the Enter key. Each of these fills the shared reqParams with the keyword,
 * the user id and page 1, then asks the presenter for the list. Results arrive through
 * updateOrderList, which records the page counters, replaces or appends adapter rows, and shows
 * either the list or the empty view. Pull-down, pull-up and a changed-order result from the
 * details screen all reuse the params of the last search, changing only the page number.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.OrderManagementAdapter;
import com.evlerio.yxb.bean.CustomerOrder;
import com.evlerio.yxb.carrier.CarrierOrderList;
import com.evlerio.yxb.iView.IViewOrderManagement;
import com.evlerio.yxb.params.ReqParamsOrderManagement;
import com.evlerio.yxb.presenter.OrderManagementPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 模块名称：订单查询界面
 */
public class OrderSearchActivity extends MVPBaseActivity<IViewOrderManagement, OrderManagementPresenter> implements IViewOrderManagement, TextView.OnEditorActionListener, View.OnKeyListener {
    @BindView(id = R.id.et_search)
    private ClearEditText etSearch;
    @BindView(click = true, id = R.id.tv_search)
    private TextView tvSearch;
    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.lv_order_management)
    private PullToRefreshListView lvOrderManagement;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;
    private Context mContext;
    private OrderManagementAdapter orderListAdapter;
    private ReqParamsOrderManagement reqParams;
    /**
     * Page counters as strings, written only by updateOrderList when a page has rows; pull-up
     * compares them to decide whether another page exists.
     */
    private   String totalPage;
    private   String currentPage;
    /**
     * Text of the last search, passed to the adapter as the part of each row to highlight.
     */
    private  String keyWord;
    public static final int REQUEST_CODE_ORDER_DETAILS = 3;

    /**
     * Clearing the box empties the adapter and swaps the list for the empty view; reqParams keeps
     * the old keyword.
     */
    private ClearEditText.OnClearClick onClearClick=new ClearEditText.OnClearClick() {
        @Override
        public void click() {
            if (orderListAdapter!=null){
                orderListAdapter.clearItems();
            }
            lvOrderManagement.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);

        }
    };

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_order_search);
    }

    @Override
    public void initData() {
        super.initData();
        mContext=this;
        reqParams=new ReqParamsOrderManagement(mContext);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_title_search_order);
        // Sets the labels before the refresh mode and listener are installed.
        initPullRefreshText();
        initPullRefreshView();
        lvOrderManagement.setVisibility(View.GONE);
        setEtSearch();
    }


    /**
     * 设置搜索框的监听事件
     */
    private void setEtSearch() {
        etSearch.setOnEditorActionListener(this);
        etSearch.setOnKeyListener(this);
        etSearch.setOnClearClickListener(onClearClick);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                hideSoftInputFromWindow();
                search();
                break;
            case R.id.imv_back:
                finish();
                // Finishes the screen and also hides the keyboard, so it does not stay open over
                // the previous screen.
                hideSoftInputFromWindow();
                break;
        }
    }
    private void initPullRefreshText() {
        // (true, false) gives the header layout used when pulling down; (false, true) below gives
        // the footer used when pulling up.
        ILoadingLayout upLoading = lvOrderManagement.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));
        ILoadingLayout downLoading = lvOrderManagement.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        // Only the footer gets a drawable, because the all-loaded branch clears it and later calls
        // this method again to restore it.
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }
    private void initPullRefreshView () {
        // BOTH enables pull-down to reload and pull-up to load more on the same list.
        lvOrderManagement.setMode(PullToRefreshBase.Mode.BOTH);
        lvOrderManagement.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 当下拉刷新时回调此方法
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Returns to page 1 but keeps the keyword and user id from the last search, so the
                // reload repeats that query.
                reqParams.setPageNo("1");
                mPresenter.refreshOrderManagementList(reqParams);
                    // Posted to the view queue so the spinner closes after this callback returns;
                    // it does not wait for the request to finish.
                    lvOrderManagement.post(new Runnable() {
                        @Override
                        public void run() {
                            lvOrderManagement.onRefreshComplete();
                        }
                    });

            }

            /**
             * 当上拉刷新时，回调此方法
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Compares the counters as numbers. With currentPage "3" and totalPage "3", the
                // footer shows the all-loaded text with no icon. With "2" of "5", it asks for page
                // "3".
                if (Integer.parseInt(currentPage) >= Integer
                        .parseInt(totalPage)) {
                    lvOrderManagement.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout downLoading = lvOrderManagement.getLoadingLayoutProxy(false, true);
                            downLoading.setReleaseLabel(getString(R.string.is_loaded_all));
                            downLoading.setPullLabel(getString(R.string.is_loaded_all));
                            downLoading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            downLoading.setLoadingDrawable(null);
                            lvOrderManagement.onRefreshComplete();
                        }
                    });

                } else {
                    // Restores the normal footer labels and icon, which an earlier all-loaded pull
                    // may have replaced.
                    initPullRefreshText();
                    reqParams.setPageNo(String.valueOf(Integer.parseInt(currentPage) + 1));
                    mPresenter.refreshOrderManagementList(reqParams);
                    lvOrderManagement.post(new Runnable() {
                        @Override
                        public void run() {
                            lvOrderManagement.onRefreshComplete();
                        }
                    });

                }
            }

        });
    }
    @Override
    protected OrderManagementPresenter createdPresenter() {
        return new OrderManagementPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 from the details screen triggers a reload, using the last request
        // params from page 1.
        if (requestCode == REQUEST_CODE_ORDER_DETAILS && resultCode == OrderDetailsActivity.RESULT_CODE_ORDER_CHANGED) {
            reqParams.setPageNo("1");
            mPresenter.refreshOrderManagementList(reqParams);
        }
    }

    @Override
    public void updateOrderList(CarrierOrderList orders) {
        // An empty or null list only shows the empty view and leaves the page counters and adapter
        // rows untouched.
        List<CustomerOrder> orderList = orders.getOrderLists();
        if (orderList != null && orderList.size() > 0) {
            lvOrderManagement.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            currentPage=orders.getCurrentPage();
            totalPage=orders.getTotalPage();
            // The adapter is built once, from the first non-empty result; later results reuse it
            // through setItems or addItems.
            if (orderListAdapter==null){
                orderListAdapter = new OrderManagementAdapter(mContext, orderList);
                lvOrderManagement.setAdapter(orderListAdapter);

            }
            // Page "1" replaces the rows, as after a new search or pull-down; any other page is
            // appended, so a first page of 10 rows plus page 2 gives 20.
            if(currentPage.equals("1")){
                orderListAdapter.setItems(orderList);
            }else {
                orderListAdapter.addItems(orderList);
            }
            List<String> highLightParts=new ArrayList<>();
            highLightParts.add(keyWord);
            orderListAdapter.updateListView(orderList,highLightParts);
            // Re-registered on every update. It takes the order from the list's own adapter at the
            // clicked position and opens its details with the order id and status.
            lvOrderManagement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("orderId", ((CustomerOrder) parent.getAdapter().getItem(position)).getId());
                    intent.putExtra("status", ((CustomerOrder) parent.getAdapter().getItem(position)).getStatus());
                    // Started for a result so that onActivityResult can reload page 1 when the
                    // order was changed.
                    startActivityForResult(intent, REQUEST_CODE_ORDER_DETAILS);
                }
            });
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
            lvOrderManagement.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteOrderSuccess() {

    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any of these five keyboard actions runs the search and consumes the event; other actions
        // return false so default handling continues.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_NEXT:
                hideSoftInputFromWindow();
                search();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 搜索框键盘的监听事件
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter starts a search and consumes the key; other keys fall through to normal handling.
        boolean flag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                search();
                flag = true;
                break;
            default:
                break;
        }
        return flag;
    }
    private void search() {
        keyWord = etSearch.getText().toString();
        // Empty text sends no request: it shows a prompt toast and the empty view.
        if (StringUtils.isEmpty(keyWord)) {
            UiUtil.showToast(this, getString(R.string.pmt_please_input_key));
            lvOrderManagement.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);
        } else {
            String userId = YxbApplication.getAccountInfo().getId();
            // With no logged-in user id nothing happens and no message is shown. Otherwise the id
            // goes in a one-element list as the creator filter, and the page resets to 1 so the
            // results replace the old rows.
            if (!StringUtils.isEmpty(userId)) {
                List<String> createUserId=new ArrayList<>();
                createUserId.add(userId);
                reqParams.setCreateUserId(createUserId);
                reqParams.setSearchName(keyWord);
                reqParams.setPageNo("1");
                mPresenter.refreshOrderManagementList(reqParams);
            }
        }
    }
}
