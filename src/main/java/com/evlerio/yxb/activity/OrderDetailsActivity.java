/*
 * Shows one order with its contacts and pay records, and lets the user edit it, add a payment or
 * confirm it. initData reads the order id and the optional status from the intent. initWidget sets
 * the action buttons from that status and asks the presenter for the details. The presenter's
 * callbacks fill the order fields, the contact rows and the pay record list, and each of them
 * recomputes the paid total or the visible actions. When editing, paying or confirming reports
 * success, the activity sets its result to the changed code and reloads the details, so both this
 * screen and the caller's list stay current.
 */
package com.evlerio.yxb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.PayRecordsAdapter;
import com.evlerio.yxb.bean.CustomerContactVo;
import com.evlerio.yxb.bean.OrderDetails;
import com.evlerio.yxb.bean.OrderPayRecord;
import com.evlerio.yxb.iView.IViewOrderDetails;
import com.evlerio.yxb.presenter.OrderDetailsPresenter;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.CustomListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 订单详情：订单信息、客户联系人、回款记录。
 * 调用方传入 "orderId"（订单管理和订单搜索还传入列表里的 "status"）。
 * 订单状态："0" 未回款（可编辑、可回款），"1" 部分回款（可回款），"2" 待确认（可确认），"3" 已完成。
 * 编辑、回款或确认之后以结果码 10 返回，调用方据此刷新列表。
 */
public class OrderDetailsActivity extends MVPBaseActivity<IViewOrderDetails, OrderDetailsPresenter> implements IViewOrderDetails {

    /** 订单列表收到这个结果码时刷新 */
    public static final int RESULT_CODE_ORDER_CHANGED = 10;
    /** 确认订单时发给服务器的新状态：已完成 */
    private static final int STATUS_FINISHED = 3;
    /**
     * Tag given to the confirm dialog, so onSured can tell this dialog's positive click apart from
     * the dialogs the base class handles.
     */
    private static final String TAG_CONFIRM_ORDER = "confirm_order";
    /**
     * Request codes that let onActivityResult tell which child screen returned; the two values
     * must stay different.
     */
    private final int REQUEST_CODE_EDIT_ORDER = 1;
    private final int REQUEST_CODE_ADD_PAY = 2;

    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_click_action, click = true)
    private TextView tvEdit;
    @BindView(id = R.id.tv_order_name)
    private TextView tvOrderName;
    @BindView(id = R.id.tv_order_status)
    private TextView tvOrderStatus;
    @BindView(id = R.id.tv_order_customer)
    private TextView tvCustomer;
    @BindView(id = R.id.tv_order_create_user)
    private TextView tvCreateUser;
    @BindView(id = R.id.tv_order_date)
    private TextView tvOrderDate;
    @BindView(id = R.id.tv_order_amount)
    private TextView tvAmount;
    @BindView(id = R.id.tv_order_paid_amount)
    private TextView tvPaidAmount;
    @BindView(id = R.id.tv_order_remark)
    private TextView tvRemark;
    @BindView(id = R.id.ll_order_contacts)
    private LinearLayout llContacts;
    @BindView(id = R.id.lv_pay_records)
    private CustomListView lvPayRecords;
    @BindView(id = R.id.tv_pay_records_empty)
    private TextView tvPayRecordsEmpty;
    @BindView(id = R.id.ll_order_actions)
    private LinearLayout llActions;
    @BindView(id = R.id.btn_add_pay, click = true)
    private Button btnAddPay;
    @BindView(id = R.id.btn_confirm_order, click = true)
    private Button btnConfirm;

    /**
     * Read once from the intent and used for every details query and for the confirm call.
     */
    private String orderId;
    /**
     * Starts as the status passed by the caller, so the buttons can show before the details load.
     * It is replaced by the server's status whenever the server sends a non-empty one.
     */
    private String status;
    /**
     * Null until the first details arrive. editOrder, addPay and the edit link all check it, so no
     * action runs without loaded data.
     */
    private OrderDetails orderDetails;
    private PayRecordsAdapter payRecordsAdapter;
    /**
     * Backing list shared with the adapter and summed for the paid amount. It is cleared and
     * refilled in place, never replaced, so the adapter and the sum always see the same records.
     */
    private List<OrderPayRecord> payRecords = new ArrayList<OrderPayRecord>();

    @Override
    protected OrderDetailsPresenter createdPresenter() {
        return new OrderDetailsPresenter(this);
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_order_details);
    }

    @Override
    public void initData() {
        super.initData();
        // Created in initData, which runs before initWidget, so the confirm click in widgetClick
        // always finds a helper.
        mAlertDialogHelper = new AlertDialogHelper(this, this);
        orderId = getIntent().getStringExtra("orderId");
        status = getIntent().getStringExtra("status");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.text_title_order_details));
        payRecordsAdapter = new PayRecordsAdapter(this, payRecords);
        lvPayRecords.setAdapter(payRecordsAdapter);
        // Runs first with the status from the intent, so pay and confirm buttons appear at once;
        // the edit link stays hidden until orderDetails is set.
        updateActions();
        // With no order id there is nothing to load, so the screen shows a toast and closes
        // without calling the presenter.
        if (StringUtils.isEmpty(orderId)) {
            UiUtil.showToast(this, getString(R.string.text_pram_failure));
            finish();
        } else {
            mPresenter.queryOrderDetails(orderId);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back:
                finish();
                break;
            case R.id.tv_click_action:
                editOrder();
                break;
            case R.id.btn_add_pay:
                addPay();
                break;
            case R.id.btn_confirm_order:
                // Confirming needs an explicit yes. The request itself is sent from onSured when
                // the dialog reports TAG_CONFIRM_ORDER.
                mAlertDialogHelper.buildeSimpleDialog(getString(R.string.dlg_title_note),
                        getString(R.string.text_order_confirm_ask), getString(R.string.sure),
                        getString(R.string.cancel), TAG_CONFIRM_ORDER);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSured(String tag) {
        if (TAG_CONFIRM_ORDER.equals(tag)) {
            // Asks the presenter to move the order to status 3; the reply comes back through
            // updateStatus.
            mPresenter.dealOrder(orderId, STATUS_FINISHED, "1");
        } else {
            // Any other tag goes to the base class's handling.
            super.onSured(tag);
        }
    }

    /** 编辑：AddOrderActivity 的编辑模式，金额以元传入 */
    private void editOrder() {
        if (orderDetails == null) {
            return;
        }
        Intent intent = new Intent(this, AddOrderActivity.class);
        intent.putExtra("identify", "edit_order");
        intent.putExtra("orderId", orderDetails.getId());
        intent.putExtra("customerId", orderDetails.getCustomerId());
        intent.putExtra("customerName", orderDetails.getCustomerName());
        intent.putExtra("orderName", orderDetails.getName());
        intent.putExtra("createUserId", orderDetails.getCreateUserId());
        intent.putExtra("createUserName", orderDetails.getCreateUserName());
        // The order date is cut to minutes by minuteOf, the same way it is displayed.
        intent.putExtra("orderDate", minuteOf(orderDetails.getOrderDate()));
        // Amounts from the server are in fen; the edit screen receives them converted to yuan by
        // Util.fen2Yuan.
        intent.putExtra("amount", Util.fen2Yuan(orderDetails.getAmount()));
        intent.putExtra("remark", orderDetails.getRemark());
        startActivityForResult(intent, REQUEST_CODE_EDIT_ORDER);
    }

    /** 添加回款：AddPayAccountActivity 读订单、客户和下单人 */
    private void addPay() {
        if (orderDetails == null) {
            return;
        }
        Intent intent = new Intent(this, AddPayAccountActivity.class);
        intent.putExtra("orderId", orderDetails.getId());
        intent.putExtra("customerId", orderDetails.getCustomerId());
        intent.putExtra("createUserId", orderDetails.getCreateUserId());
        startActivityForResult(intent, REQUEST_CODE_ADD_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return whose "data_return" is "refreshDetails" counts. A back press or
        // any other result leaves the screen and its result code unchanged.
        if ((requestCode == REQUEST_CODE_EDIT_ORDER || requestCode == REQUEST_CODE_ADD_PAY)
                && resultCode == RESULT_OK && data != null
                && "refreshDetails".equals(data.getStringExtra("data_return"))) {
            // The result is marked as changed before reloading, so the caller refreshes its list
            // even if the reload fails.
            setResult(RESULT_CODE_ORDER_CHANGED);
            mPresenter.queryOrderDetails(orderId);
        }
    }

    //===============IViewOrderDetails==============================
    @Override
    public void updateOrderDetails(OrderDetails data) {
        // A null reply is ignored, and the details already shown stay as they are.
        if (data == null) {
            return;
        }
        orderDetails = data;
        // An empty server status keeps the previous value, whether it came from the intent or an
        // earlier load.
        if (!StringUtils.isEmpty(data.getStatus())) {
            status = data.getStatus();
        }
        tvOrderName.setText(data.getName());
        tvOrderStatus.setText(data.getStatusName());
        tvCustomer.setText(data.getCustomerName());
        tvCreateUser.setText(data.getCreateUserName());
        tvOrderDate.setText(minuteOf(data.getOrderDate()));
        // Converted from fen to yuan, grouped with commas, and prefixed with the yuan sign.
        tvAmount.setText("￥" + Util.addComma(Util.fen2Yuan(data.getAmount())));
        tvRemark.setText(data.getRemark());
        // The paid total is recomputed from the current pay records. updateActions runs again now
        // that orderDetails is set, so the edit link can appear for status "0".
        updatePaidAmount();
        updateActions();
    }

    @Override
    public void updateContactsList(List<CustomerContactVo> data) {
        // Old rows are removed first so a reload does not duplicate contacts; a null list leaves
        // the section empty.
        llContacts.removeAllViews();
        if (data == null) {
            return;
        }
        for (CustomerContactVo c : data) {
            // Inflated against llContacts with attachToRoot false, so the row's layout params
            // apply, then added explicitly below.
            View v = getLayoutInflater().inflate(R.layout.v_contacts_client_detail, llContacts, false);
            ((TextView) v.findViewById(R.id.tv_contact_name)).setText(c.getName());
            ((TextView) v.findViewById(R.id.tv_contact_tel_num)).setText(c.getTel());
            llContacts.addView(v);
        }
    }

    @Override
    public void updatePayRecordsList(List<OrderPayRecord> data) {
        // The shared list is refilled in place. A null reply counts as no records and shows the
        // empty hint.
        payRecords.clear();
        if (data != null) {
            payRecords.addAll(data);
        }
        payRecordsAdapter.setItems(payRecords);
        tvPayRecordsEmpty.setVisibility(payRecords.isEmpty() ? View.VISIBLE : View.GONE);
        updatePaidAmount();
    }

    @Override
    public void createConfirmDialog(String title, String message, String leftButtonTxt, String rightButtonTxt) {
        mAlertDialogHelper.buildConfirmDialog(title, message, leftButtonTxt, rightButtonTxt);
    }

    @Override
    public void updateStatus(String isApproved) {
        if ("1".equals(isApproved)) {
            UiUtil.showToast(this, getString(R.string.text_order_confirm_success));
        }
        // The result is marked as changed and the details are reloaded whatever isApproved is;
        // only the success toast depends on it being "1".
        setResult(RESULT_CODE_ORDER_CHANGED);
        mPresenter.queryOrderDetails(orderId);
    }

    /** 已回款金额：回款记录之和（分转元） */
    private void updatePaidAmount() {
        // Record amounts are summed in fen with BigDecimal, so no floating-point rounding creeps
        // in. For example, records "1000" and "250" give 1250 fen, which is then converted to yuan
        // and comma-grouped. A record whose amount fails to parse, or is null and throws on trim,
        // is left out of the sum.
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderPayRecord r : payRecords) {
            try {
                sum = sum.add(new BigDecimal(r.getAmount().trim()));
            } catch (Exception e) {
                // 金额不是数字的记录不计入
            }
        }
        tvPaidAmount.setText("￥" + Util.addComma(Util.fen2Yuan(sum.toPlainString())));
    }

    /** 按状态显示编辑、回款、确认 */
    private void updateActions() {
        // Status "0" allows edit and pay, "1" allows pay only, and "2" allows confirm only. "3" or
        // any other value allows nothing, and the action bar hides when neither pay nor confirm is
        // shown.
        boolean canEdit = "0".equals(status);
        boolean canPay = "0".equals(status) || "1".equals(status);
        boolean canConfirm = "2".equals(status);
        tvEdit.setVisibility(canEdit && orderDetails != null ? View.VISIBLE : View.GONE);
        btnAddPay.setVisibility(canPay ? View.VISIBLE : View.GONE);
        btnConfirm.setVisibility(canConfirm ? View.VISIBLE : View.GONE);
        llActions.setVisibility(canPay || canConfirm ? View.VISIBLE : View.GONE);
    }

    /** "yyyy-MM-dd HH:mm:ss" 只显示到分 */
    private static String minuteOf(String time) {
        // A "yyyy-MM-dd HH:mm:ss" value of 19 characters keeps its first 16, which drops the
        // seconds. Null, or anything 16 characters or shorter, is returned unchanged.
        if (time != null && time.length() > 16) {
            return time.substring(0, 16);
        }
        return time;
    }
}
