/*
 * Shows one customer's detail screen, with a list header for company data, status, contacts and
 * the visit-record count above a list of visit records. It also offers a popup menu to share, pool
 * or edit the customer, map navigation to the address, and a comment bar that scrolls the list
 * toward the tapped item. initData builds the request and share parameters from the "client" extra
 * and the logged-in account. onResume asks the presenter for details, and the presenter answers
 * through initVisitRecordDetailUI, onLoadMoreDetailSuccess, onShareSuccess and the dialog
 * callbacks. The customer and the editable flag saved by the last detail load decide what the menu
 * actions send or allow.
 */
package com.evlerio.yxb.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.adapter.VisitRecordDetailAdapter;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.CustomerContactVo;
import com.evlerio.yxb.bean.CustomerInfoList;
import com.evlerio.yxb.bean.VisitRecordDetail;
import com.evlerio.yxb.bean.VisitRecordDetailVo;
import com.evlerio.yxb.bean.VisitRecordVo;
import com.evlerio.yxb.iView.IViewVisitRecordDetail;
import com.evlerio.yxb.params.ReqParamVisitRecordDetail;
import com.evlerio.yxb.params.ReqParamsShare;
import com.evlerio.yxb.presenter.VisitRecordDetailPresenter;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ISimpleDialogSureListener;
import com.evlerio.yxb.view.popupwindow.ClientDetailWindowController;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * View half of an MVP pair: mPresenter, inherited and built by createdPresenter, performs the
 * fetch and share calls and reports back through the IViewVisitRecordDetail methods implemented
 * here.
 */
public class VisitRecordDetailActivity extends MVPBaseActivity<IViewVisitRecordDetail, VisitRecordDetailPresenter>
        implements IViewVisitRecordDetail {

    @BindView(id = R.id.lv_visit_record_detail_list)
    private ListView lvVisitRecordDetail;
    /**
     * click = true delivers this view's taps to widgetClick, which handles rl_back and rl_add.
     */
    @BindView(click = true, id = R.id.rl_back)
    private RelativeLayout rlBack;
    @BindView(click = true, id = R.id.rl_add)
    private RelativeLayout rlAdd;
    /**
     * Its bottom edge gives the vertical offset at which openWindow shows the popup menu.
     */
    @BindView(id = R.id.rl_from_general_title)
    private RelativeLayout rlAnchor;
    /**
     * Text here is passed to the adapter's sendComment when the send button is pressed, then
     * cleared.
     */
    @BindView(id = R.id.et_send_comment)
    private EditText etSendComment;
    @BindView(id = R.id.ll_window_parent)
    private LinearLayout llParent;
    /**
     * Comment bar made visible by openCommentInputWindow and hidden again by tapping it or by
     * sending.
     */
    @BindView(id = R.id.ll_comment_input)
    private LinearLayout llInputWindow;
    @BindView(id = R.id.btn_send_comment)
    private Button btnSendComment;

    /**
     * Built on the first openWindow call and reused afterwards.
     */
    private ClientDetailWindowController windowController;
    /**
     * Assigned only by initVisitRecordDetailUI when the loaded customer has an id; every share and
     * edit action reads it, so they rely on a completed detail load.
     */
    private CustomerInfoList customerInfoList;
    private VisitRecordDetailAdapter visitRecordDetailAdapter;
    private ReqParamVisitRecordDetail reqParamVisitRecordDetail;
    private ReqParamsShare reqParamsShare;
    /**
     * Request code that onActivityResult matches to recognise the contact picker's result.
     */
    private final int REQ_CODE_SELECT_CONTACT_SHARE = 1;
    /**
     * Parsed from the server's page strings on the first detail load; onLoadMoreDetailSuccess
     * advances currentPage.
     */
    private int currentPage = 0;
    private int totalPage = 0;
    private int editable;//1分享中，2拜访中,0两个都没有
    /**
     * Set to the device's current fix inside the navigation callback.
     */
    private LatLng startLng;
    /**
     * Holds the most recently created location client so onDestroy can stop it.
     */
    private LocationClient locClient;
    private View headView;
    private InputMethodManager imm;
    /**
     * Last keyboard state seen by globalLayoutListener, so onShowKeyboard and onHideKeyboard fire
     * only on a change of state.
     */
    private boolean isShowKeyboard;
    /**
     * Measured once, the first time the height difference exceeds statusBarHeight, and kept
     * afterwards.
     */
    private int keyboardHeight;
    private int statusBarHeight;
    /**
     * Vertical pixel gap between the comment box's top and the tapped item's bottom; every list
     * scroll in this class is derived from it.
     */
    private int lastPostion;
    /**
     * itemView, commentTargetId and visitRecordId are overwritten by each openCommentInputWindow
     * call, so a send always uses the most recently opened target.
     */
    private View itemView;
    private String commentTargetId;
    private String visitRecordId;

    // detects soft keyboard show/hide from the visible frame height
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // heightDiff is the root view height minus the visible frame height; e.g. root 1920 and
        // frame 0..1100 give 820, so with statusBarHeight 60 keyboardHeight becomes 760 and a
        // hidden-to-shown change calls onShowKeyboard.
        @Override public void onGlobalLayout() {
            Rect r = new Rect();
            llParent.getWindowVisibleDisplayFrame(r);
            int screenHeight = llParent.getRootView().getHeight();
            int heightDiff = screenHeight - (r.bottom - r.top);
            if (keyboardHeight == 0 && heightDiff > statusBarHeight) {
                keyboardHeight = heightDiff - statusBarHeight;
            }
            // Only transitions act; further layouts while the keyboard stays up or stays down do
            // nothing.
            if (isShowKeyboard) {
                if (heightDiff <= statusBarHeight) {
                    isShowKeyboard = false;
                    onHideKeyboard();
                }
            } else if (heightDiff > statusBarHeight) {
                isShowKeyboard = true;
                onShowKeyboard();
            }
        }
    };

    @Override
    protected VisitRecordDetailPresenter createdPresenter() {
        // The presenter receives this activity as its view.
        return new VisitRecordDetailPresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_client_detail);

    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.initData();
        Intent mIntent = getIntent();
        reqParamVisitRecordDetail = new ReqParamVisitRecordDetail(this);
        // The "client" extra must be a VisitRecordVo; without it visitRecordVo is null and the
        // next line throws.
        VisitRecordVo visitRecordVo = mIntent.getParcelableExtra("client");
        reqParamVisitRecordDetail.setCustomerId(visitRecordVo.getCustomerId());
        // The request always asks for page 1 with 12 records, and onResume reuses this same
        // object.
        reqParamVisitRecordDetail.setPageNo("1");
        reqParamVisitRecordDetail.setPageSize("12");

        // Share parameters carry the current account; customer id, share status and receivers are
        // filled per action in onActivityResult or nearByListener.
        reqParamsShare = new ReqParamsShare(this);
        AccountInfo accountInfo = YxbApplication.getAccountInfo();
        reqParamsShare.setEnterpriseId(accountInfo.getEnterpriseId());
        reqParamsShare.setOrgId(accountInfo.getOrgId());
        reqParamsShare.setUserId(accountInfo.getId());
        reqParamsShare.setOperatorName(accountInfo.getRealName());
    }

    @Override
    public void initWidget() {
        super.initWidget();
        ((TextView)findViewById(R.id.tv_save)).setTextSize(25);
        ((TextView)findViewById(R.id.tv_save)).setText("···");
        ((TextView)findViewById(R.id.textView_back)).setText("");
        ((TextView)findViewById(R.id.tv_middle)).setText(getString(R.string.text_title_record_detail));
        // The header is inflated without a parent and added before initVisitRecordDetailUI sets
        // the adapter; older ListView versions accept headers only before setAdapter.
        headView = getLayoutInflater().inflate(R.layout.v_visit_record_detail_head, null);
        lvVisitRecordDetail.addHeaderView(headView);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                hideSoftInputFromWindow();
                finish();
                break;
            case R.id.rl_add:
                hideSoftInputFromWindow();
                openWindow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after editing the client, ending a visit
        // or adding a plan, so the header and first page are rebuilt from fresh data.
        mPresenter.getVisitRecordDetail(reqParamVisitRecordDetail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the contact picker counts; the picked contacts are read from the
        // static SelectContactConfig.tempSelectCache, and an empty selection sends nothing.
        if (requestCode == REQ_CODE_SELECT_CONTACT_SHARE && resultCode == RESULT_OK) {
            if (SelectContactConfig.tempSelectCache.size() > 0) {
                List<String> userIds = new ArrayList<>();
                for (Contacts c : SelectContactConfig.tempSelectCache) {
                    userIds.add(c.getId());
                }
                // Uses the customer saved by the last detail load.
                reqParamsShare.setCustomerId(customerInfoList.getId());
                reqParamsShare.setShareStatus(getResources().getString(R.string.share_to_some));
                reqParamsShare.setReceiverIds(userIds);
                mPresenter.shareCustomer(reqParamsShare);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears and drops the static selection cache so picks made here do not stay in it after
        // the screen closes.
        if (SelectContactConfig.tempSelectCache != null) {
            SelectContactConfig.tempSelectCache.clear();
            SelectContactConfig.tempSelectCache = null;
        }
        // Stops the last location client started by navigation, if one was created.
        if (locClient != null) {
            locClient.stop();
        }
        // removeGlobalOnLayoutListener is the name before API 16, where
        // removeOnGlobalLayoutListener was introduced.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            llParent.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            llParent.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    public void initVisitRecordDetailUI(final VisitRecordDetailVo visitRecordDetailVo) {
        if (visitRecordDetailVo.getVisitRecordDetail() == null) {
            //noRecord
        } else if (visitRecordDetailVo.getVisitRecordDetail().isEmpty()) {
            //noRecord
        }

        // This local shadows the field; the field is replaced only when the customer has an id.
        final CustomerInfoList customerInfoList = visitRecordDetailVo.getCustomerInfoList();
        // A missing customer or header view is treated as a data error: toast and finish.
        if (customerInfoList != null && headView != null) {

            // A customer without an id closes the screen before the header is filled.
            if (customerInfoList.getId() == null) {
                UiUtil.showToast(this, getString(R.string.text_no_client_info));
                dismissProcessDialog();
                finish();

            } else {
                this.customerInfoList = customerInfoList;
                // Share status takes precedence. If both share and visit status are "1", editable
                // becomes 1. getShareStatus must not be null here; null visit status means "0".
                if (customerInfoList.getShareStatus().equals("1")) {
                    editable = 1;
                } else if (customerInfoList.getVisitStatus() != null && customerInfoList.getVisitStatus().equals("1")) {
                    editable = 2;
                } else editable = 0;

                //////////////////////////////head view///////////
                View view = headView;
                TextView tvComName = (TextView) view.findViewById(R.id.tv_com_name);
                TextView tvShareStatus = (TextView) view.findViewById(R.id.tv_share_status);
                LinearLayout llContactViewParent = (LinearLayout) view.findViewById(R.id.ll_contact_view_parent);
                TextView tvFollowerName = (TextView) view.findViewById(R.id.tv_follower_name);
                TextView tvSaleStageData = (TextView) view.findViewById(R.id.tv_sale_stage_data);
                TextView tvClientLevelData = (TextView) view.findViewById(R.id.tv_client_level_data);
                final TextView tvAddToVisitPlan = (TextView) view.findViewById(R.id.tv_add_to_visit_plan);
                // Checked at tap time: AddOrEditVisitPlanActivity opens with source 5 and the
                // customer only when CustomerVisitStatus reports visit status "1", otherwise a
                // toast is shown.
                tvAddToVisitPlan.setOnClickListener(new NoDoubleClickListener() {
                    @Override public void onNoDoubleClick(View v) {
                        if (visitRecordDetailVo.getCustomerVisitStatus().getVisitStatus().equals("1")) {
                            Intent intent = new Intent(VisitRecordDetailActivity.this, AddOrEditVisitPlanActivity.class);
                            intent.putExtra("source", 5);
                            intent.putExtra("customer", customerInfoList);
                            startActivity(intent);
                        } else {
                            UiUtil.showToast(VisitRecordDetailActivity.this, R.string.pmt_no_add_visiting);
                        }
                    }
                });
                TextView tvEndOfVisit = (TextView) view.findViewById(R.id.tv_end_visit);

                // The end-visit action is shown only for visit status "0" and passes the visit
                // plan id and customer id to EndOfVisitActivity.
                if (visitRecordDetailVo.getCustomerVisitStatus().getVisitStatus().equals("0")) {
                    tvEndOfVisit.setVisibility(View.VISIBLE);
                    tvEndOfVisit.setOnClickListener(new NoDoubleClickListener() {
                        @Override public void onNoDoubleClick(View v) {
                            String customerId = customerInfoList.getId();
                            String visitPlanId = visitRecordDetailVo.getCustomerVisitStatus().getVisitPlanId();
                            Intent intent = new Intent(VisitRecordDetailActivity.this, EndOfVisitActivity.class);
                            intent.putExtra("VISIT_PLAN_ID", visitPlanId);
                            intent.putExtra("CUSTOMER_ID", customerId);
                            startActivity(intent);
                        }
                    });
                } else {
                    tvEndOfVisit.setVisibility(View.GONE);
                }
                TextView tvComAddress = (TextView) view.findViewById(R.id.tv_com_address);
                TextView tvComTel = (TextView) view.findViewById(R.id.tv_com_tel);
                TextView tvComWebsite = (TextView) view.findViewById(R.id.tv_com_website);
                TextView tvVisitRecordCount = (TextView) view.findViewById(R.id.tv_visit_record);

                tvComName.setText(customerInfoList.getName());
                // The status tag shows when a share status name or visit status exists, unless
                // share is "0" and visit is null or "0". A non-"0" share shows its share status
                // name first; e.g. share "0" with visit "1" shows the visiting text, while share
                // "2" with visit "1" shows the share name.
                if (customerInfoList.getShareStatusName() != null && !customerInfoList.getShareStatusName().equals("") || customerInfoList.getVisitStatus() != null && !customerInfoList.getVisitStatus().equals("")) {
                    if (customerInfoList.getShareStatus().equals("0") && (customerInfoList.getVisitStatus() == null || customerInfoList.getVisitStatus().equals("0"))) {
                        tvShareStatus.setVisibility(View.GONE);
                    } else {
                        if (!customerInfoList.getShareStatus().equals("0")) {
                            tvShareStatus.setVisibility(View.VISIBLE);
                            tvShareStatus.setText(customerInfoList.getShareStatusName());
                        } else if (!customerInfoList.getVisitStatus().equals("0")) {
                            tvShareStatus.setVisibility(View.VISIBLE);
                            tvShareStatus.setText(getString(R.string.text_visiting));
                        }
                    }
                } else {
                    tvShareStatus.setVisibility(View.GONE);
                }
                tvFollowerName.setText(customerInfoList.getRealName());
                tvSaleStageData.setText(customerInfoList.getSaleStageName());
                tvClientLevelData.setText(customerInfoList.getCustomerLevelName());
                tvComAddress.setText(customerInfoList.getAddress());
                // Latitude and longitude strings are parsed at tap time; any failure, such as a
                // null or non-numeric value, becomes a toast instead of navigation.
                tvComAddress.setOnClickListener(new NoDoubleClickListener() {
                    @Override public void onNoDoubleClick(View v) {
                        try {
                            double lati = Double.parseDouble(customerInfoList.getLatitude());
                            double longi = Double.parseDouble(customerInfoList.getLongitude());
                            navigation(lati, longi, customerInfoList.getAddress());

                        } catch (Exception e) {
                            UiUtil.showToast(VisitRecordDetailActivity.this, getString(R.string.toast_no_lat_longi));
                        }
                    }
                });
                tvComTel.setText(customerInfoList.getTel());
                tvComWebsite.setText(customerInfoList.getUrl());
                // Label text plus the total count in brackets, e.g. a total of 7 appends "(7)".
                String visitRecord = getString(R.string.text_visit_record) + "(" + visitRecordDetailVo.getTotalCount() + ")";
                tvVisitRecordCount.setText(visitRecord);
                List<CustomerContactVo> customerContact = customerInfoList.getCustomerContact();
                // The header is refilled on each load, so old contact rows are removed first to
                // avoid duplicates.
                llContactViewParent.removeAllViews();
                if (customerContact != null && !customerContact.isEmpty()) {
                    for (CustomerContactVo c : customerContact) {
                        View v = getLayoutInflater().inflate(R.layout.v_contacts_client_detail, null);
                        TextView contactName = (TextView) v.findViewById(R.id.tv_contact_name);
                        TextView tvContactTelNum = (TextView) v.findViewById(R.id.tv_contact_tel_num);
                        contactName.setText(c.getName());
                        tvContactTelNum.setText(c.getTel());

                        llContactViewParent.addView(v);
                    }
                }
                // The first load creates the adapter and reads the page counters, and later loads
                // only replace the items. parseInt throws on a null or non-numeric page string.
                if (lvVisitRecordDetail.getAdapter() == null) {
                    visitRecordDetailAdapter = new VisitRecordDetailAdapter(this, this);
                    lvVisitRecordDetail.setAdapter(visitRecordDetailAdapter);
                    List<VisitRecordDetail> visitRecordDetailList = visitRecordDetailVo.getVisitRecordDetail();
                    visitRecordDetailAdapter.setItems(visitRecordDetailList);
                    currentPage = Integer.parseInt(visitRecordDetailVo.getCurrentPage());
                    totalPage = Integer.parseInt(visitRecordDetailVo.getTotalPage());

                } else {
                    visitRecordDetailAdapter.setItems(visitRecordDetailVo.getVisitRecordDetail());
                }
            }
        } else {
            UiUtil.showToast(this, getString(R.string.pmt_http_data_error));
            finish();
        }
    }

    @Override
    public void onShareSuccess() {
        UiUtil.showToast(this, getString(R.string.toast_operation_success));
        // A successful share closes the screen.
        finish();
    }

    @Override
    public void onLoadMoreDetailSuccess(VisitRecordDetailVo visitCustomerSumarryVo) {
        // Appends the next page and advances currentPage; without an adapter yet the rows are
        // dropped but the page still updates.
        currentPage = Integer.parseInt(visitCustomerSumarryVo.getCurrentPage());
        if (visitRecordDetailAdapter != null) {
            visitRecordDetailAdapter.addItems(visitCustomerSumarryVo.getVisitRecordDetail());
        }
    }

    @Override
    public void showProgressDialog(boolean flag) {
        // true shows the base class's round progress dialog and false dismisses it.
        if (flag) {
            showRoundProcessDialog(true);
        } else {
            dismissProcessDialog();
        }
    }

    @Override
    public void showFailDialog(String msg) {
        UiUtil.showToast(this, msg);
    }


    /**
     * Confirm handler for the share-to-pool dialog: sends the saved customer with the
     * share_to_pool status.
     */
    private ISimpleDialogSureListener
            nearByListener = new ISimpleDialogSureListener() {
        @Override
        public void onSured(String tag) {
            reqParamsShare.setCustomerId(customerInfoList.getId());
            reqParamsShare.setShareStatus(getResources().getString(R.string.share_to_pool));
            mPresenter.shareCustomer(reqParamsShare);
        }
    };

    /**
     * 打开弹出框
     */
    private void openWindow() {
        if (windowController == null) {
            // Width is 40% of the screen width, e.g. 1080 px gives 432, and height is 480. onClick
            // reads editable at click time, so later loads still apply to the reused menu.
            windowController = new ClientDetailWindowController(this, (int) (DensityUtils.getScreenW(this) * 0.4), 480) {
                @Override
                public void onClick(int which) {
                    // Actions run only when editable is 0: 1 picks contacts for sharing, 2 asks to
                    // share to the pool, 3 opens client editing. Otherwise a toast names the
                    // blocking state, and other values of which do nothing.
                    if (editable == 0) {
                        switch (which) {
                            case 1:
                                // The picker reads these static settings, so they must be set
                                // before it starts: server contacts with multiple selection.
                                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                                SelectContactConfig.selectType = SelectContactConfig.SelectType.MULTI_SELECTS;
                                Intent intent = new Intent(VisitRecordDetailActivity.this, SelectContactActivity.class);
                                intent.putExtra("TITLE", getString(R.string.text_title_middle_share_customer));
                                startActivityForResult(intent, REQ_CODE_SELECT_CONTACT_SHARE);
                                break;
                            case 2:
                                // The inherited dialog helper is created once, bound to
                                // nearByListener, and rebuilt as a simple confirm dialog on each
                                // tap.
                                if (mAlertDialogHelper == null) {
                                    mAlertDialogHelper = new AlertDialogHelper(VisitRecordDetailActivity.this, nearByListener);
                                }
                                mAlertDialogHelper.buildeSimpleDialog(getString(R.string.dlg_title_note),
                                        getString(R.string.dialog_content_share_to_sea), getString(R.string.sure),
                                        getString(R.string.cancel), "");
                                break;

                            case 3:
                                Intent intent1 = new Intent(VisitRecordDetailActivity.this, AddClientActivity.class);
                                intent1.putExtra("client", customerInfoList);
                                startActivity(intent1);
                                break;
                        }
                    } else {
                        if (editable == 1) {
                            UiUtil.showToast(VisitRecordDetailActivity.this, getString(R.string.toast_sharing_can_not_edit));
                        } else if (editable == 2) {
                            UiUtil.showToast(VisitRecordDetailActivity.this, getString(R.string.toast_visiting_can_not_edit));
                        }
                    }

                }
            };
        }
        // Anchored to llParent at the top end, 10 px from the edge and just below the title bar.
        windowController.showWindow(llParent, Gravity.END | Gravity.TOP, 10, rlAnchor.getBottom());
    }

    private void initPullRefreshText() {

    }

    private void navigation(final double latitude,final double longitude,final String address) {
        // Holds the destination, which is only converted for the map URI.
        final BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(latitude);
        bdLocation.setLongitude(longitude);
        // Each tap creates a new client and replaces locClient, so onDestroy stops only the newest
        // one.
        final LocationClient mLocClient = new LocationClient(this);
        locClient = mLocClient;
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                dismissProcessDialog();
                if (location == null) {
                    UiUtil.showToast(VisitRecordDetailActivity.this, getString(R.string.location_fail));
                    mLocClient.stop();
                } else {
                    startLng = new LatLng(location.getLatitude(), location.getLongitude());
                    mLocClient.stop();
                    // Only the converted destination goes into the URI; the current fix stored in
                    // startLng is not used in it.
                    BDLocation location1 = LocationClient.getBDLocationInCoorType(bdLocation, "bd09ll2gcj");
                    // fixed offset applied to the converted destination coordinates
                    double startLat = location1.getLatitude() + 0.003;
                    double startLng = location1.getLongitude() - 0.0011;
                    StringBuffer sb = new StringBuffer();
                    // Produces "geo:<lat>,<lng>?q=<address>". The address is appended URI-encoded.
                    sb.append("geo:")
                            .append(startLat)
                            .append(",")
                            .append(startLng)
                            .append("?")
                            .append("q=")
                            .append(Uri.encode(address));
                    Uri mUri = Uri.parse(sb.toString());
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    // With no app able to handle the geo URI, a toast is shown instead.
                    try {
                        startActivity(mIntent);
                    } catch (ActivityNotFoundException e) {
                        UiUtil.showToast(VisitRecordDetailActivity.this,getString(R.string.no_map_application));

                    }
                }
            }

        });

        // Requests GPS fixes in bd09ll coordinates every 1000 ms until stopped; the progress
        // dialog stays up until the first callback.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        showRoundProcessDialog(true);
    }

    /**
     * The input manager and the bar and send listeners are created once, guarded by imm being
     * null. Each call then registers the layout listener, shows the bar, focuses the box and
     * forces the keyboard. The hint reads as a reply to targetName only when both name and id are
     * non-null.
     */
    public void openCommentInputWindow(final String targetName,final String targetId,String recordId, View view) {
        itemView = view;
        commentTargetId = targetId;
        visitRecordId = recordId;
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Tapping the bar itself discards the typed text and hides the bar and keyboard.
            llInputWindow.setOnClickListener(new NoDoubleClickListener() {
                @Override public void onNoDoubleClick(View v) {
                    etSendComment.setText("");
                    v.setVisibility(View.GONE);
                    if (isKeyboardShown(llParent)){
                        hideSoftInputFromWindow();
                    }
                }
            });
            btnSendComment.setOnClickListener(new NoDoubleClickListener() {
                @Override public void onNoDoubleClick(View v) {

                    // Empty text is not sent, but the bar is hidden either way.
                    if (!etSendComment.getText().toString().equals("")){
                        visitRecordDetailAdapter.sendComment(visitRecordId,commentTargetId,etSendComment.getText().toString());
                        etSendComment.setText("");
                    }
                    llInputWindow.setVisibility(View.GONE);
                    if (isKeyboardShown(llParent)){
                        hideSoftInputFromWindow();
                    }
                }
            });
        }
        // Added on every open and removed by itself once it sees the keyboard shown.
        llParent.addOnLayoutChangeListener(onLayoutChangeListener);
        llInputWindow.setVisibility(View.VISIBLE);
        etSendComment.requestFocusFromTouch();
        imm.showSoftInput(etSendComment, InputMethodManager.SHOW_FORCED);
        if (targetName != null && targetId != null){

            etSendComment.setHint(getString(R.string.text_reply)+"@"+targetName);
        }else {
            etSendComment.setHint(getString(R.string.text_comment));
        }
    }

    private View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Posting defers the check until the layout settles, so the visible frame already
            // reflects the keyboard.
            llParent.post(new Runnable() {
                @Override public void run() {
                    if (isKeyboardShown(llParent)){
                        llParent.removeOnLayoutChangeListener(onLayoutChangeListener);
                        int[] position1 = new int[2];
                        itemView.getLocationOnScreen(position1);
                        int height = itemView.getHeight();
                        int[] position2 = new int[2];
                        int[] pos3 = new int[2];
                        lvVisitRecordDetail.getLocationOnScreen(pos3);
                        etSendComment.getLocationOnScreen(position2);
                        Log.e("item__________>"+position1[0]+","+position1[1]);
                        Log.e("edit__________>"+position2[0]+","+position2[1]);
                        Log.e("list__________>"+pos3[0]+","+pos3[1]);
                        // E.g. comment box top at 1200, item top at 900 and height 200 give 100;
                        // at density 3, 45 dp is 135 px, so the list scrolls by (0, -235).
                        lastPostion = position2[1] - position1[1] - height;
                        lvVisitRecordDetail.post(new Runnable() {
                            @Override public void run() {
                                lvVisitRecordDetail.scrollBy(0, -lastPostion - Util.dip2px(VisitRecordDetailActivity.this,45));
                            }
                        });
                    }else if (isKeyboardHide(llParent)){
                        lvVisitRecordDetail.post(new Runnable() {
                            @Override public void run() {
                                lvVisitRecordDetail.scrollBy(0, -lastPostion - Util.dip2px(VisitRecordDetailActivity.this,45));
                            }
                        });
                    }
                }
            });
        }
    };

    /**
     * The keyboard counts as shown when the visible frame's bottom is over 100 dp above the view's
     * bottom; e.g. density 3 sets a 300 px threshold, and a bottom of 1920 against a frame bottom
     * of 1100 gives 820, so true.
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     * True only when the visible frame's bottom exactly equals the view's bottom.
     */
    private boolean isKeyboardHide(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = r.bottom - rootView.getBottom();
        return heightDiff == 0;
    }

    /**
     * Same measurement and scroll as the layout listener; itemView must already be set by
     * openCommentInputWindow or this throws.
     */
    private void onShowKeyboard() {
        int[] position1 = new int[2];
        itemView.getLocationOnScreen(position1);
        int height = itemView.getHeight();
        int[] position2 = new int[2];
        int[] pos3 = new int[2];
        lvVisitRecordDetail.getLocationOnScreen(pos3);
        etSendComment.getLocationOnScreen(position2);
        Log.e("item__________>"+position1[0]+","+position1[1]);
        Log.e("edit__________>"+position2[0]+","+position2[1]);
        Log.e("list__________>"+pos3[0]+","+pos3[1]);
        lastPostion = position2[1] - position1[1] - height;
        lvVisitRecordDetail.post(new Runnable() {
            @Override public void run() {
                lvVisitRecordDetail.scrollBy(0, -lastPostion - Util.dip2px(VisitRecordDetailActivity.this,45));
            }
        });
    }

    /**
     * Repeats the scroll with the lastPostion stored at the last show.
     */
    private void onHideKeyboard() {
        lvVisitRecordDetail.post(new Runnable() {
            @Override public void run() {
                lvVisitRecordDetail.scrollBy(0, -lastPostion - Util.dip2px(VisitRecordDetailActivity.this,45));
            }
        });
    }




}
