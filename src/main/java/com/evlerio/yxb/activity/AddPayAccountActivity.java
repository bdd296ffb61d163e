/*
 * Records a payment against an existing order, using the order, customer and user ids received
 * through the intent. The pay date comes from a bottom popup date picker and is kept in
 * currentDate, with the label showing the chosen day; the amount is typed into a field. On
 * confirm, getPayAccountDetail validates the input, builds the request and sends it through the
 * presenter, which answers through returnOrderDetails to close the screen.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.iView.IViewAddPayAccount;
import com.evlerio.yxb.params.ReqParamsAddPayAccount;
import com.evlerio.yxb.presenter.AddPayAccountPresenter;
import com.evlerio.yxb.util.CommonConstants;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.UiUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.textwatcher.AmountEditTextWatcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class AddPayAccountActivity extends MVPBaseActivity<IViewAddPayAccount, AddPayAccountPresenter> implements IViewAddPayAccount {

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_order_time, click = true)
    private TextView tvOrderTime;
    @BindView(id = R.id.et_order_amount)
    private EditText etOrderAmount;//支付金额
    @BindView(id = R.id.tv_right_operation, click = true)
    private TextView tvSure;//确定
    @BindView(id = R.id.tv_left_operation, click = true)
    private TextView tvCancel;//取消

    private PopupWindow popupWindow;
    private Context mContext;
    /**
     * Holds the date the picker edits, starting at today. The picker writes to it on every change,
     * but the label copies it only on submit.
     */
    private Calendar currentDate;
    private SimpleDateFormat formatter;
    private String orderId, customerId, userId;
    private ReqParamsAddPayAccount reqParams;
    private String enterpriseId;
    @BindView(id = R.id.ll_root)
    private LinearLayout llRoot;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_add_pay_account);
    }

    @Override
    protected AddPayAccountPresenter createdPresenter() {
        mPresenter = new AddPayAccountPresenter(this);
        return mPresenter;
    }

    @Override
    public void initData() {
        super.initData();
        mContext = this;
        currentDate = Calendar.getInstance();
        formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        orderId = getIntent().getStringExtra("orderId");
        customerId = getIntent().getStringExtra("customerId");
        userId = getIntent().getStringExtra("createUserId");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(getString(R.string.text_title_add_pay_account));
        tvSure.setText(getString(R.string.text_title_sure));
        tvOrderTime.setText(formatter.format(currentDate.getTime()));
        etOrderAmount.addTextChangedListener(new AmountEditTextWatcher(etOrderAmount));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_order_time:
                // 选择时间
                triggerTimeChoosePopupWindow();
                break;
            case R.id.tv_left_operation:
                finish();
                break;
            case R.id.tv_right_operation:
                getPayAccountDetail();
                break;
        }
    }

    /**
     * A new request object is built on each tap, so values set during a failed attempt are not
     * carried over.
     */
    private void getPayAccountDetail() {
        reqParams = new ReqParamsAddPayAccount(mContext);
        enterpriseId = YxbApplication.getAccountInfo().getEnterpriseId();
        // An empty enterprise id is only logged: the user sees no toast and nothing is sent.
        if (StringUtils.isEmpty(enterpriseId)) {
            Log.e("addOrder", "企业id为空");
        } else {
            String amount = etOrderAmount.getText().toString();
            if (StringUtils.isEmpty(amount)) {
                UiUtil.showToast(mContext, getString(R.string.pmt_order_amount_empty));
            } else if (Util.deleteInvalidCharacter(amount).equals("0") || Util.deleteInvalidCharacter(amount).equals("0.")
                    || Util.deleteInvalidCharacter(amount).equals("0.0") || Util.deleteInvalidCharacter(amount).equals("0.00")) {
                UiUtil.showToast(mContext, getString(R.string.pmt_pay_amount_error));
            } else {
                reqParams.setAmount(Util.yuan2Fen(amount));
                // If any of the three intent ids is empty, one generic failure toast is shown.
                if (StringUtils.isEmpty(orderId) || StringUtils.isEmpty(customerId) || StringUtils.isEmpty(userId)) {
                    UiUtil.showToast(mContext, getString(R.string.text_pram_failure));
                } else {
                    reqParams.setEnterpriseId(enterpriseId);
                    reqParams.setPayDate(tvOrderTime.getText() + " 00:00:00");
                    reqParams.setOrderId(orderId);
                    reqParams.setCustomerId(customerId);
                    reqParams.setUserId(userId);
                    // This uses the same static timestamp as the order screen, so a submit on
                    // either screen blocks another submit on either one for 1500 ms.
                    if (System.currentTimeMillis() - CommonConstants.spaceTime > 1500) {
                        mPresenter.addPayAccount(reqParams);
                        CommonConstants.spaceTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    public void triggerTimeChoosePopupWindow() {
        // The popup is built once and reused, so reopening it shows the picker as it was last
        // left, including any change that was cancelled.
        if (popupWindow == null) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.v_calendar_choose_window, null);
            RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
            DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date_picker);
            TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

            // Hides the calendar view, leaving only the picker's field controls.
            datePicker.setCalendarViewShown(false);
            datePicker.init(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH),
                    currentDate.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // This updates currentDate directly; cancelling the popup leaves the
                            // change in currentDate even though the label keeps the old date.
                            currentDate.set(year, monthOfYear, dayOfMonth);
                        }
                    });

            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The window is made focusable and given a transparent background as it is shown,
            // anchored at the bottom of the root layout.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);

            /** 点击空白取消弹框 */
            parent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only submit copies the picked date into the label, which getPayAccountDetail
                    // later reads as the pay date.
                    popupWindow.dismiss();
                    tvOrderTime.setText(formatter.format(currentDate.getTime()));
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        } else {
            popupWindow.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Closes the screen with RESULT_OK and "data_return" set to "refreshDetails", so the caller
     * can refresh the order it shows.
     */
    @Override
    public void returnOrderDetails() {
        UiUtil.showToast(mContext, R.string.text_add_pay_account_success);
        Intent intent = new Intent();
        intent.putExtra("data_return", "refreshDetails");
        setResult(RESULT_OK, intent);
        finish();
    }
}
