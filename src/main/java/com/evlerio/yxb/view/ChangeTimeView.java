/*
 * Shows a date-time header whose arrows step one day back or forward; tapping the title opens a
 * bottom popup holding a DatePicker and a 24-hour TimePicker. Unlike the month header, the
 * pickers' listeners write straight into currentTime while they move. The popup snapshots
 * currentTime into timeBeforePopup when it opens, and Cancel or a tap on the outer area restores
 * that snapshot; Submit only redraws the title. setFormatter creates both the formatter and
 * currentTime, so it must run before any arrow or title click. The picker visibility flags have to
 * be set before the first title tap.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.DatePickerUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ChangeTimeView extends RelativeLayout {


    private TextView tvTitle;
    private ImageView imvLeft;
    private ImageView imvRight;
    private PopupWindow popupWindow;
    private SimpleDateFormat formatter;
    private Calendar currentTime;
    /**
     * Snapshot taken on each popup opening; Cancel and outside taps copy its millis back into
     * currentTime.
     */
    private Calendar timeBeforePopup;
    private RelativeLayout rlRoot;
    /**
     * Read only when the popup is first built; changing them later does not alter the reused
     * popup.
     */
    private boolean isShowDataPicker;
    private boolean isShowTimePicker;



    /**
     * Returns the live Calendar, and it is null until setFormatter has run.
     */
    public Calendar getCurrentTime() {
        return currentTime;
    }


    public TextView getTvTitle() {
        return tvTitle;
    }

    private Context mContext;

    /**
     * Calls onFinishInflate itself because its children are inflated in code rather than by an XML
     * inflater.
     */
    public ChangeTimeView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.v_calendar_change_date, this, true);
        onFinishInflate();
    }

    public ChangeTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.v_calendar_change_date, this, true);
    }

    public ChangeTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.v_calendar_change_date, this, true);
    }

    public void showImv(boolean isShow) {

        if (isShow) {
            imvLeft.setVisibility(VISIBLE);
            imvRight.setVisibility(VISIBLE);
        } else {
            imvLeft.setVisibility(GONE);
            imvRight.setVisibility(GONE);
        }
    }

    public void showDatePicker(boolean isShowDataPicker) {
        this.isShowDataPicker = isShowDataPicker;
    }

    public void  showTimePicker(boolean isShowTimePicker) {
        this.isShowTimePicker = isShowTimePicker;
    }

    public void setTvTitleColor(int color){
        tvTitle.setTextColor(color);
    }

    public void setTvTitleSize(float size) {
        tvTitle.setTextSize(size);
    }

    /**
     * Besides setting the pattern, this resets currentTime to the present moment, so calling it
     * again discards any time the user has chosen.
     */
    public void setFormatter(String format) {
        formatter = new SimpleDateFormat(format, Locale.getDefault());
        currentTime = Calendar.getInstance();
        tvTitle.setText(formatter.format(currentTime.getTime()));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvTitle = (TextView) findViewById(R.id.title);
        imvLeft = (ImageView) findViewById(R.id.btn_pre_month);
        imvRight = (ImageView) findViewById(R.id.btn_next_month);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);

        imvLeft.setOnClickListener(clickListener);

        imvRight.setOnClickListener(clickListener);

        // Unlike the month header, no formatter or time is set up here; both wait for
        // setFormatter.
        tvTitle.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_pre_month:

                    // The day rolls across month and year ends: Mar 1 minus one day gives Feb 28,
                    // or Feb 29 in a leap year.
                    currentTime.add(Calendar.DAY_OF_MONTH, -1);
                    tvTitle.setText(formatter.format(currentTime.getTime()));
                    break;
                case R.id.btn_next_month:

                    currentTime.add(Calendar.DAY_OF_MONTH, 1);
                    tvTitle.setText(formatter.format(currentTime.getTime()));

                    break;
                case R.id.title:
                    triggerPopupWindow();
                    break;
                case R.id.tv_submit:
                    // The pickers have already written into currentTime, so Submit has only the
                    // title left to refresh.
                    tvTitle.setText(formatter.format(currentTime.getTime()));
                    popupWindow.dismiss();
                    break;
                case R.id.tv_cancel:
                    currentTime.setTimeInMillis(timeBeforePopup.getTimeInMillis());
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    private void triggerPopupWindow() {
        // Taken before any picker can fire, so the snapshot holds the time as it was when the
        // popup opened.
        timeBeforePopup = (Calendar) currentTime.clone();
        if (popupWindow == null) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.v_popup_calendar_time, null);
            RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
            DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date_picker);

            if (isShowDataPicker) {
                datePicker.setVisibility(View.VISIBLE);
            } else {
                datePicker.setVisibility(View.GONE);
            }
            TimePicker timePicker = (TimePicker) view.findViewById(R.id.tp_time_picker);
            if (isShowTimePicker) {
                timePicker.setVisibility(View.VISIBLE);
            } else {
                timePicker.setVisibility(View.GONE);
            }

            TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);




            DatePickerUtil.resizePicker(mContext, datePicker);
             DatePickerUtil.resizePicker(mContext,timePicker);

            datePicker.setCalendarViewShown(false);
            int year = currentTime.get(Calendar.YEAR);
            int month = currentTime.get(Calendar.MONTH);
            int day = currentTime.get(Calendar.DAY_OF_MONTH);
            datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Only the date fields change, so the hour and minute already in currentTime
                    // stay.
                    currentTime.set(year, monthOfYear, dayOfMonth);
                }
            });
           timePicker.setIs24HourView(true);
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    // The date comes from the picker and not from currentTime. A hidden DatePicker
                    // still holds the date it was last set to, so hour and minute changes land on
                    // that date.
                    currentTime.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth(),hourOfDay,minute);
                }
            });
            tvSubmit.setOnClickListener(clickListener);
            tvCancel.setOnClickListener(clickListener);

            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // On the first opening the popup is shown from inside the build branch; later openings
            // go through the else branch below.
            popupWindow.showAtLocation(rlRoot, Gravity.BOTTOM, 0, 0);
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap outside the pickers counts as a cancel and restores the snapshot.
                    currentTime.setTimeInMillis(timeBeforePopup.getTimeInMillis());
                    popupWindow.dismiss();
                }
            });
        } else {
            // Re-syncs the reused pickers to currentTime before showing them again.
            setPickers(popupWindow.getContentView(), currentTime);
            popupWindow.showAtLocation(rlRoot, Gravity.BOTTOM, 0, 0);
        }

    }

    /**
     * Puts a popup's date and time pickers on the given time, which their listeners write into.
     */
    static void setPickers(View content, Calendar time) {
        DatePicker datePicker = (DatePicker) content.findViewById(R.id.dp_date_picker);
        TimePicker timePicker = (TimePicker) content.findViewById(R.id.tp_time_picker);
        // Read before the pickers move, since their listeners write into time.
        int hour = time.get(Calendar.HOUR_OF_DAY);
        int minute = time.get(Calendar.MINUTE);
        datePicker.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        // Moving the hour fires onTimeChanged, which writes the picker's old minute into time.
        // With time at 09:45 and the picker at 14:10, time briefly becomes 09:10, so the 45 read
        // earlier is what setCurrentMinute restores.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
    }
}
