/*
 * Lists the user's attendance records for a chosen month, filtered to all or to abnormal records.
 * initData builds one request holding status and date and sends it once on entry. It also wires
 * the month picker so each submit resends the request with the chosen date. The title dropdown
 * changes the status and resends the request. The presenter answers through updateAttendanceList,
 * which shows the list or the empty view, and through createConfirmDialog.
 */
package com.evlerio.yxb.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.MyAttendanceListAdapter;
import com.evlerio.yxb.bean.MyAttendanceBean;
import com.evlerio.yxb.carrier.CarrierGetAttendanceList;
import com.evlerio.yxb.iView.IViewMyAttendance;
import com.evlerio.yxb.params.ReqParamsMyAttendance;
import com.evlerio.yxb.presenter.MyAttendancePresenter;
import com.evlerio.yxb.view.AlertDialogHelper;
import com.evlerio.yxb.view.ChangeMonthView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.DensityUtils;

/**
 * 考勤界面
 */
public class MyAttendanceActivity extends MVPBaseActivity<IViewMyAttendance,
        MyAttendancePresenter> implements IViewMyAttendance {

    @BindView(click = true, id = R.id.imv_back)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.lv_attendance)
    private ListView lvAttendance;
    @BindView(id = R.id.rl_empty_view)
    private RelativeLayout rlEmptyView;
    private Context mContext;
    private MyAttendanceListAdapter adapter;
    @BindView(click = true, id = R.id.ll_middle_title)
    private LinearLayout llMiddleTitle;
    @BindView(id = R.id.tv_title_total)
    private TextView tvTitleTotal;
    @BindView(id = R.id.imv_arrow)
    private ImageView imvArrow;
    private PopupWindow popupWindow;
    /**
     * Labels for the dropdown title: index 0 for all records and index 1 for abnormal ones,
     * matching the two popup buttons.
     */
    private String[] attendanceTitle;
    /**
     * Shared by the entry query, month submits and both filter choices, so a new month keeps the
     * current status and a new status keeps the chosen month.
     */
    private ReqParamsMyAttendance reqParams; // 请求入参对象
    @BindView(id = R.id.change_month)
    private ChangeMonthView changeMonth;
    /**
     * Built in initData and reused by the submit callback to format each chosen month's time.
     */
    private SimpleDateFormat formatter;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_my_attendance);
    }

    @Override
    public void initData() {
        super.initData();

        mContext = this;
        attendanceTitle = getResources().getStringArray(R.array.my_attendance);
        changeMonth.showImv(false);
        // 最大可选日期为现在
        changeMonth.setMaxDate(Calendar.getInstance().getTimeInMillis());
        // The callback runs only when the user submits, which happens after the rest of initData
        // has assigned formatter and reqParams, so both are set when it reads them.
        changeMonth.callSubmit(new ChangeMonthView.onSubmitClick() {
            @Override
            public void onSubmit() {
                // 提交触发请求，在回调函数里拿到时间
                reqParams.setAttendanceDate(formatter.format(changeMonth.getCurrentTime().getTime
                        ()));
                mPresenter.getAttendanceList(reqParams);
            }
        });

        // 进入页面触发一次默认查询
        // 日期格式化yyyy-MM-dd hh:mm:ss
        formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        // The picker's current time is used for the first query, so the screen opens on the
        // picker's default month.
        String attendanceDate = formatter.format(changeMonth.getCurrentTime().getTime());

        reqParams = new ReqParamsMyAttendance(mContext);
        reqParams.setStatus(""); //传空字符串查所有
        reqParams.setAttendanceDate(attendanceDate);

        // The entry query is sent once here; later queries come only from a month submit or a
        // filter choice.
        mPresenter.getAttendanceList(reqParams);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setVisibility(View.GONE);
        llMiddleTitle.setVisibility(View.VISIBLE);
        // The title starts at index 0 to match the empty status set in initData.
        tvTitleTotal.setText(attendanceTitle[0]);

    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.imv_back:
                finish();
                break;
            case R.id.ll_middle_title:
                triggerMiddlePopupWindow();
                break;
        }
    }

    private void triggerMiddlePopupWindow() {
        // The arrow points down while the popup is open, and the dismiss listener turns it back
        // up.
        imvArrow.setImageResource(R.mipmap.ic_middle_title_down);
        //PopupWindow位置偏移  为了让popupwindow的中心和视图的中心点对齐
        int xOffInPixels = tvTitleTotal.getWidth() / 2;
        int xOffInDip = DensityUtils.px2dip(mContext, xOffInPixels);

        // The popup and its button listeners are built on the first tap and reused on later taps.
        if (popupWindow == null) {
            // 下拉菜单的view
            LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout
                    .popup_window_my_attendance, null);
            final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_my_attendance);
            final RadioButton rbNormal = (RadioButton) view.findViewById(R.id.rb_button1);
            final RadioButton rbAbnormal = (RadioButton) view.findViewById(R.id.rb_button2);
            // 普通
            rbNormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the group first and then checking the tapped button leaves only
                    // that option checked.
                    radioGroup.clearCheck();
                    rbNormal.setChecked(true);
                    tvTitleTotal.setText(attendanceTitle[0]);
                    // An empty status queries all records, the same as the entry query.
                    reqParams.setStatus("");
                    mPresenter.getAttendanceList(reqParams);
                    popupWindow.dismiss();
                }
            });
            // 异常
            rbAbnormal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    radioGroup.clearCheck();
                    rbAbnormal.setChecked(true);
                    tvTitleTotal.setText(attendanceTitle[1]);
                    // Status "1" asks for abnormal records only; the month set earlier stays in
                    // the request.
                    reqParams.setStatus("1");
                    mPresenter.getAttendanceList(reqParams);
                    popupWindow.dismiss();
                }
            });

            // The popup is two fifths of the screen wide, and its height wraps its content.
            popupWindow = new PopupWindow(view, DensityUtils.getScreenW(mContext) * 2 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
            //popupMenu如果要响应返回键必须设置成focusable
            popupWindow.setFocusable(true);
            //要为popupWindow设置一个背景才有效
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The x offset is minus half the title's width in pixels; for example, a 200-pixel title
        // moves the popup 100 pixels left of the title layout's left edge.
        popupWindow.showAsDropDown(llMiddleTitle, -xOffInPixels, 0);
        // Set on every show and replaces the previous listener, so one dismiss restores the up
        // arrow.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imvArrow.setImageResource(R.mipmap.ic_middle_title_up);
            }
        });
    }


    @Override
    protected MyAttendancePresenter createdPresenter() {
        return new MyAttendancePresenter(this);
    }

    @Override
    public void updateAttendanceList(CarrierGetAttendanceList attendance) {
        List<MyAttendanceBean> attendanceList = attendance.getMyAttendanceList();

        // A null or empty list shows the empty view, and the adapter keeps its old items.
        if (attendanceList != null && attendanceList.size() > 0) {
            rlEmptyView.setVisibility(View.GONE);
            lvAttendance.setVisibility(View.VISIBLE);

            if (adapter == null) {
                // The adapter is created once with the month selected at that moment; later
                // responses only replace its items through setItems.
                adapter = new MyAttendanceListAdapter(mContext, attendanceList, changeMonth.getCurrentTime());
                lvAttendance.setAdapter(adapter);
            } else {
                adapter.setItems(attendanceList);
            }
        } else {
            rlEmptyView.setVisibility(View.VISIBLE);
            lvAttendance.setVisibility(View.GONE);
        }
    }

    @Override
    public void createConfirmDialog(String title, String content, String positive, String tag) {
        // The dialog helper is created on the first request and reused after that; tag is passed
        // on unchanged to buildConfirmDialog.
        if (mAlertDialogHelper == null) {
            mAlertDialogHelper = new AlertDialogHelper(this);
        }
        mAlertDialogHelper.buildConfirmDialog(title, content, positive, tag);
    }
}
