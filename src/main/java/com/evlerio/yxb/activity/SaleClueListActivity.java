/*
 * Shows a paged, pull-to-refresh list of sale clues for a chosen set of users and passes per-item
 * operations to a presenter. initWidget builds a list request seeded with the signed-in account's
 * id and asks SaleClueListPresenter for page 1. The presenter answers through the
 * IViewSaleClueList callbacks setListData, refreshList and finishRefresh. An item's adapter button
 * either cancels sharing at once or opens a picker whose choices start contact selection, region
 * selection, client creation or a dialog; onActivityResult or the dialog listeners then fill a
 * request object and hand it to the presenter. The clicked item is kept in operationBean for those
 * later steps, and the global SelectContactConfig is set before each contact picker and restored
 * in onDestroy.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.evlerio.yxb.adapter.SaleClueListAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.RegionBean;
import com.evlerio.yxb.bean.SaleClueBean;
import com.evlerio.yxb.iView.IViewSaleClueList;
import com.evlerio.yxb.params.ReqParamsSaleClueCancelShare;
import com.evlerio.yxb.params.ReqParamsSaleClueConvertCustomer;
import com.evlerio.yxb.params.ReqParamsSaleClueDelete;
import com.evlerio.yxb.params.ReqParamsSaleClueFollowUp;
import com.evlerio.yxb.params.ReqParamsSaleClueGetList;
import com.evlerio.yxb.params.ReqParamsSaleClueMoveToCluePool;
import com.evlerio.yxb.params.ReqParamsSaleClueShared;
import com.evlerio.yxb.presenter.SaleClueListPresenter;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ISimpleDialogEditSureListener;
import com.evlerio.yxb.view.ISimpleDialogSureListener;
import com.evlerio.yxb.view.popupwindow.PickerViewData;
import com.evlerio.yxb.view.popupwindow.PickerWindowController;
import com.evlerio.yxb.view.scrollchangerbar.ItemsOfScrollView;
import com.evlerio.yxb.view.scrollchangerbar.ScrollChangerBarController;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 销售线索列表界面
 */
public class SaleClueListActivity extends MVPBaseActivity<IViewSaleClueList, SaleClueListPresenter> implements IViewSaleClueList {
    /**
     * click = true sends taps on this icon and on tvRightText to widgetClick, which closes the
     * screen or opens AddSaleClueActivity.
     */
    @BindView(id = R.id.imv_left_icon, click = true)
    private ImageView imvLeftIcon;
    @BindView(id = R.id.tv_right_text, click = true)
    private TextView tvRightText;
    @BindView(id = R.id.tv_middle_title)
    private TextView tvMiddleTitle;
    @BindView(id = R.id.scroll_changer_root)
    private RelativeLayout scrollChangerBar;
    @BindView(id = R.id.ptrlv_sale_clue)
    private PullToRefreshListView ptrlvSaleClue;
    @BindView(id = R.id.rl_main_top)
    private RelativeLayout rlMainTop;
    @BindView(id = R.id.ll_sale_clue_list)
    private LinearLayout llSaleClueList;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;
    /**
     * Dimming overlay: made visible when the operation popup opens and hidden again in the popup's
     * onDismiss.
     */
    @BindView(id = R.id.back70)
    private View back70;
    private SaleClueListAdapter saleClueListAdapter;
    /**
     * Request codes tell onActivityResult which child screen is returning, so each result reaches
     * only its own branch.
     */
    private final int REQUEST_CODE_SELECT_CONTACT = 1;
    private final int REQUEST_CODE_SELECT_SHARE_CONTACT = 2;
    private final int REQUEST_CODE_SELECT_REGION = 3;
    private final int REQUEST_CODE_CONVERT_CUSTOMER = 4;
    /**
     * Both values are taken from the server's reply in setListData, not from the request. Pull-up
     * stops requesting once currentPage reaches totalPage.
     */
    private int currentPage = 0;
    private int totalPage = 0;
    private int pageSize = 12;
    private ScrollChangerBarController scrollChangerBarController;
    /**
     * Last multi-person selection from the changer bar. Null means only the signed-in user is
     * shown, and onChangerClick then seeds the picker with a synthetic "me" entry.
     */
    private List<Contacts> contactses;
    /**
     * Labels for the operation popup. Each label's array index becomes its picker id, which
     * onSubmit switches on.
     */
    private String[] operationPopupWindow;
    private PickerWindowController operationWindowController;
    private ReqParamsSaleClueGetList reqParamsSaleClueGetList;
    private ReqParamsSaleClueShared reqParamsSaleClueShared;
    private ReqParamsSaleClueMoveToCluePool reqParamsSaleClueMoveToCluePool;
    private ReqParamsSaleClueFollowUp reqParamsSaleClueFollowUp;
    private ReqParamsSaleClueConvertCustomer reqParamsSaleClueConvertCustomer;
    private ReqParamsSaleClueDelete reqParamsSaleClueDelete;
    /**
     * Item most recently acted on, set by a row tap or by the adapter's button. Share, move,
     * convert, remark and delete requests all read its id and user id, so it must be set before
     * any of those run.
     */
    private SaleClueBean operationBean;
    private List<String> userIds;
    private int operationIndex;
    private ReqParamsSaleClueCancelShare reqParamsSaleClueCancelShare;
    /**
     * Each dialog is built with a tag, and the listeners compare it before acting, so a
     * confirmation runs only the action its dialog was built for.
     */
    private final String TAG_DELETE = "tag_delete";
    private final String TAG_REMARK_UP = "tag_follow_up";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_sale_clue_list);
        // Registration lets onEventMainThread receive add/edit events posted elsewhere. It is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        super.initData();
        // setHandlePopWindow iterates this array, so it has to be loaded before initWidget calls
        // that method.
        operationPopupWindow = getResources().getStringArray(R.array.sale_clue_operation);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // mAlertDialogHelper is inherited. Creating it here, with no listener, ensures
        // createConfirmDialog has a helper before any remark or delete choice replaces it.
        mAlertDialogHelper = new AlertDialogHelper(this);
        imvLeftIcon.setVisibility(View.VISIBLE);
        tvRightText.setVisibility(View.VISIBLE);
        rlMainTop.setBackgroundColor(getColorById(R.color.c_common_title_bar_bg));
        tvMiddleTitle.setText(getString(R.string.text_title_sale_clue));
        tvRightText.setText(getString(R.string.text_title_add));
        tvMiddleTitle.setTextColor(getColorById(R.color.c_white));
        tvRightText.setTextColor(getColorById(R.color.c_white));
        // The changer bar starts with one "me" item built from the account, matching the single
        // user id in the first request.
        scrollChangerBarController = new ScrollChangerBarController(this, scrollChangerBar);
        scrollChangerBarController.setOnViewsClickListener(scrollChangerBaronClicks);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        if (accountInfo != null) {
            List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<>();
            ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
            itemsOfScrollView.setId(accountInfo.getId());
            itemsOfScrollView.setImgUrl(accountInfo.getHeadImg());
            itemsOfScrollView.setText(getString(R.string.me));
            itemsOfScrollViews.add(itemsOfScrollView);
            scrollChangerBarController.toScrollView(itemsOfScrollViews);
        }
        initPullRefreshText();
        initPullRefreshView();
        setHandlePopWindow();
        userIds = new ArrayList<>();
        if (accountInfo != null)
            userIds.add(accountInfo.getId());

        // The first request asks for page "1" with size "12", both passed as strings, for the
        // signed-in user only. If there is no account info, userIds stays empty.
        reqParamsSaleClueGetList = new ReqParamsSaleClueGetList(this, "1", "12", userIds);
        mPresenter.getSaleClueList(reqParamsSaleClueGetList);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_left_icon:
                finish();
                break;
            case R.id.tv_right_text:
                Intent intent = new Intent(this, AddSaleClueActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Called by EventBus on the main thread. Only events flagged "edit_add_sale_clue" are handled;
     * any other flag is ignored.
     */
    public void onEventMainThread(Event event) {
        if (event != null && event.getEventFlag().equals("edit_add_sale_clue")) {
            // Fallback request is built with no page number or size. It is only built if initWidget has not
            // run.
            if (reqParamsSaleClueGetList == null) {
                userIds = new ArrayList<>();
                userIds.add(YxbApplication.getAccountInfo().getId());
                reqParamsSaleClueGetList = new ReqParamsSaleClueGetList(this, null, null, userIds);
            }
            // Page "1" makes setListView replace the adapter contents instead of appending the new
            // rows after the old ones.
            reqParamsSaleClueGetList.setPageNo("1");
            mPresenter.getSaleClueList(reqParamsSaleClueGetList);
        }
    }

    private void initPullRefreshView() {
        // BOTH enables pull-down refresh at the top and pull-up paging at the bottom.
        ptrlvSaleClue.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlvSaleClue.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down asks for page "0". setListView treats "0" like "1" and replaces the
                // rows; currentPage is then overwritten with whatever pageNo the server returns.
                currentPage = 0;
                reqParamsSaleClueGetList.setPageNo(String.valueOf(currentPage));
                mPresenter.getSaleClueList(reqParamsSaleClueGetList);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: setListData reported page 2 of 2, so currentPage is 2 and totalPage is
                // 2; pull-up then only relabels the footer and ends the refresh, without sending a
                // request. With page 1 of 2 it requests page 2 instead.
                if (currentPage >= totalPage) {
                    ptrlvSaleClue.post(new Runnable() {
                        @Override
                        public void run() {
                            // The footer relabelling and onRefreshComplete run in a Runnable
                            // posted to the list, so they execute after this callback has
                            // returned.
                            ILoadingLayout loading = ptrlvSaleClue.getLoadingLayoutProxy(false, true);
                            loading.setReleaseLabel(getString(R.string.is_loaded_all));
                            loading.setPullLabel(getString(R.string.is_loaded_all));
                            loading.setRefreshingLabel(getString(R.string.is_loaded_all));
                            loading.setLoadingDrawable(null);
                            ptrlvSaleClue.onRefreshComplete();
                        }
                    });
                } else {
                    // Restores the normal footer labels and drawable, which an earlier "loaded
                    // all" pass may have replaced.
                    initPullRefreshText();
                    // currentPage is not advanced here. It changes only when setListData receives
                    // a non-empty reply, so a failed request leaves it unchanged.
                    reqParamsSaleClueGetList.setPageNo(String.valueOf(currentPage + 1));
                    mPresenter.getSaleClueList(reqParamsSaleClueGetList);
                }
            }
        });

        ptrlvSaleClue.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the list's own adapter, which accounts for the
                // header rows the pull-to-refresh list adds. The null check skips taps that return
                // no item.
                operationBean = (SaleClueBean) parent.getItemAtPosition(position);
                if (operationBean != null) {
                    Intent intent = new Intent(SaleClueListActivity.this, SaleClueDetailActivity.class);
                    intent.putExtra("ID", operationBean.getId());
                    intent.putExtra("FOLLOW_UP_ID", operationBean.getUserId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initPullRefreshText() {
        // getLoadingLayoutProxy(true, false) addresses the top (pull-down) layout and (false,
        // true) the bottom (pull-up) one, so each direction gets its own labels.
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

    /**
     * Builds one PickerViewData per label, with the index as its id string, so onSubmit's
     * Integer.parseInt gets the index back. For example, the fourth label gets id "3" and opens
     * the remark dialog. The controller and its listener are created only once.
     */
    private void setHandlePopWindow() {
        List<PickerViewData> stageList = new ArrayList<>();
        for (int i = 0; i < operationPopupWindow.length; i++) {
            PickerViewData sd = new PickerViewData();
            sd.setId(String.valueOf(i));
            sd.setText(operationPopupWindow[i]);
            stageList.add(sd);
        }
        if (operationWindowController == null) {
            operationWindowController = new PickerWindowController(this, stageList) {

                @Override
                public void onDismiss() {
                    back70.setVisibility(View.GONE);
                }
            };
            operationWindowController.setOnclicker(new PickerWindowController.OnClicker() {
                @Override
                public void onSubmit(PickerViewData data) {
                    int id = Integer.parseInt(data.getId());
                    switch (id) {
                        case 0:
                            // Choice 0 sets the shared picker config: server contacts,
                            // multi-select, access control off, self hidden, and an emptied cache.
                            // The result comes back under REQUEST_CODE_SELECT_SHARE_CONTACT.
                            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                            SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                            SelectContactConfig.isAccessControl = false;
                            SelectContactConfig.isShowSelf = false;
                            if (SelectContactConfig.tempSelectCache != null) {
                                SelectContactConfig.tempSelectCache.clear();
                            }
                            Intent intent = new Intent(SaleClueListActivity.this, SelectContactActivity.class);
                            startActivityForResult(intent, REQUEST_CODE_SELECT_SHARE_CONTACT);
                            break;
                        case 1:
                            // Choice 1 fills the move request now from operationBean and the
                            // account. The region id is added only when the region screen returns
                            // OK; if it is cancelled, the filled request is never sent.
                            if (reqParamsSaleClueMoveToCluePool == null)
                                reqParamsSaleClueMoveToCluePool = new ReqParamsSaleClueMoveToCluePool(SaleClueListActivity.this);
                            reqParamsSaleClueMoveToCluePool.setClueId(operationBean.getId());
                            reqParamsSaleClueMoveToCluePool.setUserId(operationBean.getUserId());
                            reqParamsSaleClueMoveToCluePool.setOperatorId(YxbApplication.getAccountInfo().getId());
                            reqParamsSaleClueMoveToCluePool.setOperatorName(YxbApplication.getAccountInfo().getRealName());
                            Intent intent1 = new Intent(SaleClueListActivity.this, SaleClueRegionSelectActivity.class);
                            startActivityForResult(intent1, REQUEST_CODE_SELECT_REGION);
                            break;
                        case 2:
                            // Choice 2 passes the clue id and owner id to the client form. An OK
                            // result reloads the list in onActivityResult.
                            Intent intent2 = new Intent(SaleClueListActivity.this, AddClientActivity.class);
                            intent2.putExtra("SALE_CLUE_ID", operationBean.getId());
                            intent2.putExtra("FOLLOW_UP_ID", operationBean.getUserId());
                            startActivityForResult(intent2, REQUEST_CODE_CONVERT_CUSTOMER);
                            break;
                        case 3:
                            // Choice 3 replaces the helper with one wired to the edit listener.
                            // The input is prefilled with the current remark, or "" when there is
                            // none, and the confirmed text reaches followUp through TAG_REMARK_UP.
                            if (mAlertDialogHelper != null) {
                                mAlertDialogHelper = null;
                            }
                            mAlertDialogHelper = new AlertDialogHelper(SaleClueListActivity.this, iSimpleDialogEditSureListener);
                            mAlertDialogHelper.buildeSimpleDialogEdit(getString(R.string.dlg_title_note),
                                    StringUtils.isEmpty(operationBean.getRemark()) ? "" : operationBean.getRemark(),
                                    getString(R.string.text_clue_remark),
                                    getString(R.string.cancel), TAG_REMARK_UP);
                            break;
                        case 4:
                            // Choice 4 replaces the helper with one wired to
                            // iSimpleDialogSureListener, so confirming calls delete through
                            // TAG_DELETE.
                            if (mAlertDialogHelper != null) {
                                mAlertDialogHelper = null;
                            }
                            mAlertDialogHelper = new AlertDialogHelper(SaleClueListActivity.this, iSimpleDialogSureListener);
                            mAlertDialogHelper.buildeSimpleDialog(getString(R.string.dlg_title_note),
                                    getString(R.string.pmt_delete_confirm),
                                    getString(R.string.delete),
                                    getString(R.string.cancel), TAG_DELETE);
                            break;
                        default:
                            break;
                    }
                    // Every choice, including an unknown id, closes the popup after its action has
                    // started.
                    operationWindowController.dissmiss();
                }

                @Override
                public void onCancel() {
                    operationWindowController.dissmiss();
                }
            });
        }
    }

    /**
     * Only onChangerClick does anything; the other item and view callbacks are left empty.
     */
    private ScrollChangerBarController.OnClicks scrollChangerBaronClicks = new ScrollChangerBarController.OnClicks() {
        @Override
        public void onScrollItemClick(ItemsOfScrollView item) {

        }

        @Override
        public void onScrollItemClick(LinearLayout view) {

        }

        @Override
        public void onCommonViewClick() {

        }

        @Override
        public void onChangerClick() {
            // Unlike the share picker, this one turns on access control and shows self. The cache
            // is created if missing or emptied, then preloaded with the current selection.
            SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
            SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
            SelectContactConfig.isAccessControl = true;
            SelectContactConfig.isShowSelf = true;
            if (SelectContactConfig.tempSelectCache == null) {
                SelectContactConfig.tempSelectCache = new ArrayList<>();
            } else {
                SelectContactConfig.tempSelectCache.clear();
            }
            if (contactses != null) {
                SelectContactConfig.tempSelectCache.addAll(contactses);
            } else {
                // With no earlier selection, a Contacts entry for the signed-in account, labelled
                // with text_select_me, is added to the cache.
                Contacts contacts = new Contacts();
                AccountInfo accountInfo = YxbApplication.getAccountInfo();
                contacts.setId(accountInfo.getId());
                contacts.setUsersName(getString(R.string.text_select_me));
                contacts.setSortLetters(getString(R.string.text_select_me));
                contacts.setHeadImg(accountInfo.getHeadImg());
                contacts.setMobile(accountInfo.getMobile());
                contacts.setOrgName(accountInfo.getOrgName());
                SelectContactConfig.tempSelectCache.add(contacts);
            }
            startActivityForResult(new Intent(SaleClueListActivity.this, SelectContactActivity.class), REQUEST_CODE_SELECT_CONTACT);
        }
    };

    private ISimpleDialogSureListener iSimpleDialogSureListener = new ISimpleDialogSureListener() {
        @Override
        public void onSured(String tag) {
            // Only TAG_DELETE confirmations trigger a delete; other tags are ignored.
            if (TAG_DELETE.equals(tag)) {
                delete();
            }
        }
    };

    private ISimpleDialogEditSureListener iSimpleDialogEditSureListener = new ISimpleDialogEditSureListener() {
        @Override
        public void onSured(String content, String tag) {
            // Only TAG_REMARK_UP confirmations send the edited text as a follow-up remark.
            if (TAG_REMARK_UP.equals(tag)) {
                followUp(content);
            }
        }
    };

    /**
     * The request object is created once and reused. Every field is overwritten from operationBean
     * and the account before each send, so nothing stale carries over. The presenter's outcome
     * arrives through refreshList.
     */
    private void delete() {
        if (reqParamsSaleClueDelete == null)
            reqParamsSaleClueDelete = new ReqParamsSaleClueDelete(this);
        reqParamsSaleClueDelete.setClueId(operationBean.getId());
        reqParamsSaleClueDelete.setUserId(operationBean.getUserId());
        reqParamsSaleClueDelete.setType("0");
        reqParamsSaleClueDelete.setOperatorId(YxbApplication.getAccountInfo().getId());
        reqParamsSaleClueDelete.setOperatorName(YxbApplication.getAccountInfo().getRealName());
        mPresenter.delete(reqParamsSaleClueDelete);
    }

    /**
     * Built the same way as delete, with the dialog's text as the remark. An empty text is passed
     * on unchanged.
     */
    private void followUp(String followRemark) {
        if (reqParamsSaleClueFollowUp == null)
            reqParamsSaleClueFollowUp = new ReqParamsSaleClueFollowUp(this);
        reqParamsSaleClueFollowUp.setClueId(operationBean.getId());
        reqParamsSaleClueFollowUp.setUserId(operationBean.getUserId());
        reqParamsSaleClueFollowUp.setOperatorId(YxbApplication.getAccountInfo().getId());
        reqParamsSaleClueFollowUp.setOperatorName(YxbApplication.getAccountInfo().getRealName());
        reqParamsSaleClueFollowUp.setRemark(followRemark);
        mPresenter.followUp(reqParamsSaleClueFollowUp);
    }

    @Override
    public void setListData(List<SaleClueBean> saleClueBeans, String pageNo, String totalPage, String totalRecord) {
        // Only a non-empty reply updates the paging state and the rows. A null or empty reply
        // hides the list and shows the empty view, even when it answers a pull-up. Integer.valueOf
        // throws NumberFormatException if pageNo or totalPage is not numeric.
        if (saleClueBeans != null && saleClueBeans.size() > 0) {
            currentPage = Integer.valueOf(pageNo);
            this.totalPage = Integer.valueOf(totalPage);
            rlEmptyView.setVisibility(View.GONE);
            if (ptrlvSaleClue.getVisibility() != View.VISIBLE)
                ptrlvSaleClue.setVisibility(View.VISIBLE);
            setListView(saleClueBeans, pageNo);
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
            ptrlvSaleClue.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter and its button listener are created on the first non-empty reply. Example: page
     * "1" with 12 rows replaces all items, and a later page "2" appends its rows after those 12.
     */
    private void setListView(List<SaleClueBean> saleClueBeans, String pageNo) {
        if (saleClueListAdapter == null) {
            saleClueListAdapter = new SaleClueListAdapter(this);
            saleClueListAdapter.setOnItemClickListener(new SaleClueListAdapter.OnItemClickListener() {
                @Override
                public void itemClickListener(int position, SaleClueBean saleClueBean) {
                    operationIndex = position;
                    operationBean = saleClueBean;
                    // A clue whose shared flag is "1" has its sharing cancelled directly, without
                    // the popup. refreshList then flips the flag to "0" when the presenter reports
                    // type "5".
                    if (saleClueBean.getShared().equals("1")) {
                        if (reqParamsSaleClueCancelShare == null)
                            reqParamsSaleClueCancelShare = new ReqParamsSaleClueCancelShare(SaleClueListActivity.this);
                        reqParamsSaleClueCancelShare.setUserId(saleClueBean.getUserId());
                        reqParamsSaleClueCancelShare.setClueId(saleClueBean.getId());
                        reqParamsSaleClueCancelShare.setOperatorId(YxbApplication.getAccountInfo().getId());
                        reqParamsSaleClueCancelShare.setOperatorName(YxbApplication.getAccountInfo().getRealName());
                        mPresenter.cancelShare(reqParamsSaleClueCancelShare);
                        return;
                    }
                    // If the popup controller was never built, a load-failure toast is shown
                    // instead of opening an empty window.
                    if (operationWindowController == null) {
                        UiUtil.showToast(SaleClueListActivity.this, getString(R.string.pmt_data_load_fail));
                        return;
                    }
                    // The popup is anchored at the bottom centre of the list container, and the
                    // overlay is shown behind it.
                    operationWindowController.showWindow(llSaleClueList, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    back70.setVisibility(View.VISIBLE);
                }
            });
            ptrlvSaleClue.setAdapter(saleClueListAdapter);
        }
        if (pageNo.equals("0") || pageNo.equals("1")) {
            saleClueListAdapter.setItems(saleClueBeans);
        } else {
            saleClueListAdapter.addItems(saleClueBeans);
        }
    }

    @Override
    public void refreshList(String saleClueOperationType) {
        // Types "4", "3" and "1" reload page 1 from the server. The two share types only change
        // the flag on operationBean and redraw, with no request.
        switch (saleClueOperationType) {
            case "4":
            case "3":
            case "1":
                getListData();
                break;
            // cancel share
            case "5":
                operationBean.setShared("0");
                saleClueListAdapter.notifyDataSetChanged();
                break;
            // share
            case "0":
                operationBean.setShared("1");
                saleClueListAdapter.notifyDataSetChanged();
                break;
            // follow up
            case "2":
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the stored request from page 1, with its current user ids.
     */
    private void getListData() {
        // This fallback keeps an existing userIds list rather than resetting it to the account id,
        // so a reload still covers the users picked on the changer bar.
        if (reqParamsSaleClueGetList == null) {
            if (userIds == null) {
                userIds = new ArrayList<>();
                userIds.add(YxbApplication.getAccountInfo().getId());
            }
            reqParamsSaleClueGetList = new ReqParamsSaleClueGetList(this, null, null, userIds);
        }
        reqParamsSaleClueGetList.setPageNo("1");
        mPresenter.getSaleClueList(reqParamsSaleClueGetList);
    }

    @Override
    public void finishRefresh() {
        // Ends the refresh indicator for either direction.
        ptrlvSaleClue.onRefreshComplete();
    }

    @Override
    public void setFilterData(List<RegionBean> regionBeans) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_CONTACT:
                if (resultCode == RESULT_OK) {
                    // Picking only yourself returns to the default view: contactses becomes null,
                    // the bar shows one "me" item, userIds is reset to your id, and page 1 is
                    // requested before returning.
                    if (SelectContactConfig.tempSelectCache.size() == 1 && SelectContactConfig.tempSelectCache.get(0).getId().equals(YxbApplication.getAccountInfo().getId())) {
                        contactses = null;
                        List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<>();
                        ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
                        AccountInfo accountInfo = YxbApplication.getAccountInfo();
                        itemsOfScrollView.setId(accountInfo.getId());
                        itemsOfScrollView.setImgUrl(accountInfo.getHeadImg());
                        itemsOfScrollView.setText(getString(R.string.me));
                        itemsOfScrollViews.add(itemsOfScrollView);
                        scrollChangerBarController.toScrollView(itemsOfScrollViews);
                        if (userIds == null)
                            userIds = new ArrayList<>();
                        userIds.clear();
                        userIds.add(accountInfo.getId());
                        reqParamsSaleClueGetList.setUserIds(userIds);
                        currentPage = 1;
                        reqParamsSaleClueGetList.setPageNo(String.valueOf(currentPage));
                        mPresenter.getSaleClueList(reqParamsSaleClueGetList);
                        return;
                    }

                    // Otherwise the selection is copied into contactses, so the next changer click
                    // preloads it, and userIds is rebuilt from the bar items. Example: choosing
                    // two colleagues gives userIds of their two ids and requests page 1.
                    List<ItemsOfScrollView> itemsOfScrollViews = new ArrayList<>();
                    if (SelectContactConfig.tempSelectCache.size() > 0) {
                        contactses = new ArrayList<>(SelectContactConfig.tempSelectCache.size());
                        contactses.addAll(SelectContactConfig.tempSelectCache);
                        for (Contacts c : SelectContactConfig.tempSelectCache) {
                            ItemsOfScrollView itemsOfScrollView = new ItemsOfScrollView();
                            itemsOfScrollView.setId(c.getId());
                            itemsOfScrollView.setText(c.getUsersName());
                            itemsOfScrollView.setImgUrl(c.getHeadImg());
                            itemsOfScrollViews.add(itemsOfScrollView);
                        }
                        scrollChangerBarController.toScrollView(itemsOfScrollViews);
                        if (userIds == null)
                            userIds = new ArrayList<>();
                        userIds.clear();
                        for (ItemsOfScrollView i : itemsOfScrollViews) {
                            userIds.add(i.getId());
                        }
                        reqParamsSaleClueGetList.setUserIds(userIds);
                        currentPage = 1;
                        reqParamsSaleClueGetList.setPageNo(String.valueOf(currentPage));
                    }
                    // With an empty selection, the request is sent again with the previous userIds
                    // and page number.
                    mPresenter.getSaleClueList(reqParamsSaleClueGetList);
                }
                break;
            case REQUEST_CODE_SELECT_SHARE_CONTACT:
                if (resultCode == RESULT_OK) {
                    // Share ids are read from the SELECTED_CONTACTSES extra. If no data intent
                    // came back, shareIds stays null and the share request is sent with null ids.
                    List<String> shareIds = null;
                    if (data != null) {
                        List<Contacts> contactses = data.getParcelableArrayListExtra("SELECTED_CONTACTSES");
                        shareIds = new ArrayList<>(contactses.size());
                        for (Contacts c : contactses) {
                            shareIds.add(c.getId());
                        }
                    }
                    if (reqParamsSaleClueShared == null) {
                        reqParamsSaleClueShared = new ReqParamsSaleClueShared(this);
                    }
                    reqParamsSaleClueShared.setClueSharedIds(shareIds);
                    reqParamsSaleClueShared.setUserId(operationBean.getUserId());
                    reqParamsSaleClueShared.setClueId(operationBean.getId());
                    reqParamsSaleClueShared.setOperatorId(YxbApplication.getAccountInfo().getId());
                    reqParamsSaleClueShared.setOperatorName(YxbApplication.getAccountInfo().getRealName());
                    mPresenter.share(reqParamsSaleClueShared);
                }
                break;
            case REQUEST_CODE_SELECT_REGION:
                if (resultCode == RESULT_OK) {
                    // The region id is joined to the move request that choice 1 filled before the
                    // region screen opened.
                    String clueRegionId = data.getStringExtra("SELECTED_ID");
                    reqParamsSaleClueMoveToCluePool.setClueRegion(clueRegionId);
                    mPresenter.moveToPool(reqParamsSaleClueMoveToCluePool);
                }
                break;
            case REQUEST_CODE_CONVERT_CUSTOMER:
                if (resultCode == RESULT_OK) {
                    // A successful conversion shows a toast and reloads page 1, because the
                    // converted clue's state has changed.
                    UiUtil.showToast(SaleClueListActivity.this, getString(R.string.pmt_clue_convert_customer_success));
                    getListData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Uses whichever helper is current: the one from initWidget, or the one a remark or delete
        // choice created last.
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
        // Resets the shared SelectContactConfig, which this screen changes before each picker, and
        // then stops receiving EventBus events.
        SelectContactConfig.restore();
        EventBus.getDefault().unregister(this);
    }
}
