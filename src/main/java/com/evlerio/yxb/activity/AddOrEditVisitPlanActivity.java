/*
 * Form for creating or editing a visit plan. Its mode is the integer "source" extra read in
 * initData: 2 adds a plan with a free customer choice, 3 edits the VisitPlan passed in, and 5 adds
 * a plan for the CustomerInfoList passed in. initWidget prefills and locks fields for the mode.
 * ClientSelectActivity and LocationActivity supply the customer and address through
 * onActivityResult, and the save click validates, gathers values through the
 * IViewAddOrEditVisitPlan getters and sends them to AddOrEditVisitPlanPresenter. Those getters
 * branch on the same source value, so the object that mode uses (customer, visitPlan or
 * customerVo) has to be set. The presenter answers through createConfirmDialog and finishActivity.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.CustomerInfoList;
import com.evlerio.yxb.bean.LocationBean;
import com.evlerio.yxb.bean.VisitPlan;
import com.evlerio.yxb.iView.IViewAddOrEditVisitPlan;
import com.evlerio.yxb.params.ReqParamsAddOrEditVisitPlan;
import com.evlerio.yxb.presenter.AddOrEditVisitPlanPresenter;
import com.evlerio.yxb.util.CommonConstants;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.TriggerTimeView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 新增/编辑拜访计划界面
 */
public class AddOrEditVisitPlanActivity extends MVPBaseActivity<IViewAddOrEditVisitPlan, AddOrEditVisitPlanPresenter> implements IViewAddOrEditVisitPlan {
    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    /**
     * 保存按钮
     */
    @BindView(id = R.id.tv_click_action, click = true)
    private TextView tvSave;
    /**
     * 客户选择按钮
     */
    @BindView(id = R.id.tv_customer, click = true)
    private TextView tvCustomer;
    /**
     * 是否提醒
     */
    @BindView(id = R.id.tbtn_remind)
    private ToggleButton tbtnRemind;
    /**
     * 地址定位按钮
     */
    @BindView(id = R.id.imv_location, click = true)
    private ImageView imvLocation;
    /**
     * 地址
     */
    @BindView(id = R.id.et_customer_address)
    private EditText etAddress;
    /**
     * 备注
     */
    @BindView(id = R.id.et_remark)
    private EditText etRemark;
    /**
     * 计划的拜访时间
     */
    @BindView(id = R.id.tv_plan_visit_time)
    private TriggerTimeView tvVisitTime;

    /**
     * 每日拜访计划传递过来的拜访计划
     */
    private VisitPlan visitPlan;
    /**
     * 通过每日拜访计划跳转时，来源
     */
    private int source;
    /**
     * 拜访详情跳转时，传递过来的客户
     */
    private CustomerInfoList customerVo;

    /**
     * Rebuilt on every sent save; it only holds the last request handed to the presenter.
     */
    private ReqParamsAddOrEditVisitPlan reqParams;

    /**
     * 客户选择返回的客户
     */
    private CustomerInfoList customer;

    /**
     * 新增
     */
    private static final int TAG_VISIT_PLAN = 2;
    /**
     * 编辑
     */
    private static final int TAG_VISIT_DETAILS = 3;
    /**
     * 拜访详情跳转
     */
    private static final int TAG_VISIT_RECORD_DETAILS = 5;
    /**
     * 界面切换到客户选择
     */
    private static final int REQUEST_CODE_CLITENT_SELECT = 1;
    /**
     * 界面切换到地址定位
     */
    private final int REQUEST_CODE_ADDRESS_SELECT = 4;

    @Override
    protected AddOrEditVisitPlanPresenter createdPresenter() {
        mPresenter = new AddOrEditVisitPlanPresenter(this);
        return mPresenter;
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_add_visit_plan);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // Picks the mode that initWidget, the save click and the getters all switch on; a value
        // other than 2, 3 or 5 matches none of their branches.
        source = intent.getExtras().getInt("source");
        visitPlan = intent.getParcelableExtra("visitPlan");
        //从拜访详情传递过来的客户
        customerVo = intent.getParcelableExtra("customer");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The dialog helper is created here, so createConfirmDialog works only after initWidget
        // has run.
        mAlertDialogHelper = new AlertDialogHelper(this);
        //设置时间格式
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        tvTitle.setText(R.string.text_add_visit);
        switch (source) {
            case TAG_VISIT_PLAN://从每日拜访计划添加
                tvTitle.setText(R.string.text_add_visit);
                // A new plan cannot be scheduled before the current moment; the edit and
                // record-details modes set no such minimum.
                tvVisitTime.setMinDate(Calendar.getInstance().getTimeInMillis());
                tvVisitTime.setCurrentTime(Calendar.getInstance(), formatter);
                tvVisitTime.showDatePicker(true);
                tvVisitTime.showTimePicker(true);
                break;
            case TAG_VISIT_DETAILS://从每日拜访列表点击编辑
                if (visitPlan != null) {
                    tvTitle.setText(R.string.text_edit_visit);
                    tvCustomer.setText(visitPlan.getName());
                    // In edit mode the customer is fixed: the selector is disabled and the text is
                    // greyed, so getCustomerId takes the id from visitPlan instead.
                    tvCustomer.setEnabled(false);
                    tvCustomer.setTextColor(getColorById(R.color.c_major_assist));
                    etAddress.setText(visitPlan.getAddress());
                    tvVisitTime.getTvTitle().setText(visitPlan.getPlanTime());
                    // The stored plan time carries seconds ("yyyy-MM-dd HH:mm:ss"). It is parsed
                    // with that pattern and shown with the minute format, so the displayed text
                    // matches what getPlanTime expects.
                    SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    tvVisitTime.setCurrentTime(visitPlan.getPlanTime(), formatter1, formatter);
                    tvVisitTime.showDatePicker(true);
                    tvVisitTime.showTimePicker(true);
                    etRemark.setText(visitPlan.getRemark());

                    // "0" means remind and "1" means do not remind, the same mapping getIsRemind
                    // uses when sending. Any other value leaves the toggle as it was.
                    if (visitPlan.getIsRemind().equals("0")) {
                        tbtnRemind.setChecked(true);
                    } else if (visitPlan.getIsRemind().equals("1")) {
                        tbtnRemind.setChecked(false);
                    }
                } else {
                    // Returning early skips the lines below, so the save button is never made
                    // visible or labelled when the expected plan or customer is missing.
                    return;
                }
                break;
            case TAG_VISIT_RECORD_DETAILS:
                // Coming from a visit record, the passed customer is locked in the same way as in
                // edit mode, and the time starts at now.
                if (customerVo != null) {
                    tvTitle.setText(R.string.text_add_visit);
                    tvCustomer.setText(customerVo.getName());
                    tvCustomer.setEnabled(false);
                    tvCustomer.setTextColor(getColorById(R.color.c_major_assist));
                    etAddress.setText(customerVo.getAddress());
                    tvVisitTime.setCurrentTime(Calendar.getInstance(), formatter);
                    tvVisitTime.showDatePicker(true);
                    tvVisitTime.showTimePicker(true);
                } else {
                    return;
                }
                break;
        }
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(R.string.text_title_save);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        /**
         * 选择客户的intent
         */
        Intent intent;
        switch (v.getId()) {
            case R.id.imv_location:
                //跳转到地址定位
                selectAddress();
                break;
            case R.id.tv_customer:
                intent = new Intent(this, ClientSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CLITENT_SELECT);
                break;
            case R.id.imv_back:
                hideSoftInputFromWindow();
                finish();
                break;
            case R.id.tv_click_action:
                //保存，做网络请求
                String customerName = tvCustomer.getText().toString();
                // The customer check reads the label text, so in edit and record modes it passes
                // as soon as the prefilled name is present.
                if (StringUtils.isEmpty(customerName)) {
                    UiUtil.showToast(this, getString(R.string.pmt_customer_empty));
                    return;
                }
                String planTime = getPlanTime();
                if (StringUtils.isEmpty(planTime)) {
                    UiUtil.showToast(this, getString(R.string.pmt_time_empty));
                    return;
                }

                //待传递参数
                //拜访计划表id:编辑时用
                String id = getId();
                //客户Id
                String customerId = getCustomerId();
                //用户Id
                String userId = getUserId_2();
                //操作人姓名
                String operatorName = YxbApplication.getAccountInfo().getRealName();
                //企业Id
                String enterpriseId = getEnterpriseId();
                //地址
                String address = getAddress();
                //备注
                String remark = getRemark();
                //是否提醒
                String isRemind = getIsRemind();
                //拜访状态
                String status = getStatus();

                switch (source) {
                    case TAG_VISIT_PLAN:
                        //网络请求，添加拜访
                        if (System.currentTimeMillis() - CommonConstants.spaceTime > 1500) {
                            reqParams = new ReqParamsAddOrEditVisitPlan(this,
                                    id, customerId, userId, operatorName,
                                    enterpriseId, address, planTime, remark, isRemind,status);
                            mPresenter.addVisitPlan(reqParams);
                            CommonConstants.spaceTime = System.currentTimeMillis();
                        }
                        break;
                    case TAG_VISIT_DETAILS:
                        if (System.currentTimeMillis() - CommonConstants.spaceTime > 1500) {
                            //网络请求，编辑拜访计划
                            reqParams = new ReqParamsAddOrEditVisitPlan(this,
                                    id, customerId, userId,
                                    operatorName, enterpriseId, address, planTime, remark, isRemind,status);
                            // The add paths do not set a result here; closing after a send is left
                            // to the presenter through finishActivity.
                            mPresenter.editVisitPlan(reqParams);
                            CommonConstants.spaceTime = System.currentTimeMillis();
                        }
                        //将编辑的计划传递给每日计划
                        intent = new Intent();
                        intent.putExtra("customer", customerName);
                        intent.putExtra("address", address);
                        intent.putExtra("time", planTime);
                        intent.putExtra("remark", remark);
                        intent.putExtra("isRemind", isRemind);
                        setResult(RESULT_OK, intent);
                        break;
                    case TAG_VISIT_RECORD_DETAILS:
                        //网络请求，添加拜访计划
                        if (System.currentTimeMillis() - CommonConstants.spaceTime > 1500) {
                            reqParams = new ReqParamsAddOrEditVisitPlan(this,
                                    id, customerId, userId, operatorName,
                                    enterpriseId, address, planTime, remark, isRemind,status);
                            mPresenter.addVisitPlan(reqParams);
                            CommonConstants.spaceTime = System.currentTimeMillis();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * A previous location is passed only when a customer was picked through the selector and has a
     * non-empty address. The address typed in the field is copied into that customer first, and a
     * missing latitude or longitude becomes 0.
     */
    private void selectAddress() {
        Intent address = new Intent(AddOrEditVisitPlanActivity.this, LocationActivity.class);
        if (customer != null && !StringUtils.isEmpty(customer.getAddress())) {
            //首先设置上次的定位到Location里
            LocationBean locationBean = new LocationBean();
            customer.setAddress(etAddress.getText().toString());
            locationBean.setAddress(customer.getAddress());
            //纬度
            locationBean.setLatitude(Double.valueOf(StringUtils.isEmpty(customer.getLatitude()) ? "0" : customer.getLatitude()));
            //经度
            locationBean.setLongitude(Double.valueOf(StringUtils.isEmpty(customer.getLongitude()) ? "0" : customer.getLongitude()));
            address.putExtra("location", locationBean);
        }
        startActivityForResult(address, REQUEST_CODE_ADDRESS_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CLITENT_SELECT:
                if (RESULT_OK == resultCode && data != null) {
                    // A picked customer overwrites the address field with its own address,
                    // discarding any location chosen earlier.
                    customer = data.getParcelableExtra("customerInfoList");
                    if (customer != null) {
                        tvCustomer.setText(customer.getName());
                        etAddress.setText(customer.getAddress());
                        etAddress.setSelection(etAddress.getText().length());
                    }
                }
                break;
            case REQUEST_CODE_ADDRESS_SELECT:
                if (resultCode == RESULT_OK) {
                    // The location screen is read back under the key "Location", while
                    // selectAddress sends its starting point under "location".
                    LocationBean locationBean = data.getParcelableExtra("Location");
                    etAddress.setText(locationBean.getAddress());
                    etAddress.setSelection(etAddress.getText().length());
                }
                break;
        }
    }

    @Override
    public String getId() {
        // Only edit mode sends a plan id, which the presenter needs to edit an existing plan; adds
        // send null.
        return source == TAG_VISIT_DETAILS ? visitPlan.getId() : null;
    }

    @Override
    public String getCustomerId() {
        // Each mode reads the id from its own source object: the selector result for 2, the plan
        // for 3, the passed customer for 5. Any other mode returns null.
        String customerId = null;
        switch (source) {
            case TAG_VISIT_PLAN:
                customerId = customer.getId();
                break;
            case TAG_VISIT_DETAILS:
                customerId = visitPlan.getCustomerId();
                break;
            case TAG_VISIT_RECORD_DETAILS:
                customerId = customerVo.getId();
                break;
        }
        return customerId;
    }

    @Override
    public String getUserId_2() {
        return YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getId
                () : null;
    }

    @Override
    public String getOperatorName() {
        return YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo()
                .getRealName() : null;
    }

    @Override
    public String getEnterpriseId() {
        return YxbApplication.getAccountInfo() != null ? YxbApplication.getAccountInfo().getEnterpriseId() : null;
    }

    @Override
    public String getAddress() {
        return etAddress.getText().toString();
    }

    @Override
    public String getPlanTime() {
        // Completes the minute-precision text with seconds, e.g. "09:30" becomes "09:30:00"; an
        // empty label yields null, which the save click rejects.
        String tvContent = tvVisitTime.getTvTitle().getText().toString();
        return StringUtils.isEmpty(tvContent) ? null : tvContent + ":00";
    }

    @Override
    public String getRemark() {
        return etRemark.getText().toString();
    }

    @Override
    public String getIsRemind() {
        // Checked is sent as "0" and unchecked as "1", the inverse of the usual boolean order and
        // matching how initWidget reads isRemind.
        return tbtnRemind.isChecked() ? "0" : "1";
    }

    @Override
    public String getStatus() {
        // Edits keep the plan's existing status; new plans always start with status "0".
        return source == TAG_VISIT_DETAILS ? visitPlan.getStatus() : "0";
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }

    /**
     * Lets the presenter close the screen once a request has finished.
     */
    @Override
    public void finishActivity() {
        finish();
    }
}
