/*
 * Shows one visit plan, passed in as the "visitPlan" parcelable extra, and lets the user edit or
 * delete it. Edit is refused with a toast when the status is "1" or "2" or the plan is expired.
 * Otherwise AddOrEditVisitPlanActivity opens with source 3 and the plan, and its result updates
 * both the shown fields and the held plan. Delete is refused when the status is "1". Otherwise a
 * request with the plan id and the account's enterprise, org and user ids goes to
 * VisitDetailsPresenter. createConfirmDialog and finishActivity are the view callbacks for the
 * presenter.
 */
package com.evlerio.yxb.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.AccountInfo;
import com.evlerio.yxb.bean.VisitPlan;
import com.evlerio.yxb.iView.IViewVisitDetails;
import com.evlerio.yxb.params.ReqParamsDeleteVisitPlan;
import com.evlerio.yxb.presenter.VisitDetailsPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;

import org.kymjs.kjframe.ui.BindView;

public class VisitDetailsActivity extends MVPBaseActivity<IViewVisitDetails, VisitDetailsPresenter>
        implements IViewVisitDetails {
    private static final int REQUEST_CODE_TO_EDIT = 1;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;

    @BindView(id = R.id.tv_customer)
    private TextView tvCustomer;

    @BindView(id = R.id.et_customer_address)
    private TextView tvAddress;

    @BindView(id = R.id.tv_plan_visit_time)
    private TextView tvTime;

    @BindView(id = R.id.tv_remark)
    private TextView tvRemark;

    @BindView(click = true, id = R.id.tv_delete)
    private TextView tvDelete;

    @BindView(click = true, id = R.id.tv_click_action)
    private TextView tvEdit;

    private VisitPlan visitPlan;

    /**
     * Copied from the plan in initData and read only by initWidget to fill the labels.
     */
    private String customer;

    private String address;

    private String time;

    private String remark;

    @Override
    protected VisitDetailsPresenter createdPresenter() {
        // Sets mPresenter here as well as returning it.
        mPresenter = new VisitDetailsPresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_visit_details);
    }

    @Override
    public void initData() {
        super.initData();
        // The caller must supply the extra; without it getParcelableExtra returns null and the
        // next line throws.
        visitPlan = getIntent().getParcelableExtra("visitPlan");
        customer = visitPlan.getName();
        address = visitPlan.getAddress();
        time = visitPlan.getPlanTime();
        remark = visitPlan.getRemark();
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_visit_details);
        tvEdit.setVisibility(View.VISIBLE);
        tvEdit.setText(R.string.text_edit);
        tvCustomer.setText(customer);
        tvAddress.setText(address);
        tvTime.setText(time);
        tvRemark.setText(remark);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_click_action:
                // Status is checked before expiry. A plan with status "2" that is also expired
                // gets the finished-visit toast. TextUtils.equals treats a null status as no
                // match, so the checks fall through.
                if (TextUtils.equals(visitPlan.getStatus(), "1")) {
                    UiUtil.showToast(this, R.string.pmt_no_edit_visiting);
                } else if (TextUtils.equals(visitPlan.getStatus(), "2")) {
                    UiUtil.showToast(this, R.string.pmt_no_edit_visit_finish);
                } else if (TextUtils.equals(visitPlan.getIsExpired(), "1")) {
                    UiUtil.showToast(this, R.string.pmt_no_edit_expired);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, AddOrEditVisitPlanActivity.class);
                    intent.putExtra("source", 3);
                    intent.putExtra("visitPlan", visitPlan);
                    startActivityForResult(intent, REQUEST_CODE_TO_EDIT);
                }
                break;
            case R.id.imv_back:
                finish();
                break;
            case R.id.tv_delete:
                if (TextUtils.equals(visitPlan.getStatus(), "1")) {
                    UiUtil.showToast(this, R.string.pmt_no_del_visiting);
                } else {
                    // With no cached account the click does nothing and shows no toast.
                    AccountInfo accountInfo = YxbApplication.getAccountInfo();
                    if (accountInfo != null) {
                        String enterpriseId = accountInfo.getEnterpriseId();
                        String orgId = accountInfo.getOrgId();
                        String userId = accountInfo.getId();
                        String id = visitPlan.getId();
                        ReqParamsDeleteVisitPlan reqParams = new ReqParamsDeleteVisitPlan(this, id, enterpriseId,
                                orgId, userId);
                        mPresenter.deleteVisitPlan(reqParams);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_TO_EDIT:
                // Only a RESULT_OK with data updates anything. The customer name changes only the
                // label, since the plan gets no new name, while isRemind changes only the plan.
                if (Activity.RESULT_OK == resultCode && data != null) {
                    tvCustomer.setText(data.getStringExtra("customer"));
                    tvAddress.setText(data.getStringExtra("address"));
                    tvTime.setText(data.getStringExtra("time"));
                    tvRemark.setText(data.getStringExtra("remark"));
                    // The plan keeps the edit too, for the next edit screen
                    visitPlan.setAddress(data.getStringExtra("address"));
                    visitPlan.setPlanTime(data.getStringExtra("time"));
                    visitPlan.setRemark(data.getStringExtra("remark"));
                    visitPlan.setIsRemind(data.getStringExtra("isRemind"));
                }
                break;
        }
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // Replaces any earlier helper; the tag is passed back through the dialog's callback.
        mAlertDialogHelper = new AlertDialogHelper(this);
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
