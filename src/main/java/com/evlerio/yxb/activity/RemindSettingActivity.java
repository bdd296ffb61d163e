/*
 * Lets the user turn the sign-in (type "0") and visit (type "1") reminders on or off and choose
 * how far ahead each fires. initData loads matching label and id arrays from resources and asks
 * the presenter for the current settings, which updateReminds applies. Toggling sends the first id
 * (on) or null (off), and the picker sends the chosen id; the screen changes at once, before the
 * server answers. type, oldRemindTime and isClose record the latest request, so setRemindsSuccess
 * and setRemindFailed know which row to settle or roll back; only one request's context is kept at
 * a time.
 */
package com.evlerio.yxb.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.WarnBean;
import com.evlerio.yxb.carrier.CarrierGetRemindList;
import com.evlerio.yxb.iView.IViewRemindSetting;
import com.evlerio.yxb.params.ReqParamsBusiness;
import com.evlerio.yxb.params.ReqParamsRemindSetting;
import com.evlerio.yxb.presenter.RemindSettingPresenter;
import com.evlerio.yxb.view.popupwindow.PickerViewData;
import com.evlerio.yxb.view.popupwindow.PickerWindowController;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

public class RemindSettingActivity extends MVPBaseActivity<IViewRemindSetting, RemindSettingPresenter> implements
        IViewRemindSetting {

    @BindView(id = R.id.ll_root)
    private LinearLayout llRoot;//全屏根布局

    @BindView(click = true, id = R.id.tv_click_action)
    private TextView tvSure;

    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(click = true, id = R.id.tbtn_sign_remind)
    private ToggleButton tbtnSignRemind;//打开/关闭签到提醒状态点

    @BindView(click = true, id = R.id.tbtn_visit_remind)
    private ToggleButton tbtnVisitRemind;//打开/关闭拜访提醒状态点

    @BindView(click = true, id = R.id.tv_advance_sign_time)
    private TextView tvAdvanceSignTime;//提前签到提醒时长

    @BindView(click = true, id = R.id.tv_advance_visit_time)
    private TextView tvAdvanceVisitTime;//提前拜访提醒时长

    /**
     * "0" means sign-in and "1" means visit. It is set before each request and read by the success
     * and failure callbacks to pick the row.
     */
    private String type;//设置类型

    /**
     * Display labels; index i matches advanceTimeIds[i], and both the picker and updateReminds
     * rely on that pairing.
     */
    private String[] itemsAdvanceTime;//提前提醒时长
    private String[] advanceTimeIds;//提前提醒时长对应 ID

    /**
     * One instance is reused for every request; each call overwrites its type and time before
     * sending.
     */
    private ReqParamsRemindSetting reqParams;//设置提前提醒请求参数

    private PickerWindowController popupWindowWeek;

    /**
     * Text shown before the latest change, put back by setRemindFailed; it is cleared to null
     * after a failure has been handled.
     */
    private String oldRemindTime;//暂存上次设置的提醒时间
    private boolean isClose;//最近一次操作是否为关闭提醒

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_remind_setting);
    }

    @Override
    public void initData() {
        super.initData();
        // Created once and shared by the toggle and picker paths.
        reqParams = new ReqParamsRemindSetting(RemindSettingActivity.this);

        itemsAdvanceTime = getResources().getStringArray(R.array.advance_remind_times);//获取提前提醒时长
        advanceTimeIds = getResources().getStringArray(R.array.advance_remind_time_ids);//获取提前提醒时长对用 ID

        //获取提醒列表
        mPresenter.getRemindList(new ReqParamsBusiness(RemindSettingActivity.this));
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText(R.string.text_remind_setting);
        // Time labels stay disabled until the server reports the reminder as on, or a set call
        // succeeds with the toggle on.
        tvAdvanceSignTime.setEnabled(false);
        tvAdvanceVisitTime.setEnabled(false);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

/*********************************签到***********************************/
        /*打开签到提醒*/
            case R.id.tbtn_sign_remind:
                type = "0";
                // By the time the click arrives, the ToggleButton has already switched, so
                // isChecked gives the new state.
                if (tbtnSignRemind.isChecked()) {//打开
                    isClose = false;
                    oldRemindTime = tvAdvanceSignTime.getText().toString();
                    // Turning on shows the first label at once and sends the first id, without
                    // waiting for the server's reply.
                    tvAdvanceSignTime.setText(itemsAdvanceTime[0]);//默认选中第一项
                    //向服务器设置提醒时长
                    setRemindTime(type, advanceTimeIds[0]);
                } else {
                    isClose = true;
                    oldRemindTime = tvAdvanceSignTime.getText().toString();
                    // Turning off shows text_no and sends a null time.
                    tvAdvanceSignTime.setText(getString(R.string.text_no));
                    //向服务器设置关闭提醒
                    setRemindTime(type, null);
                }
                break;
            case R.id.tv_advance_sign_time:
                triggerWeekPopupWindow(tvAdvanceSignTime);
                break;
/*********************************拜访***********************************/
        /*打开拜访提醒*/
            case R.id.tbtn_visit_remind:
                type = "1";
                if (tbtnVisitRemind.isChecked()) {//打开
                    isClose = false;
                    oldRemindTime = tvAdvanceVisitTime.getText().toString();
                    tvAdvanceVisitTime.setText(itemsAdvanceTime[0]);//默认选中第一项
                    //向服务器设置提醒时长
                    setRemindTime(type, advanceTimeIds[0]);
                } else {
                    isClose = true;
                    oldRemindTime = tvAdvanceVisitTime.getText().toString();
                    tvAdvanceVisitTime.setText(getString(R.string.text_no));
                    //向服务器设置关闭提醒
                    setRemindTime(type, null);
                }
                break;
            case R.id.tv_advance_visit_time:
                triggerWeekPopupWindow(tvAdvanceVisitTime);
                break;
            case R.id.imv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected RemindSettingPresenter createdPresenter() {
        return new RemindSettingPresenter(this);
    }


    /**
     * 设置签到、拜访提醒
     *
     * @param type 提醒类型
     * @param id   提醒时长ID
     */
    private void setRemindTime(String type, String id) {
        reqParams.setType(type);
        reqParams.setTime(id);
        mPresenter.setRemindTime(reqParams);
    }


    private void triggerWeekPopupWindow(final TextView tv) {
        // A new controller is built on every open; the old reference is simply dropped.
        if (popupWindowWeek != null) {
            popupWindowWeek = null;
        }

        // Pairs label i with id i, so advanceTimeIds must be at least as long as itemsAdvanceTime.
        List<PickerViewData> dataList = new ArrayList<PickerViewData>();
        for (int i = 0; i < itemsAdvanceTime.length; i++) {
            PickerViewData pickerViewData = new PickerViewData();
            pickerViewData.setText(itemsAdvanceTime[i]);
            pickerViewData.setId(advanceTimeIds[i]);
            dataList.add(pickerViewData);
        }

        popupWindowWeek = new PickerWindowController(RemindSettingActivity.this, dataList) {
            @Override
            public void onDismiss() {
            }
        };

        popupWindowWeek.setOnclicker(new PickerWindowController.OnClicker() {
            @Override
            public void onSubmit(PickerViewData data) {
                // Saves the current text before overwriting it, so a failed request can put it
                // back.
                oldRemindTime = tv.getText().toString();
                tv.setText(data.getText());//设置提前提醒时长内容
                reqParams.setTime(data.getId());//设置提前提醒时长 ID
                // The row, and so the type, comes from which TextView opened the picker.
                if (tv.getId() == R.id.tv_advance_sign_time) {//签到
                    type = "0";
                    reqParams.setType(type);
                } else if (tv.getId() == R.id.tv_advance_visit_time) {//拜访
                    type = "1";
                    reqParams.setType(type);
                }
                mPresenter.setRemindTime(reqParams);
                popupWindowWeek.dissmiss();
            }

            @Override
            public void onCancel() {
                popupWindowWeek.dissmiss();
            }
        });

        // Shows the picker at the bottom of the full-screen root layout, centred horizontally.
        popupWindowWeek.showWindow(llRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * 更新签到和拜访提醒列表
     *
     * @param reminds 提醒列表信息
     */
    @Override
    public void updateReminds(CarrierGetRemindList reminds) {

        if (reminds != null) {
            WarnBean signInfo = reminds.getSign();
            // An empty time means the reminder is off, and any other value turns it on. Only the
            // first three ids are matched, so any other id leaves the label text unchanged.
            if (signInfo != null && !signInfo.getTime().equals("")) {
                tbtnSignRemind.setChecked(true);//打开
                tvAdvanceSignTime.setEnabled(true);
                if (signInfo.getTime().equals(advanceTimeIds[0])) {
                    tvAdvanceSignTime.setText(itemsAdvanceTime[0]);
                } else if (signInfo.getTime().equals(advanceTimeIds[1])) {
                    tvAdvanceSignTime.setText(itemsAdvanceTime[1]);
                } else if (signInfo.getTime().equals(advanceTimeIds[2])) {
                    tvAdvanceSignTime.setText(itemsAdvanceTime[2]);
                }
            }

            WarnBean visitInfo = reminds.getVisit();
            if (visitInfo != null && !visitInfo.getTime().equals("")) {
                tbtnVisitRemind.setChecked(true);//打开
                tvAdvanceVisitTime.setEnabled(true);
                if (visitInfo.getTime().equals(advanceTimeIds[0])) {
                    tvAdvanceVisitTime.setText(itemsAdvanceTime[0]);
                } else if (visitInfo.getTime().equals(advanceTimeIds[1])) {
                    tvAdvanceVisitTime.setText(itemsAdvanceTime[1]);
                } else if (visitInfo.getTime().equals(advanceTimeIds[2])) {
                    tvAdvanceVisitTime.setText(itemsAdvanceTime[2]);
                }
            }
        }
    }

    @Override
    public void setRemindsSuccess() {
        // type is null until the first request. Otherwise the label's enabled state follows the
        // toggle: on makes it editable, off disables it.
        if (type != null) {
            if (type.equals("0")) {//签到提醒
                tvAdvanceSignTime.setEnabled(tbtnSignRemind.isChecked());
            } else {//拜访提醒
                tvAdvanceVisitTime.setEnabled(tbtnVisitRemind.isChecked());
            }
        }
    }

    /**
     * 设置提醒失败时，保持原状不变
     */
    @Override
    public void setRemindFailed() {
        if (type != null) {
            if (type.equals("0")) {//签到提醒
                // Flips the toggle back only if the last action turned it off, or if the label is
                // still disabled (a turn-on that never succeeded). For example, from on, tapping
                // off fails: isClose is true, so the label is enabled and the toggle returns to
                // on. A failed picker change on an enabled row leaves the toggle alone and only
                // restores the text.
                if (isClose || !tvAdvanceSignTime.isEnabled()) {
                    tvAdvanceSignTime.setEnabled(!tbtnSignRemind.isChecked());
                    tbtnSignRemind.setChecked(!tbtnSignRemind.isChecked());
                }
                // If there was no previous text, the row falls back to text_no.
                if (StringUtils.isEmpty(oldRemindTime)) {
                    tvAdvanceSignTime.setText(getString(R.string.text_no));
                } else {
                    tvAdvanceSignTime.setText(oldRemindTime);
                }
            } else {//拜访提醒
                if (isClose || !tvAdvanceVisitTime.isEnabled()) {
                    tvAdvanceVisitTime.setEnabled(!tbtnVisitRemind.isChecked());
                    tbtnVisitRemind.setChecked(!tbtnVisitRemind.isChecked());
                }
                if (StringUtils.isEmpty(oldRemindTime)) {
                    tvAdvanceVisitTime.setText(getString(R.string.text_no));
                } else {
                    tvAdvanceVisitTime.setText(oldRemindTime);
                }
            }
            // Resets the rollback state so stale values cannot affect the next failure.
            isClose = false;
            oldRemindTime = null;
        }
    }

}
