/*
 * Popup for choosing a date and a 24-hour time, built once in the constructor and shown on demand
 * with showWindow. The date and time pickers write every change straight into the calendar field,
 * and the submit button hands that same Calendar to OnClick.onSubmit before dismissing. initLayout
 * must run before initPicker, since initPicker configures the pickers that initLayout looks up.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evlerio.yxb.R;
import com.evlerio.yxb.view.popupwindow.DownPopupWindow;

import java.util.Calendar;

public class TimePickerDial {
    private OnClick onClick;
    private TextView tvSubmit;
    private TextView tvCancel;
    private DatePicker datePicker;
    private DownPopupWindow downPopupWindow;
    /**
     * The Calendar supplied by the caller, not a copy; the pickers change it in place, so the
     * caller sees changes as the wheels move, whether the user then submits or cancels.
     */
    private Calendar calendar;
    private TimePicker timePicker;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel:
                    onClick.onCancel();
                    downPopupWindow.dismiss();
                    break;
                case R.id.tv_submit:
                    // Passes the live calendar, already holding the last date and time picked.
                    onClick.onSubmit(calendar);
                    downPopupWindow.dismiss();
                    break;
            }
        }
    };

    public TimePickerDial(Context context, Calendar calendar, OnClick onClick) {
        this.onClick = onClick;
        this.calendar = calendar;
        initLayout(context);
        initPicker(calendar);
    }

    public void showWindow(View parent, int gravity, int x, int y) {
        downPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Both pickers' listeners read this field on each change, so after this call later edits go to
     * the new Calendar.
     */
    public void initDate(Calendar calendar) {
        this.calendar = calendar;
        initPicker(this.calendar);
    }

    private void initLayout(Context context) {
        RelativeLayout llParent = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.v_calendar_choose_window, null);
        RelativeLayout parent = (RelativeLayout) llParent.findViewById(R.id.parent);
        downPopupWindow = new DownPopupWindow(context, llParent, false);
        downPopupWindow.initPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        datePicker = (DatePicker) llParent.findViewById(R.id.dp_date_picker);
        timePicker = (TimePicker) llParent.findViewById(R.id.tp_time_picker);
        timePicker.setVisibility(View.VISIBLE);
        datePicker.setCalendarViewShown(false);
        tvSubmit = (TextView) llParent.findViewById(R.id.tv_submit);
        tvCancel = (TextView) llParent.findViewById(R.id.tv_cancel);
        tvSubmit.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        // Tapping the surrounding area dismisses the popup without calling onCancel.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downPopupWindow.dismiss();
            }
        });
    }

    private void initPicker(Calendar calendar) {
        // Calendar.MONTH and the DatePicker month are both zero-based, so March (2) passes through
        // unchanged.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Sets only year, month and day; the hour and minute already in the
                        // calendar are kept.
                        TimePickerDial.this.calendar.set(year, monthOfYear, dayOfMonth);
                    }
                });
        timePicker.setIs24HourView(true);
        // setHour and setMinute exist from API 23 (M); older releases use setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
        } else {
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // Rewrites the date fields with their current values so only hour and minute
                // change; seconds and milliseconds are left as they were.
                TimePickerDial.this.calendar.set(TimePickerDial.this.calendar.get(Calendar.YEAR),
                        TimePickerDial.this.calendar.get(Calendar.MONTH),
                        TimePickerDial.this.calendar.get(Calendar.DAY_OF_MONTH),
                        hourOfDay, minute);
            }
        });
    }

    public interface OnClick {
        /**
         * 点击确定按钮
         *
         * @param calendar
         */
        void onSubmit(Calendar calendar);

        /**
         * 取消
         */
        void onCancel();
    }
}
