/*
 * Shows one paged list of sales-report records, chosen by the integer "flag" extra, and opens a
 * detail screen for a tapped record. initData builds the request parameters and an empty wrapper,
 * and the wrapper's data list is the same list the adapter displays. onResume and pull-down ask
 * the presenter for page 1, and pull-up asks for the page after the last one received. The
 * presenter answers through the view callbacks: updateListView merges rows into the shared list,
 * while showEmptyView, showLoadingDialog and finishRefresh update the screen state.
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
import com.evlerio.yxb.adapter.CrmGeneralListAdapter;
import com.evlerio.yxb.bean.DataBoardListWraper;
import com.evlerio.yxb.bean.SaleReportGeneralBean;
import com.evlerio.yxb.bean.VisitRecordVo;
import com.evlerio.yxb.iView.IViewCrmGeneralList;
import com.evlerio.yxb.params.ReqParamsSaleReportList;
import com.evlerio.yxb.presenter.CRMGeneralListPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * The presenter reads reqParamsSaleReportList and flag, so both must be set in initData before
 * onResume sends the first request.
 */
public class CRMGeneralListActivity extends MVPBaseActivity<IViewCrmGeneralList, CRMGeneralListPresenter> implements IViewCrmGeneralList {
    @BindView(id = R.id.rl_add)
    private RelativeLayout rlAdd;
    @BindView(id = R.id.tv_middle)
    private TextView tvMiddle;
    @BindView(id = R.id.textView_back)
    private TextView textViewBack;
    @BindView(id = R.id.lv_list)
    private PullToRefreshListView listView;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmpty;
    @BindView(id = R.id.rl_back, click = true)
    private RelativeLayout rlBack;
    /**
     * Built once in initData and reused for every request; only the page number changes after
     * that.
     */
    private ReqParamsSaleReportList reqParamsSaleReportList;
    /**
     * Raw "type" extra. It feeds the request and picks the first part of the title.
     */
    private String type;
    private CrmGeneralListAdapter adapter;
    /**
     * Category index from the "flag" extra, default 0. It selects the adapter layout, the title
     * suffix, the request category and the item-click target.
     */
    private int flag;
    /**
     * Holds the page counters and the accumulated rows for the whole screen. The data-list
     * instance is shared with the adapter, so it is filled and cleared in place and never
     * replaced.
     */
    private DataBoardListWraper dataBoardListWraper;
    /**
     * Chooses the target screen by flag. Flags 0 to 3 share one rule, flag 4 opens an order and
     * flag 5 opens a clue; any other flag ignores the tap.
     */
    private OnItemNoDoubleClickListener onItemNoDoubleClickListener = new OnItemNoDoubleClickListener() {
        @Override
        public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
            // The row id, not the list position, indexes the data list, so this relies on the
            // adapter's item ids matching indices into dataBoardListWraper's list.
            int pos = (int) id;
            switch (flag) {
                //item的点击处理不一致
                //新增客户
                case 0:
                    //跳转界面判断
                    if (!(dataBoardListWraper.getDataList().get(pos).getIsdelete() != null && dataBoardListWraper.getDataList().get(pos).getIsdelete().equals("0"))){
                        // A null isdelete, or any value other than "0", counts as a removed
                        // customer and only shows a toast.
                        UiUtil.showToast(CRMGeneralListActivity.this,getString(R.string.text_no_client_info));
                    }else {
                        // Visit records open only for status "0" records owned by the signed-in
                        // account; every other live customer opens the assistance screen instead.
                        if (dataBoardListWraper.getDataList().get(pos).getStatus() != null && dataBoardListWraper.getDataList().get(pos).getStatus().equals("0") && dataBoardListWraper.getDataList().get(pos).getUserId().equals(YxbApplication.getAccountInfo().getId())) {
                            VisitRecordVo visitRecordVo = new VisitRecordVo();
                            // Only the customer id is set on the VisitRecordVo, which is passed
                            // whole as the "client" extra.
                            visitRecordVo.setCustomerId(dataBoardListWraper.getDataList().get(pos).getId());
                            Intent intent = new Intent(CRMGeneralListActivity.this, VisitRecordDetailActivity.class);
                            intent.putExtra("client", visitRecordVo);
                            startActivity(intent);
                        } else {
                            // Gets the record's title and two detail strings as the "name", "user"
                            // and "sale" extras.
                            Intent intent = new Intent(CRMGeneralListActivity.this, ClientInfoAssistanceActivity.class);
                            intent.putExtra("name", dataBoardListWraper.getDataList().get(pos).getTitle());
                            intent.putExtra("user", dataBoardListWraper.getDataList().get(pos).getFirstDetail());
                            intent.putExtra("sale", dataBoardListWraper.getDataList().get(pos).getSecondDetail());
                            startActivity(intent);
                        }
                    }
                    break;

                //我分配的意向客户
                case 1:
                    //跳转界面判断
                    if (!(dataBoardListWraper.getDataList().get(pos).getIsdelete() != null && dataBoardListWraper.getDataList().get(pos).getIsdelete().equals("0"))){
                        UiUtil.showToast(CRMGeneralListActivity.this,getString(R.string.text_no_client_info));
                    }else {
                        // Same rule as flag 0: status "0" and the current account's user id lead
                        // to visit records.
                        if (dataBoardListWraper.getDataList().get(pos).getStatus() != null && dataBoardListWraper.getDataList().get(pos).getStatus().equals("0") && dataBoardListWraper.getDataList().get(pos).getUserId().equals(YxbApplication.getAccountInfo().getId())) {
                            VisitRecordVo visitRecordVo = new VisitRecordVo();
                            visitRecordVo.setCustomerId(dataBoardListWraper.getDataList().get(pos).getId());
                            Intent intent = new Intent(CRMGeneralListActivity.this, VisitRecordDetailActivity.class);
                            intent.putExtra("client", visitRecordVo);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CRMGeneralListActivity.this, ClientInfoAssistanceActivity.class);
                            intent.putExtra("name", dataBoardListWraper.getDataList().get(pos).getTitle());
                            intent.putExtra("user", dataBoardListWraper.getDataList().get(pos).getFirstDetail());
                            intent.putExtra("sale", dataBoardListWraper.getDataList().get(pos).getSecondDetail());
                            startActivity(intent);
                        }
                    }
                    break;
                //新增客户跟踪
                case 2:
                    //跳转界面判断
                    if (!(dataBoardListWraper.getDataList().get(pos).getIsdelete() != null && dataBoardListWraper.getDataList().get(pos).getIsdelete().equals("0"))){
                        UiUtil.showToast(CRMGeneralListActivity.this,getString(R.string.text_no_client_info));
                    }else {
                        // Same rule as flag 0 again.
                        if (dataBoardListWraper.getDataList().get(pos).getStatus() != null && dataBoardListWraper.getDataList().get(pos).getStatus().equals("0") && dataBoardListWraper.getDataList().get(pos).getUserId().equals(YxbApplication.getAccountInfo().getId())) {
                            VisitRecordVo visitRecordVo = new VisitRecordVo();
                            visitRecordVo.setCustomerId(dataBoardListWraper.getDataList().get(pos).getId());
                            Intent intent = new Intent(CRMGeneralListActivity.this, VisitRecordDetailActivity.class);
                            intent.putExtra("client", visitRecordVo);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CRMGeneralListActivity.this, ClientInfoAssistanceActivity.class);
                            intent.putExtra("name", dataBoardListWraper.getDataList().get(pos).getTitle());
                            intent.putExtra("user", dataBoardListWraper.getDataList().get(pos).getFirstDetail());
                            intent.putExtra("sale", dataBoardListWraper.getDataList().get(pos).getSecondDetail());
                            startActivity(intent);
                        }
                    }
                    break;
                //新增无效客户
                case 3:
                    //跳转界面判断
                    if (!(dataBoardListWraper.getDataList().get(pos).getIsdelete() != null && dataBoardListWraper.getDataList().get(pos).getIsdelete().equals("0"))){
                        UiUtil.showToast(CRMGeneralListActivity.this,getString(R.string.text_no_client_info));
                    }else {
                        // Same rule as flag 0 again.
                        if (dataBoardListWraper.getDataList().get(pos).getStatus() != null && dataBoardListWraper.getDataList().get(pos).getStatus().equals("0") && dataBoardListWraper.getDataList().get(pos).getUserId().equals(YxbApplication.getAccountInfo().getId())) {
                            VisitRecordVo visitRecordVo = new VisitRecordVo();
                            visitRecordVo.setCustomerId(dataBoardListWraper.getDataList().get(pos).getId());
                            Intent intent = new Intent(CRMGeneralListActivity.this, VisitRecordDetailActivity.class);
                            intent.putExtra("client", visitRecordVo);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(CRMGeneralListActivity.this, ClientInfoAssistanceActivity.class);
                            intent.putExtra("name", dataBoardListWraper.getDataList().get(pos).getTitle());
                            intent.putExtra("user", dataBoardListWraper.getDataList().get(pos).getFirstDetail());
                            intent.putExtra("sale", dataBoardListWraper.getDataList().get(pos).getSecondDetail());
                            startActivity(intent);
                        }
                    }
                    break;
                //交易客户
                case 4:
                    // For this flag the record id is treated as an order id, and isdelete and
                    // status are not checked.
                    Intent intent = new Intent(CRMGeneralListActivity.this, OrderDetailsActivity.class);
                    intent.putExtra("orderId", dataBoardListWraper.getDataList().get(pos).getId());
                    startActivity(intent);
                    break;
                //我的线索
                case 5:
                    Intent intent1 = new Intent(CRMGeneralListActivity.this, SaleClueDetailActivity.class);
                    // The record id becomes "ID" and its user id becomes "FOLLOW_UP_ID".
                    intent1.putExtra("ID", dataBoardListWraper.getDataList().get(pos).getId());
                    intent1.putExtra("FOLLOW_UP_ID", dataBoardListWraper.getDataList().get(pos).getUserId());
                    startActivity(intent1);
                    break;
            }
        }
    };

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // Without a "flag" extra the screen behaves as category 0.
        flag = intent.getIntExtra("flag", 0);
        String userId = intent.getStringExtra("userId");
        String orgId =  intent.getStringExtra("orgId");
        type = intent.getStringExtra("type");
        dataBoardListWraper = new DataBoardListWraper();
        // Page "0" with total "0" means nothing is loaded yet. A pull-up before the first reply
        // therefore requests page 0 + 1 = 1.
        dataBoardListWraper.setPageNo("0");
        dataBoardListWraper.setTotalPage("0");
        List<SaleReportGeneralBean> list = new ArrayList<>();
        dataBoardListWraper.setDataList(list);
        reqParamsSaleReportList = new ReqParamsSaleReportList(this);
        reqParamsSaleReportList.setUserId(userId);
        reqParamsSaleReportList.setType(type);
        reqParamsSaleReportList.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
        reqParamsSaleReportList.setOrgId(orgId);
        // Every fresh load starts at page 1. Later pages are requested by the pull-up handler.
        reqParamsSaleReportList.setPageNo("1");
        // Only flags 0 to 3 send a category, as text: flag 2 sends "2". Flags 4 and 5 send none.
        if (flag < 4) {
            reqParamsSaleReportList.setCategory(flag + "");
        }
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_crm_general_list);
    }

    @Override
    protected CRMGeneralListPresenter createdPresenter() {
        return new CRMGeneralListPresenter(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        textViewBack.setVisibility(View.INVISIBLE);
        rlAdd.setVisibility(View.GONE);
        // Returning true consumes every touch on the empty view, so taps and drags do not reach
        // the list under it.
        rlEmpty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        adapter = new CrmGeneralListAdapter(CRMGeneralListActivity.this, flag);
        // Hands the adapter the wrapper's own list, so notifyDataSetChanged after an in-place
        // change is enough to redraw.
        adapter.setItems(dataBoardListWraper.getDataList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemNoDoubleClickListener);
        initPullRefreshText();
        initPullRefreshView();
        //更改标题头
        String[] first = getResources().getStringArray(R.array.text_board_dest_set_date_name);
        String[] second = getResources().getStringArray(R.array.text_title_second_sale_report_list);
        // Types outside "0" to "3" leave this prefix empty.
        String titleFirstPart = "";
        switch (type) {
            case "0":
                titleFirstPart = first[0];
                break;
            case "1":
                titleFirstPart = first[1];
                break;
            case "2":
                titleFirstPart = first[2];
                break;
            case "3":
                titleFirstPart = first[3];
                break;
        }
        // flag must be a valid index into the second title array. For example, type "1" with flag
        // 2 gives first[1] followed by second[2].
        String titleSecondPart = second[flag];
        String title = titleFirstPart + titleSecondPart;
        tvMiddle.setText(title);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so changes made on a detail screen show on return
        // and the pager restarts.
        reqParamsSaleReportList.setPageNo("1");
        mPresenter.getListData(reqParamsSaleReportList,flag);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            //返回按钮
            case R.id.rl_back:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void updateListView(DataBoardListWraper dataBoardListWraper) {
        // The page counters are copied even when a reply has no rows, because the pull-up check
        // reads them.
        this.dataBoardListWraper.setTotalPage(dataBoardListWraper.getTotalPage());
        this.dataBoardListWraper.setPageNo(dataBoardListWraper.getPageNo());
        // A reply for page 1 clears the old rows first, so a refresh replaces the list instead of
        // duplicating it. Other pages append. pageNo must be numeric or parseInt throws.
        if (Integer.parseInt(dataBoardListWraper.getPageNo()) == 1) {
            this.dataBoardListWraper.getDataList().clear();
        }
        // Example: with 20 rows shown, a page-2 reply of 20 rows leaves 40 in the shared list.
        this.dataBoardListWraper.getDataList().addAll(dataBoardListWraper.getDataList());
        adapter.notifyDataSetChanged();
        // Any reply that reaches here hides the empty view, even if it added no rows.
        rlEmpty.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        rlEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorDialog(String errorMsg) {
        UiUtil.showToast(this, errorMsg);
    }

    @Override
    public void showLoadingDialog(boolean flag) {
        // This parameter shadows the field flag, so only the dialog state is read here.
        if (flag) {
            showRoundProcessDialog(true);
        } else {
            dismissProcessDialog();
        }
    }

    @Override
    public void finishRefresh() {
        // View.post queues onRefreshComplete on the UI thread, so it runs after any refresh state
        // change already queued there.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }

    private void initPullRefreshText() {
        // (true, false) is the header shown when pulling down. (false, true) is the footer shown
        // when pulling up.
        ILoadingLayout upLoading = listView.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));
        upLoading.setRefreshingLabel(getString(R.string.is_loading));
        ILoadingLayout downLoading = listView.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));
        downLoading.setRefreshingLabel(getString(R.string.is_loading));
        // The footer drawable is restored here because the "loaded all" branch sets it to null.
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }

    private void initPullRefreshView() {
        // BOTH enables pull-down refresh and pull-up paging together.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reqParamsSaleReportList.setPageNo("1");
                mPresenter.getListData(reqParamsSaleReportList,flag);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stops paging once the last received page reaches the total, for example page 3
                // of 3. A total of 0 never stops, so an unknown total still requests the next
                // page.
                if (Integer.parseInt(dataBoardListWraper.getPageNo()) >= Integer.parseInt(dataBoardListWraper.getTotalPage()) && Integer.parseInt(dataBoardListWraper.getTotalPage()) != 0) {
                    // Posted so the footer labels change and the refresh ends after this callback
                    // returns.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = listView.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            listView.onRefreshComplete();
                        }
                    });
                } else {
                    // Resets the footer labels and icon that the "loaded all" branch may have
                    // replaced, for instance after a pull-down reload.
                    initPullRefreshText();
                    // The next page is derived from the last reply: page 2 received leads to a
                    // request for page 3.
                    reqParamsSaleReportList.setPageNo(String.valueOf(Integer.parseInt(dataBoardListWraper.getPageNo()) + 1));
                    mPresenter.getListData(reqParamsSaleReportList,flag);
                }
            }
        });
    }
}
