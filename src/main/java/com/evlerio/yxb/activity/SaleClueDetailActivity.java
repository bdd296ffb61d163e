/*
 * Shows a sales lead's details. initData reads the lead and follow-up IDs and two flags from the
 * intent. initWidget requests the details when both IDs are present, and the presenter's fillForm
 * callback fills either a reduced three-field panel or the full scroll view with contact rows. The
 * activity is registered with EventBus from setRootView until onDestroy, and an
 * "edit_add_sale_clue" event re-requests the same details. The edit action opens
 * AddSaleClueActivity with the last lead shown in full mode; it is hidden in partial mode, and for
 * clue-pool leads unless the lead belongs to the current account.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.CustomerContactVo;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.SaleClueDetailBean;
import com.evlerio.yxb.iView.IViewSaleClueDetail;
import com.evlerio.yxb.presenter.SaleClueDetailPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.ypy.eventbus.EventBus;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class SaleClueDetailActivity extends MVPBaseActivity<IViewSaleClueDetail, SaleClueDetailPresenter> implements IViewSaleClueDetail {
    @BindView(id = R.id.imv_left_icon, click = true)
    private ImageView imvLeftIcon;
    @BindView(id = R.id.tv_right_text, click = true)
    private TextView tvRightText;
    @BindView(id = R.id.tv_middle_title)
    private TextView tvMiddleTitle;
    @BindView(id = R.id.rl_main_top)
    private RelativeLayout rlMainTop;
    @BindView(id = R.id.sv_sale_clue_detail)
    private ScrollView svSaleClueDetail;
    @BindView(id = R.id.tv_clue_cust_name)
    private TextView tvClueCustName;
    @BindView(id = R.id.tv_clue_source)
    private TextView tvClueSource;
    @BindView(id = R.id.tv_clue_region)
    private TextView tvClueRegion;
    @BindView(id = R.id.ll_contact_view_parent)
    private LinearLayout llContactViewParent;
    /**
     * 联系人view
     */
    private View contactsView;
    @BindView(id = R.id.tv_clue_sale_stage)
    private TextView tvClueSaleStage;
    @BindView(id = R.id.tv_clue_cust_level)
    private TextView tvClueCustLevel;
    @BindView(id = R.id.tv_clue_comp_tel)
    private TextView tvClueCompTel;
    @BindView(id = R.id.tv_clue_comp_email)
    private TextView tvClueCompEmail;
    @BindView(id = R.id.tv_clue_comp_address)
    private TextView tvClueCompAddress;
    @BindView(id = R.id.tv_clue_comp_url)
    private TextView tvClueCompUrl;
    @BindView(id = R.id.tv_clue_remark)
    private TextView tvClueRemark;
    @BindView(id = R.id.ll_clue_region)
    private LinearLayout llClueRegion;

    @BindView(id = R.id.ll_sale_clue_detail_2)
    private LinearLayout llSaleClueDetail_2;
    @BindView(id = R.id.tv_clue_cust_name_2)
    private TextView tvClueCustName_2;
    @BindView(id = R.id.tv_clue_sale_follower)
    private TextView tvClueSaleFollower;
    @BindView(id = R.id.tv_clue_sale_stage_2)
    private TextView tvClueSaleStage_2;

    /**
     * Lead ID from the "ID" extra; used with followUpId for every detail request.
     */
    private String id;
    private String followUpId;
    /**
     * Assigned only when fillForm runs in full mode, and passed on by edit; it stays null until
     * then.
     */
    private SaleClueDetailBean saleClueDetailBean;
    /**
     * 是否部分显示
     */
    private boolean isPartialDisplay;
    /**
     * 是否来自线索池
     */
    private boolean isFromCluePool;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_sale_clue_detail);
        // Registered here and unregistered in onDestroy, so edit events arrive for the screen's
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected SaleClueDetailPresenter createdPresenter() {
        return new SaleClueDetailPresenter(this);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        id = intent.getStringExtra("ID");
        followUpId = intent.getStringExtra("FOLLOW_UP_ID");
        // A missing extra leaves either flag false, which means full display without the region
        // row.
        isFromCluePool = intent.getBooleanExtra("IS_FROM_CLUE_POOL", false);
        isPartialDisplay = intent.getBooleanExtra("IS_PARTIAL_DISPLAY", false);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        UiUtil.changeStatus(this, getColorById(R.color.c_common_title_bar_bg));
        mAlertDialogHelper = new AlertDialogHelper(this);

        imvLeftIcon.setVisibility(View.VISIBLE);
        tvRightText.setVisibility(View.VISIBLE);

        rlMainTop.setBackgroundColor(getColorById(R.color.c_common_title_bar_bg));
        tvMiddleTitle.setText(getString(R.string.text_title_sale_clue_detail));
        tvRightText.setText(getString(R.string.text_title_edit));
        tvMiddleTitle.setTextColor(getColorById(R.color.c_white));
        tvRightText.setTextColor(getColorById(R.color.c_white));
        // The region row is shown only for clue-pool leads; otherwise it keeps its layout
        // visibility.
        if (isFromCluePool) {
            llClueRegion.setVisibility(View.VISIBLE);
        }
        // If either ID is missing, no request is made and the form keeps its layout text.
        if (id != null && followUpId != null) {
            mPresenter.getClueDetail(id, followUpId);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_left_icon:
                finishActivity();
                break;
            case R.id.tv_right_text:
                edit();
                break;
        }
    }

    /**
     * Called by EventBus for posted Event objects. A matching flag, posted when a lead is edited
     * or added, reloads the lead with the same IDs so the screen reflects the change.
     */
    public void onEventMainThread(Event event) {
        if (event != null && event.getEventFlag().equals("edit_add_sale_clue")) {
            if (id != null && followUpId != null) {
                mPresenter.getClueDetail(id, followUpId);
            }
        }
    }

    private void edit() {
        Intent intent = new Intent(SaleClueDetailActivity.this, AddSaleClueActivity.class);
        // Carries the last bean from full mode; if none has been shown yet, the extra is null.
        intent.putExtra("SALE_CLUE_DETAIL_BEAN", saleClueDetailBean);
        intent.putExtra("IS_FROM_CLUE_POOL", isFromCluePool);
        startActivity(intent);
    }

    private void addContactView(View view) {
        llContactViewParent.addView(view);
    }

    @Override
    public void fillForm(SaleClueDetailBean saleClueDetailBean) {
        // A null bean is ignored and the screen stays as it was.
        if (saleClueDetailBean != null) {
            // Partial mode shows only name, creator and stage, and hides edit. The bean is not
            // stored, so edit would pass null.
            if (isPartialDisplay) {
                svSaleClueDetail.setVisibility(View.GONE);
                llSaleClueDetail_2.setVisibility(View.VISIBLE);
                tvRightText.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(saleClueDetailBean.getName())) {
                    tvClueCustName_2.setText(saleClueDetailBean.getName());
                }
                if (!StringUtils.isEmpty(saleClueDetailBean.getCreateUser())) {
                    tvClueSaleFollower.setText(saleClueDetailBean.getCreateUser());
                }
                if (!StringUtils.isEmpty(saleClueDetailBean.getSaleStegeName())) {
                    tvClueSaleStage_2.setText(saleClueDetailBean.getSaleStegeName());
                }
            } else {
                svSaleClueDetail.setVisibility(View.VISIBLE);
                llSaleClueDetail_2.setVisibility(View.GONE);

                tvRightText.setVisibility(View.VISIBLE);
                // For pool leads, edit stays visible only when the lead's userId equals the
                // logged-in account's id from YxbApplication. An empty userId hides it.
                if (isFromCluePool) {
                    if (!StringUtils.isEmpty(saleClueDetailBean.getUserId()) && saleClueDetailBean.getUserId().equals(YxbApplication.getAccountInfo().getId())) {
                        tvRightText.setVisibility(View.VISIBLE);
                    } else {
                        tvRightText.setVisibility(View.GONE);
                    }
                }

                this.saleClueDetailBean = saleClueDetailBean;
                // Each field is set only when its value is non-empty, so a reload whose value
                // became empty leaves the earlier text in place.
                if (!StringUtils.isEmpty(saleClueDetailBean.getName())) {
                    tvClueCustName.setText(saleClueDetailBean.getName());
                }
                if (!StringUtils.isEmpty(saleClueDetailBean.getSourceName())) {
                    tvClueSource.setText(saleClueDetailBean.getSourceName());
                }
                // Existing rows are cleared before the rebuild so a reload after an edit does not
                // duplicate contacts. With a null or empty list the container is left empty but
                // its visibility is unchanged.
                llContactViewParent.removeAllViews();
                if (saleClueDetailBean.getContactVoList() != null && saleClueDetailBean.getContactVoList().size() > 0) {
                    llContactViewParent.setVisibility(View.VISIBLE);
                    if (llContactViewParent.getChildCount() > 0) {
                        llContactViewParent.removeAllViews();
                    }
                    for (int i = 0; i < saleClueDetailBean.getContactVoList().size(); i++) {
                        CustomerContactVo ccv = saleClueDetailBean.getContactVoList().get(i);
                        // One row is inflated per contact, with no parent, and filled with name,
                        // phone and position before being appended.
                        contactsView = LayoutInflater.from(this).inflate(R.layout.item_clue_detail_contacts, null);
                        //姓名
                        ((TextView) contactsView.findViewById(R.id.tv_contacts_name)).setText(ccv.getName());
                        //电话
                        ((TextView) contactsView.findViewById(R.id.tv_contacts_tel)).setText(ccv.getTel());
                        //职位
                        ((TextView) contactsView.findViewById(R.id.tv_clue_position)).setText(ccv.getPosition());

                        // The last row hides its bottom divider. Example: with 3 contacts only the
                        // row at index 2 loses it.
                        if (i == saleClueDetailBean.getContactVoList().size() - 1) {
                            contactsView.findViewById(R.id.v_bottom_line).setVisibility(View.GONE);
                        }
                        addContactView(contactsView);
                    }
                }
                if (!StringUtils.isEmpty(saleClueDetailBean.getSaleStegeName())) {
                    tvClueSaleStage.setText(saleClueDetailBean.getSaleStegeName());
                }
                if (!StringUtils.isEmpty(saleClueDetailBean.getCustomerLevelName())) {
                    tvClueCustLevel.setText(saleClueDetailBean.getCustomerLevelName());
                }
                if (!StringUtils.isEmpty(saleClueDetailBean.getTel())) {
                    tvClueCompTel.setText(saleClueDetailBean.getTel());
                }
                if (!StringUtils.isEmpty(saleClueDetailBean.getEmail())) {
                    tvClueCompEmail.setText(saleClueDetailBean.getEmail());
                }
                if (!StringUtils.isEmpty(saleClueDetailBean.getAddress())) {
                    tvClueCompAddress.setText(saleClueDetailBean.getAddress());
                }
                if (!StringUtils.isEmpty(saleClueDetailBean.getUrl())) {
                    tvClueCompUrl.setText(saleClueDetailBean.getUrl());
                }
                if (!StringUtils.isEmpty(saleClueDetailBean.getRemark())) {
                    tvClueRemark.setText(saleClueDetailBean.getRemark());
                }
                if (!StringUtils.isEmpty(saleClueDetailBean.getClueRegionName())) {
                    tvClueRegion.setText(saleClueDetailBean.getClueRegionName());
                }
            }
        }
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
    protected void onDestroy() {
        super.onDestroy();
        // The EventBus registration made in setRootView is removed here, after the base class has
        // finished its teardown.
        EventBus.getDefault().unregister(this);
    }
}
