/*
 * Creates a new order, or edits an existing one when started with the extra "identify" set to
 * "edit_order", on a form that reuses the same fields in both modes. Intent extras are read in
 * initData and applied to the widgets in initWidget, so initData must run first. The customer and
 * the creating user are picked in child screens whose results arrive in onActivityResult and fill
 * customerId and createUserId. A tap on confirm runs getOrderDetail, which validates each field in
 * turn and hands the request to the presenter; the presenter reports back through returnOrderList
 * or returnOrderDetails, which close the screen with a result.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.CustomerInfoList;
import com.evlerio.yxb.iView.IViewAddOrder;
import com.evlerio.yxb.params.ReqParamsAddOrder;
import com.evlerio.yxb.presenter.AddOrderPresenter;
import com.evlerio.yxb.util.CommonConstants;
import com.evlerio.yxb.util.SelectContactConfig;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.TriggerTimeView;
import com.evlerio.yxb.view.textwatcher.AmountEditTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 创建订单页面
 */
public class AddOrderActivity extends MVPBaseActivity<IViewAddOrder, AddOrderPresenter> implements IViewAddOrder {

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_order_time)
    private TriggerTimeView tvOrderTime;
    @BindView(id = R.id.et_order_name)
    private EditText etOrderName;//订单名称
    @BindView(id = R.id.et_order_amount)
    private EditText etOrderAmount;//订单总额
    @BindView(id = R.id.et_remark)
    private EditText etRemark;//备注
    @BindView(id = R.id.tv_right_operation, click = true)
    private TextView tvSure;//确定
    @BindView(id = R.id.tv_left_operation, click = true)
    private TextView tvCancel;//取消
    @BindView(id = R.id.tv_customer, click = true)
    private TextView tvCustomer;//选择客户
    @BindView(id = R.id.tv_create_person, click = true)
    private TextView tvCreatePerson;//创建人

    private Context mContext;
    private SimpleDateFormat formatter;
    private static final int REQUEST_CODE_CLIENT_SELECT = 1;//代表是请求：选择客户
    private final int REQUEST_CODE_SELECT_CONTACT_TO_CREATE_PERSON = 2;//代表是请求：选择联系人（创建人）
    private String customerId, customerName;//客户ID
    private String createUserId;//创建人ID
    /**
     * True only in edit mode; it decides the title, which intent keys fill the form, and whether
     * addOrder or editOrder is called.
     */
    private Boolean jumpIdentify;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_add_order);
    }

    @Override
    protected AddOrderPresenter createdPresenter() {
        mPresenter = new AddOrderPresenter(this);
        return mPresenter;
    }

    @Override
    public void initData() {
        super.initData();
        mAlertDialogHelper = new AlertDialogHelper(this);
        mContext = this;
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String identify = getIntent().getStringExtra("identify");
        // A missing extra yields false, so the screen falls back to add mode.
        jumpIdentify = identify != null && identify.equals("edit_order");
        customerId = getIntent().getStringExtra("CUSTOMER_ID");
        customerName = getIntent().getStringExtra("CUSTOMER_NAME");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.text_title_add_order));
        tvOrderTime.setCurrentTime(Calendar.getInstance(), formatter);
        tvOrderTime.showDatePicker(true);
        tvOrderTime.showTimePicker(true);
        etOrderAmount.addTextChangedListener(new AmountEditTextWatcher(etOrderAmount));
        // When the caller fixes the customer, its name is shown and the click listener is removed,
        // so that customer cannot be replaced.
        if (!StringUtils.isEmpty(customerName)) {
            tvCustomer.setText(customerName);
            tvCustomer.setOnClickListener(null);
        }
        // Edit mode reads other intent keys ("customerId" here, not "CUSTOMER_ID"), so it
        // overwrites any customerId set in initData and disables the customer field.
        if (jumpIdentify) {
            tvTitle.setText(getString(R.string.text_title_edit_order));
            tvCustomer.setText(getIntent().getStringExtra("customerName"));
            customerId = getIntent().getStringExtra("customerId");
            etOrderName.setText(getIntent().getStringExtra("orderName"));
            etOrderName.setSelection(etOrderName.length());
            tvCreatePerson.setText(getIntent().getStringExtra("createUserName"));
            createUserId = getIntent().getStringExtra("createUserId");
            // The stored order date is given to the picker with the same "yyyy-MM-dd HH:mm"
            // formatter that getOrderDetail later uses to write it back.
            tvOrderTime.setCurrentTime(getIntent().getStringExtra("orderDate"), formatter, formatter);
            etOrderAmount.setText(Util.savePointCount(getIntent().getStringExtra("amount"), 2));
            etRemark.setText(getIntent().getStringExtra("remark"));
            tvCustomer.setEnabled(false);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_customer:
                startActivityForResult(new Intent(mContext, ClientSelectActivity.class), REQUEST_CODE_CLIENT_SELECT);
                break;
            // SelectContactConfig is static and shared, so it is configured just before launch: a
            // single pick (RADIO) from the server contacts, with the current user included.
            case R.id.tv_create_person:
                //选择创建人
                SelectContactConfig.dataSource = SelectContactConfig.DataSource.SERVER_CONTACT;
                SelectContactConfig.selectType = SelectContactConfig.SelectType.RADIO;
                SelectContactConfig.isAccessControl = false;
                SelectContactConfig.isShowSelf = true;
                startActivityForResult(new Intent(mContext, SelectContactActivity.class), REQUEST_CODE_SELECT_CONTACT_TO_CREATE_PERSON);
                break;
            case R.id.tv_left_operation:
                finish();
                break;
            case R.id.tv_right_operation:
                getOrderDetail();
                break;
        }
    }

    /**
     * Each check runs only after every earlier one has passed, in this order: customer, name,
     * creator, date, amount, remark. The first failure shows a toast and returns without sending
     * anything.
     */
    private void getOrderDetail() {
        ReqParamsAddOrder reqParams = new ReqParamsAddOrder(mContext);
        String enterpriseId = YxbApplication.getAccountInfo().getEnterpriseId();
        reqParams.setEnterpriseId(enterpriseId);
        if (StringUtils.isEmpty(customerId)) {
            UiUtil.showToast(mContext, getString(R.string.pmt_customerId_empty));
        } else {
            reqParams.setCustomerId(customerId);
            String name = etOrderName.getText().toString();
            if (StringUtils.isEmpty(name)) {
                UiUtil.showToast(mContext, getString(R.string.pmt_order_name_empty));
            } else if (etOrderName.length() > 100) {//订单名称
                UiUtil.showToast(mContext, getString(R.string.pmt_order_name_length_error));
            } else {
                reqParams.setName(name);
                if (StringUtils.isEmpty(createUserId)) {
                    UiUtil.showToast(mContext, getString(R.string.pmt_create_user_empty));
                } else {
                    reqParams.setCreateUserId(createUserId);
                    // The formatter gives minute precision, so ":00" is appended to send a full
                    // "yyyy-MM-dd HH:mm:ss" value.
                    String orderDate = formatter.format(tvOrderTime.getCurrentTime().getTime());
                    if (StringUtils.isEmpty(orderDate)) {
                        UiUtil.showToast(mContext, getString(R.string.pmt_order_date_empty));
                    } else {
                        reqParams.setOrderDate(orderDate + ":00");//订单时间
                        String amount = etOrderAmount.getText().toString();
                        if (StringUtils.isEmpty(amount)) {
                            UiUtil.showToast(mContext, getString(R.string.pmt_order_amount_empty));
                        } else if (Util.deleteInvalidCharacter(amount).equals("0") || Util.deleteInvalidCharacter(amount).equals("0.")
                                || Util.deleteInvalidCharacter(amount).equals("0.0") || Util.deleteInvalidCharacter(amount).equals("0.00")) {
                            UiUtil.showToast(mContext, getString(R.string.pmt_order_amount_error));
                        } else {
                            reqParams.setAmount(Util.yuan2Fen(amount));
                            // Status "0" is sent for both new and edited orders.
                            reqParams.setStatus("0");
                            String remark = etRemark.getText().toString();
                            // A remark longer than 500 characters is rejected, and an empty remark
                            // is left unset on the request.
                            if (remark.length() > 500) {
                                UiUtil.showToast(mContext, getString(R.string.pmt_remark_error));
                            } else {
                                if (!StringUtils.isEmpty(remark)) {
                                    reqParams.setRemark(remark);
                                }
                                // CommonConstants.spaceTime is a static timestamp shared with
                                // other screens. A submit that comes within 1500 ms of the last
                                // recorded one is dropped with no message. The timestamp is
                                // updated only after a request is dispatched.
                                if (System.currentTimeMillis() - CommonConstants.spaceTime > 1500) {
                                    if (jumpIdentify) {
                                        // Only edit mode sends the id, taken from the "orderId"
                                        // extra.
                                        reqParams.setId(getIntent().getStringExtra("orderId"));
                                        mPresenter.editOrder(reqParams);
                                    } else {
                                        mPresenter.addOrder(reqParams);
                                    }
                                    CommonConstants.spaceTime = System.currentTimeMillis();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static selection config was changed in widgetClick, so it is reset here to keep
        // other screens from inheriting it.
        SelectContactConfig.restore();
        hideSoftInputFromWindow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CLIENT_SELECT && resultCode == RESULT_OK) {
            //客户选择界面返回
            if (data != null) {
                CustomerInfoList info = data.getParcelableExtra("customerInfoList");
                if (info != null) {
                    // A customer whose share status is "1" is refused with a dialog, and the
                    // previous customer, name and id stay as they were.
                    if (!StringUtils.isEmpty(info.getShareStatus()) && info.getShareStatus().equals("1")) {
                        mAlertDialogHelper.buildConfirmDialog(getString(R.string.dlg_title_note), getString(R.string.pmt_shareing_not_add_order), getString(R.string.sure), "");
                    } else {
                        // Picking a customer also replaces the order name with the customer's name
                        // and moves the cursor to its end.
                        tvCustomer.setText(info.getName());
                        //订单名称
                        etOrderName.setText(info.getName());
                        etOrderName.setSelection(etOrderName.length());
                        customerId = info.getId();
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_SELECT_CONTACT_TO_CREATE_PERSON && resultCode == RESULT_OK) {
            // The contact picker returns its choice through the static tempSelectCache; with
            // single selection the first entry is the chosen person.
            if (SelectContactConfig.tempSelectCache != null) {
                tvCreatePerson.setText(SelectContactConfig.tempSelectCache.get(0).getUsersName());
                createUserId = SelectContactConfig.tempSelectCache.get(0).getId();
            }
        }
    }

    /**
     * Ends add mode by returning RESULT_OK with "data_return" set to "refreshList", so the caller
     * can refresh its list.
     */
    @Override
    public void returnOrderList() {
        UiUtil.showToast(mContext, R.string.text_add_order_success);
        Intent intent = new Intent();
        intent.putExtra("data_return", "refreshList");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Ends edit mode with the value "refreshDetails" instead of "refreshList", which lets the
     * caller tell the two results apart.
     */
    @Override
    public void returnOrderDetails() {
        UiUtil.showToast(mContext, R.string.text_edit_order_success);
        Intent intent = new Intent();
        intent.putExtra("data_return", "refreshDetails");
        setResult(RESULT_OK, intent);
        finish();
    }
}
