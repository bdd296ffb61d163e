/*
 * Shows marketing activities in a list that loads page by page and supports pull to refresh. Every
 * load goes through the presenter with the single shared reqParams. The result comes back in
 * updateMarketAtyList, which replaces or appends rows based on the returned page number and stores
 * currentPage and totalPage for pulling up to load more. The sort popup and the filter window both
 * change reqParams, reset it to page 1 and reload. A long press offers delete on eligible items,
 * and deleteMarketItemSuccess removes the bean that was remembered when delete was chosen.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.popupwindow.ButtomOperationWindowController;
import com.evlerio.yxb.view.popupwindow.CheckedBean;
import com.evlerio.yxb.view.popupwindow.FilterController;
import com.evlerio.yxb.view.popupwindow.ItemsBean;
import com.evlerio.yxb.view.popupwindow.ItemsSubBean;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class MarketingActivity extends MVPBaseActivity<IViewMarket, MarketPresenter> implements IViewMarket {

    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.tv_click_action)
    private TextView tvAdd;
    @BindView(click = true, id = R.id.rb_sort)
    private RadioButton rbSort;
    @BindView(click = true, id = R.id.rb_filter)
    private RadioButton rbFilter;
    @BindView(id = R.id.lv_market_aty)
    private PullToRefreshListView lvMarketAty;
    @BindView(click = true, id = R.id.tv_in_approval)
    private TextView tvInApproval;
    @BindView(click = true, id = R.id.rl_search_un_focus)
    private RelativeLayout rlSearchUnFocus;
    /**
     * Dimming overlay behind the sort and filter windows; each window's dismiss callback hides it
     * again.
     */
    @BindView(id = R.id.view_market_aty)
    private View windowBack70;

    private Context mContext;
    private ArrayAdapter<String> adapter;
    private PopupWindow popupWindowSort;
    private MarketAtyAdapter marketAtyAdapter;

    private String[] sortDatas;
    private String[] filterDatas;
    /**
     * Page values from the last non-empty response, kept as strings; both stay null until a list
     * arrives, and while null a pull up only shows the "loaded all" labels.
     */
    private String currentPage;
    private String totalPage;
    /**
     * One request object shared by every load path, so a sort or status set here persists; a later
     * pull down or page load still uses the chosen order and filter.
     */
    private ReqParamsGetMarketList reqParams;
    private static final int REQUEST_CODE_ADD_MARKET = 1;
    private static final int REQUEST_CODE_JUMP_TO_DETAILS = 2;
    /**
     * Last long-pressed item, read by the delete callback; deletingMarketAtyBean is copied from it
     * only when delete is actually chosen.
     */
    private MarketAtyBean rmMarketAtyBean;
    private MarketAtyBean deletingMarketAtyBean;
    /**
     * Taken from the last long-pressed item; status is also sent along with the delete request.
     */
    private String status;
    private String isExpired;
    private FilterController filterController;
    private ButtomOperationWindowController buttomOperationWindowController;
    @BindView(id = R.id.rg_market_aty)
    private RadioGroup rgMarketAty;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;
    /**
     * Passed unchanged to the adapter's constructor.
     */
    private int flag = 1;

    @Override
    public void setRootView() {
        super.setRootView();
        // Inflates the screen layout that the @BindView ids on the fields refer to.
        super.setContentView(R.layout.aty_marketing);
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        reqParams = new ReqParamsGetMarketList(mContext);
        sortDatas = getResources().getStringArray(R.array.sort_market_aty);
        filterDatas = getResources().getStringArray(R.array.filter_market_aty);
        // First request with default parameters; the rows arrive asynchronously through
        // updateMarketAtyList.
        mPresenter.getMarketAtyList(reqParams);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.text_title_marketing_activity));
        // Shows the header action; tapping it (tv_click_action) opens the add screen for a result.
        tvAdd.setVisibility(View.VISIBLE);
        initPullRefreshText();
        initPullRefreshView();

    }

    @Override
    public void widgetClick(View v) {
        // Handles taps on the fields bound with click = true.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rb_sort:
                onRBSortChecked();
                break;
            case R.id.rb_filter:
                // The filter data is rebuilt on every tap, but only the first call uses it,
                // because the controller is cached after that.
                onRBFilterChecked(initFilterData());
                break;
            case R.id.tv_in_approval:
                startActivity(new Intent(mContext, InApprovalActivity.class));
                break;
            case R.id.rl_search_un_focus:
                startActivity(new Intent(mContext, MarketingSearchActivity.class));
                break;
            case R.id.imv_back:
                finish();
                hideSoftInputFromWindow();
                break;
            case R.id.tv_click_action:
                Intent intent = new Intent(mContext, AddMarketingActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ADD_MARKET);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the sort popup and its listeners only once; later taps reshow the same instance,
     * which keeps its adapter and listeners.
     */
    private void onRBSortChecked() {
        windowBack70.setVisibility(View.VISIBLE);
        rbSort.setChecked(true);
        if (popupWindowSort == null) {
            LinearLayout viewSort = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.v_sort_window_listview, null);
            ListView listViewSort = (ListView) viewSort.findViewById(R.id.listView_sort);
            adapter = new ArrayAdapter<String>(mContext, R.layout.v_list_items_sort, R.id.textView_sort, sortDatas);
            listViewSort.setAdapter(adapter);

            popupWindowSort = new PopupWindow(viewSort, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A focusable popup with a background drawable closes on an outside touch or Back, and
            // the dismiss listener below then resets the tab and overlay.
            popupWindowSort.setFocusable(true);
            popupWindowSort.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            popupWindowSort.showAsDropDown(rgMarketAty);
            listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popupWindowSort.dismiss();
                    rbSort.setText(adapter.getItem(position));
                    // Position 0 sorts by createTime and 1 by name; any other position returns
                    // without reloading, though the tab label has already changed above.
                    switch (position) {
                        case 0:
                            Log.e("desc", position + "");
                            reqParams.setSort("createTime");
                            break;
                        case 1:
                            Log.e("desc", position + "");
                            reqParams.setSort("name");
                            break;
                        default:
                            return;
                    }
                    // Going back to page 1 makes the response replace the rows, because
                    // updateMarketAtyList calls setItems when pageNo is "1".
                    reqParams.setPageNo("1");
                    mPresenter.getMarketAtyList(reqParams);
                }
            });

            popupWindowSort.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    windowBack70.setVisibility(View.GONE);
                    // Clears the group so neither tab stays highlighted after the popup closes.
                    rgMarketAty.clearCheck();
                    rbSort.setChecked(false);
                }

            });
        } else {
            popupWindowSort.showAsDropDown(rgMarketAty);
        }

    }

    /**
     * filterBeans is only used the first time, when the controller is built.
     */
    private void onRBFilterChecked(List<ItemsBean> filterBeans) {
        windowBack70.setVisibility(View.VISIBLE);
        rbFilter.setChecked(true);
        if (filterController == null) {
            filterController = new FilterController(this, filterBeans) {
                @Override
                public void OnFilterUpdate(List<CheckedBean> checkedBeans) {
                    // An empty selection clears the status so that all items are listed. Among
                    // selections of type "0", the last one in the list wins; for example, options
                    // "1" then "2" leave the status at "2".
                    if (checkedBeans.isEmpty()) {
                        reqParams.setStatus(null);
                    } else {
                        for (CheckedBean c : checkedBeans) {
                            switch (c.getTypeId()) {
                                case "0"://状态
                                    reqParams.setStatus(c.getOptionId());
                                    Log.e("status", c.getOptionId());
                                    break;
                            }
                        }
                    }
                    reqParams.setPageNo("1");
                    mPresenter.getMarketAtyList(reqParams);
                }

                @Override
                public void onWindowDismiss() {
                    rgMarketAty.clearCheck();
                    rbFilter.setChecked(false);
                    windowBack70.setVisibility(View.GONE);
                }
            }.initAnchor(rgMarketAty);
            filterController.showWindow();
        } else {
            filterController.showWindow();
        }

    }

    /**
     * Builds one filter group with id "0" and one option per filter_market_aty entry. Each
     * option's id is its array index, so picking the third entry gives option id "2", which
     * becomes the status sent to the server.
     */
    private List<ItemsBean> initFilterData() {
        List<ItemsSubBean> subList1 = new ArrayList<>();
        for (int i = 0; i < filterDatas.length; i++) {
            ItemsSubBean itemsSubBean1 = new ItemsSubBean();
            itemsSubBean1.setId(String.valueOf(i));
            itemsSubBean1.setTitle(filterDatas[i]);
            itemsSubBean1.setParentId("0");
            subList1.add(itemsSubBean1);
        }



        List<ItemsBean> itemsBeans = new ArrayList<>();
        ItemsBean itemsBean1 = new ItemsBean();
        itemsBean1.setId("0");
        itemsBean1.setTitle(getString(R.string.text_aty_status));
        itemsBean1.setSub(subList1);
        itemsBeans.add(itemsBean1);

        return itemsBeans;
    }

    @Override
    protected MarketPresenter createdPresenter() {
        mPresenter = new MarketPresenter(this);
        return mPresenter;
    }

    /**
     * Sets the header and footer labels and the footer icon; it is called again before each real
     * page load to restore the footer after the "loaded all" state replaced its labels and removed
     * its icon.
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
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initPullRefreshView() {
        // BOTH turns on pulling down to refresh and pulling up to load more.
        lvMarketAty.setMode(PullToRefreshBase.Mode.BOTH);
        lvMarketAty.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqParams.setPageNo("1");
                mPresenter.getMarketAtyList(reqParams);
                // The refresh indicator is closed on the next UI pass right after the request is
                // sent, without waiting for the response.
                lvMarketAty.post(new Runnable() {
                    @Override
                    public void run() {
                        lvMarketAty.onRefreshComplete();
                    }
                });

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No more pages when nothing has loaded yet or the current page has reached the
                // total; for example, current "3" and total "3" shows "loaded all". The page
                // strings must be numeric, or parseInt throws NumberFormatException.
                if (currentPage == null || totalPage == null || Integer.parseInt(currentPage) >= Integer.parseInt(totalPage)) {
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
                    initPullRefreshText();
                    // The next page is current plus one, so "2" requests "3"; because that page is
                    // not "1", its rows are appended.
                    reqParams.setPageNo(String.valueOf(Integer.parseInt(currentPage) + 1));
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
        lvMarketAty.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved in a field because the delete callback reads it later.
                rmMarketAtyBean = (MarketAtyBean) parent.getItemAtPosition(position);
                if (rmMarketAtyBean!=null){
                    status = rmMarketAtyBean.getStatus();
                    isExpired = rmMarketAtyBean.getIsExpired();
                    // Delete is only offered when status is "2" or isExpired is "1"; for other
                    // items the long press is consumed and nothing is shown.
                    if (TextUtils.equals("2",status)|| TextUtils.equals("1",isExpired)){
                        // Built once; its callback reads the rmMarketAtyBean field when the button
                        // is pressed, so it always acts on the most recent long press.
                        if (buttomOperationWindowController == null) {
                            buttomOperationWindowController = new ButtomOperationWindowController(MarketingActivity.this, new String[]{getString(R.string.delete)},
                                    new ButtomOperationWindowController.OnDismiss() {
                                        @Override
                                        public void onOperation(int which) {
                                            onMyOperation(which, rmMarketAtyBean.getId());
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        }
                        buttomOperationWindowController.showAtLocation(lvMarketAty, Gravity.CENTER, 0, tvTitle.getBottom());
                    }
                }
                // Returning true consumes the long press, so the item click does not also open the
                // details screen.
                return true;
            }
        });
    }

    /**
     * which is ignored because the window has only the single delete option.
     */
    private void onMyOperation(int which, String marketId) {
        // Freezes the target bean now, so a success callback that arrives later removes this item
        // even if rmMarketAtyBean has changed since.
        deletingMarketAtyBean = rmMarketAtyBean;
        mPresenter.deleteMarketItem(marketId,status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the details screen reloads page 1.
        if (requestCode == REQUEST_CODE_JUMP_TO_DETAILS && resultCode == RESULT_OK) {
            reqParams.setPageNo("1");
            mPresenter.getMarketAtyList(reqParams);
        }
    }

    @Override
    public void updateMarketAtyList(CarrierGetInApprovalList inApprovalList) {
        // A null or empty list shows the empty view, hides the list and leaves the stored page
        // numbers unchanged.
        if (inApprovalList.getList()!=null&&inApprovalList.getList().size()>0){
            rlEmptyView.setVisibility(View.GONE);
            lvMarketAty.setVisibility(View.VISIBLE);
            // The adapter is created once, with the first rows; later responses go through
            // setItems or addItems.
            if (marketAtyAdapter==null){
                marketAtyAdapter = new MarketAtyAdapter(mContext,inApprovalList.getList(),flag);
                lvMarketAty.setAdapter(marketAtyAdapter);
            }
            currentPage = inApprovalList.getPageNo();
            totalPage = inApprovalList.getTotalPage();
            // Page "1" replaces all rows and any other page appends, which is what lets the sort,
            // filter and pull-down paths reset the list by requesting page 1.
            if (currentPage.equals("1")){
                marketAtyAdapter.setItems(inApprovalList.getList());
            }else {
                marketAtyAdapter.addItems(inApprovalList.getList());
            }

            // Registered again on every non-empty response, each time replacing the previous
            // listener.
            lvMarketAty.setOnItemClickListener(new OnItemNoDoubleClickListener() {
                @Override
                public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, MarketingDetailsActivity.class);
                    MarketAtyBean list = (MarketAtyBean) parent.getAdapter().getItem(position);
                    Bundle bundle  = new Bundle();
                    // The details screen receives the tapped bean as a Parcelable, with type "0",
                    // and is started for a result so that a RESULT_OK reloads the list.
                    bundle.putString("type", "0");
                    bundle.putParcelable("MarketAtyBean", list);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_CODE_JUMP_TO_DETAILS);
                }
            });
        }else {
            rlEmptyView.setVisibility(View.VISIBLE);
            lvMarketAty.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteMarketItemSuccess() {
        // Removes the bean whose delete was chosen, even if another item was long-pressed since.
        if (deletingMarketAtyBean!=null){
            // Updates the adapter in place rather than reloading, so the current page position and
            // the rows already loaded are kept.
            marketAtyAdapter.removeItemByBean(deletingMarketAtyBean);
        }

    }
}
