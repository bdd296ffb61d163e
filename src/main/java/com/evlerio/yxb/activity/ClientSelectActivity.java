/*
 * Lets the user pick one customer from a paged, pull-to-refresh list and returns it to the calling
 * screen. initData sends the first request with operate type "1". The presenter replies through
 * updateClientListView, which appends each page to the shared customers list the adapter displays.
 * Pull-down clears the list and reloads page 1, and pull-up requests the next page until
 * currentPage equals totalPage. Tapping a row toggles its checkbox, and confirm asks the adapter
 * for the selected customer and returns its id and object with RESULT_OK.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.SelectClientAdapter;
import com.evlerio.yxb.bean.ClientList;
import com.evlerio.yxb.bean.CustomerInfoList;
import com.evlerio.yxb.iView.IViewClientInfo;
import com.evlerio.yxb.params.ReqParamsClientInfo;
import com.evlerio.yxb.presenter.ClientIfoPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.popupwindow.ItemsBean;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 选择客户Activity
 */
public class ClientSelectActivity extends MVPBaseActivity<IViewClientInfo,ClientIfoPresenter>
        implements IViewClientInfo{

    /**
     * Created on the first non-empty response and reused afterwards.
     */
    private SelectClientAdapter adapter;
    /**
     * Shared with the adapter; cleared on pull-down and appended on each non-empty response.
     */
    private List<CustomerInfoList> customers;
    /**
     * Set to selected when a loaded row's id matches it; passed to the adapter only when the
     * adapter is created.
     */
    private String isSelected;
    /**
     * Id of the confirmed customer, assigned only in the confirm branch of widgetClick.
     */
    private String selected;
    /**
     * Parsed from the last non-empty response; both are 0 before any data arrives.
     */
    private int currentPage;
    private int totalPage;
    private AlertDialogHelper alertDialogHelper;
    /**
     * Taken from the adapter on confirm and also passed to the adapter's constructor.
     */
    private CustomerInfoList isSelectCustomer;  //已选择的客户
    private ReqParamsClientInfo reqParamsClientInfo;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;
    @BindView(id = R.id.lv_client_info)
    private PullToRefreshListView lvClientInfo;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.imv_back,click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_click_action,click = true)
    private TextView tvConfirm;


    @Override
    protected ClientIfoPresenter createdPresenter() {
        mPresenter = new ClientIfoPresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_client_select);
    }


    @Override
    public void initData(){
        super.initData();
        customers = new ArrayList<CustomerInfoList>();
        alertDialogHelper = new AlertDialogHelper(this);
        reqParamsClientInfo = new ReqParamsClientInfo(this);
        // Every request from this screen carries operate type "1"; later requests change only the
        // page number.
        reqParamsClientInfo.setOperateType("1");
        //更新客户数据信息
        mPresenter.refreshClientInfoList(reqParamsClientInfo);
    }

    @Override
    public void initWidget() {
        // Shows the title and a visible confirm button, then installs the pull listeners before
        // setting the pull labels.
        super.initWidget();
        tvTitle.setText(R.string.text_customer_select);
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText(R.string.sure);           //确定
        //initPulllistView
        initListViewPullView();
        initListViewPullText();
    }


    private void initListViewPullText() {
        ILoadingLayout upLoading = lvClientInfo.getLoadingLayoutProxy(true, false);
        upLoading.setPullLabel(getString(R.string.is_pull_down_refresh));       //下拉刷新
        upLoading.setReleaseLabel(getString(R.string.is_refresh_start));        //正在刷新
        upLoading.setRefreshingLabel(getString(R.string.is_loading));           //加载中
        //init down
        ILoadingLayout downLoading = lvClientInfo.getLoadingLayoutProxy(false, true);
        downLoading.setPullLabel(getString(R.string.is_pull_down_load));        //上拉加载
        downLoading.setReleaseLabel(getString(R.string.is_pull_load_more));     //放开加载更多
        downLoading.setRefreshingLabel(getString(R.string.is_loading));         //加载中
        downLoading.setLoadingDrawable(getDrawableById(R.drawable.default_ptr_flip));
    }


    private void initListViewPullView() {
        lvClientInfo.setMode(PullToRefreshBase.Mode.BOTH);
        lvClientInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter and the rows are reset before the request, so a page-1 response is
                // appended onto an empty list.
                currentPage = 1;
                if(customers != null){
                    customers.clear();  //清空
                }
                reqParamsClientInfo.setPageNo(String.valueOf(currentPage));
                mPresenter.refreshClientInfoList(reqParamsClientInfo);
                lvClientInfo.post(new Runnable() {
                    @Override
                    public void run() {
                        lvClientInfo.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Every pull-up closes the indicator through a posted runnable, including when a
                // next-page request is sent.
                lvClientInfo.post(new Runnable() {
                    @Override
                    public void run() {
                        lvClientInfo.onRefreshComplete();
                    }
                });
                //判断是否已经是最后一页
                if(currentPage == totalPage){
                    // Equality marks the last page, for example currentPage 4 with totalPage 4;
                    // the footer then shows the all-loaded text with no icon.
                    lvClientInfo.post(new Runnable() {
                        @Override
                        public void run() {
                            ILoadingLayout loading = lvClientInfo.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            //完成刷新回调:通知界面可以进行下一次刷新
                            lvClientInfo.onRefreshComplete();
                        }
                    });

                }else{
                    // Restores the footer labels and icon that the last-page branch replaced.
                    initListViewPullText();
                    // For example, currentPage 2 requests page "3"; the counter updates only when
                    // that response arrives.
                    reqParamsClientInfo.setPageNo(String.valueOf(currentPage+1));
                    mPresenter.refreshClientInfoList(reqParamsClientInfo);
                }

            }
        });
        // A row tap only flips the checkbox in that row's view; which customer counts as selected
        // is read from the adapter on confirm.
        lvClientInfo.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.cb_click_select);
                cb.setChecked(!cb.isChecked());

            }
        });
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Built on every click but used only by the confirm branch.
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.imv_back:
                finish();
                break;
            case R.id.tv_click_action:
                // Confirm needs at least one loaded customer; otherwise a no-customer toast is
                // shown and the screen stays open.
                if(customers != null && customers.size() >= 1){
                    isSelectCustomer = adapter.getSelectedCustomer();
                    // With nothing selected, a toast asks for a selection and the method returns
                    // without finishing.
                    if(isSelectCustomer == null){
                        UiUtil.showToast(this, R.string.text_pmt_select_customer);
                        return;
                    }
                    selected = isSelectCustomer.getId();
                    Intent intent = new Intent();
                    // The caller receives the id under "selected" in the bundle and the whole
                    // customer under "customerInfoList".
                    bundle.putString("selected",selected);
                    intent.putExtras(bundle);
                    intent.putExtra("customerInfoList", isSelectCustomer);
    				// The result is set before finish so the caller receives it together with
    				// RESULT_OK.
    				setResult(RESULT_OK, intent);
                    finish();
                }else{
                    UiUtil.showToast(this, R.string.text_none_customer);
                }
                break;
        }
    }

    @Override
    public void initFilterWindow(List<ItemsBean> filterBeans) {
        //当前不做任何处理
    }

    @Override
    public void updateClientListView(ClientList clients) {
        // Only a non-null, non-empty page is shown; anything else shows the empty view.
        if(clients != null && clients.getCustomerInfoList() != null && clients.getCustomerInfoList().size() > 0){
            lvClientInfo.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
            // Both counters are parsed from strings in the response.
            currentPage = Integer.parseInt(clients.getPageNo());
            totalPage = Integer.parseInt(clients.getTotlePage());

            // Pages accumulate, so page 1 with 20 rows followed by page 2 with 20 rows gives 40.
            customers.addAll(clients.getCustomerInfoList());
            // Scans every loaded row for the id in selected and copies it into isSelected on a
            // match.
            for(int i=0;i<customers.size();i++){
                if(customers.get(i).getId().equals(selected)){
                    isSelected = selected;
                }
            }
            if(adapter == null){
                adapter = new SelectClientAdapter(ClientSelectActivity.this, customers, isSelected,isSelectCustomer);
                lvClientInfo.setAdapter(adapter);
            }else{
                // Later pages only notify, so a change to isSelected after the adapter exists is
                // not passed to it.
                adapter.notifyDataSetChanged();
            }
        }else{
            // The empty view replaces the list; the counters and rows from earlier pages are kept.
            lvClientInfo.setVisibility(View.GONE);
            rlEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateUserInfo(Object userInfo) {
    }
    
    @Override
    public void onDataInitFinish() {
    }

    @Override
    public void finishRefresh() {
        //当前不做任何处理
    }


    @Override
    public void showErrorDialog(String errorMsg) {
        if(alertDialogHelper != null){
            alertDialogHelper.buildConfirmDialog("提示",
                    errorMsg, "确定", null);
        }

    }

    @Override
    public void showLoadingDialog(boolean flag) {
        if(flag){
            UiUtil.showRoundProcessDialog(this, true);
        }else{
            UiUtil.dismissProcessDialog();
        }
    }

}
