/*
 * Shows a year-and-month header whose arrow buttons step one month back or forward; tapping the
 * title opens a bottom popup with a DatePicker for choosing a month directly. All moves change the
 * shared currentTime, refresh the title and report to the DateChangeListener. The popup writes its
 * choice into a separate pickedTime, and only Submit copies that choice into currentTime. A
 * non-zero maxDate blocks forward steps and bounds the picker, while minDate only bounds the
 * picker. The child views are bound in onFinishInflate, so that must run before showImv or any
 * click is handled.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ChangeMonthView extends RelativeLayout {


    private TextView tvTitle;
    private ImageView imvLeft;
    private ImageView imvRight;
    private PopupWindow popupWindow;
    private SimpleDateFormat formatter;
    private Calendar currentTime;
    private Calendar pickedTime;

    /**
     * Returns the live Calendar, not a copy, so a caller who changes it also changes the month the
     * arrows step from.
     */
    public Calendar getCurrentTime() {
        return currentTime;
    }

    private DateChangeListener mDateChangeListener;
    private RelativeLayout rlRoot;
    private Context mContext;

    public void setDateChangeListener(DateChangeListener dateChangeListener) {
        this.mDateChangeListener = dateChangeListener;
    }

    /**
     * Children inflated here are not built by an XML inflater, so this constructor calls
     * onFinishInflate itself to bind them. The two XML constructors leave that call to the
     * framework.
     */
    public ChangeMonthView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.v_calendar_change_date, this, true);
        onFinishInflate();
    }

    public ChangeMonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.v_calendar_change_date, this, true);
    }

    public ChangeMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.v_calendar_change_date, this, true);
    }

    /**
     * Needs onFinishInflate to have run first, because the arrow fields are null until then.
     */
    public void showImv(boolean isShow) {

        if (isShow) {
            imvLeft.setVisibility(VISIBLE);
            imvRight.setVisibility(VISIBLE);
        } else {
            imvLeft.setVisibility(GONE);
            imvRight.setVisibility(GONE);
        }
    }

    /**
     * The field shares its name with the interface type; it stays null until callSubmit is called.
     */
    private onSubmitClick onSubmitClick;

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    /**
     * Called after a Submit has been applied to currentTime and the popup has been dismissed.
     * Arrow steps do not call it.
     */
    public interface onSubmitClick {
        public void onSubmit();
    }


    public void callSubmit(onSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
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

        tvTitle.setOnClickListener(clickListener);

        formatter = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        currentTime = Calendar.getInstance();
        tvTitle.setText(formatter.format(currentTime.getTime()));
    }

    /**
     * Both limits are epoch milliseconds, compared against Calendar.getTimeInMillis; 0 means no
     * limit.
     */
    private long maxDate = 0;
    private long minDate = 0;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Re-enables the next arrow on every click. A disabled arrow gets no clicks, so a
            // refused forward step can only be undone by another control, such as the back arrow.
            imvRight.setEnabled(true);
            switch (v.getId()) {
                
                case R.id.btn_pre_month:

                    // Calendar clamps the day to the new month's length: Mar 31 minus one month
                    // gives Feb 28 (29 in a leap year).
                    currentTime.add(Calendar.MONTH, -1);
                    if (mDateChangeListener != null) {
                        mDateChangeListener.afterChange(currentTime);
                    }
                    tvTitle.setText(formatter.format(currentTime.getTime()));

                    break;
                case R.id.btn_next_month:

                    // The step is refused when the same day of the next month would be later
                    // than maxDate.
                    Calendar next = (Calendar) currentTime.clone();
                    // Working on a clone keeps currentTime unchanged when the step is refused. For
                    // example, with currentTime on Mar 15 and maxDate on Apr 10, next is Apr 15,
                    // which is later than maxDate, so the step is refused.
                    next.add(Calendar.MONTH, 1);
                    if (maxDate != 0 && next.getTimeInMillis() > maxDate) {
                        imvRight.setEnabled(false);
                        // 进入本月份提示
                        UiUtil.showToast(mContext, mContext.getString(R.string.pmt_next_month_error));
                    } else {
                        currentTime.add(Calendar.MONTH, 1);

                        if (mDateChangeListener != null) {
                            mDateChangeListener.afterChange(currentTime);
                        }
                        tvTitle.setText(formatter.format(currentTime.getTime()));
                    }
                    break;
                case R.id.title:
                    triggerPopupWindow();
                    break;
                // Submit copies the picked month into currentTime and, like the arrows, calls
                // mDateChangeListener.
                case R.id.tv_submit:
                    // Only the year, month and day are replaced, so currentTime keeps its time of
                    // day.
                    currentTime.set(pickedTime.get(Calendar.YEAR), pickedTime.get(Calendar.MONTH),
                            pickedTime.get(Calendar.DAY_OF_MONTH));
                    if (mDateChangeListener != null) {
                        mDateChangeListener.afterChange(currentTime);
                    }
                    tvTitle.setText(formatter.format(currentTime.getTime()));
                    // The popup is dismissed before onSubmit runs, so the callback already sees
                    // the header updated.
                    popupWindow.dismiss();
                    if (onSubmitClick != null) {
                        onSubmitClick.onSubmit();
                    }
                    break;
                // Cancel drops the picked month; currentTime is left as it was.
                case R.id.tv_cancel:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    private void triggerPopupWindow() {
        // A fresh clone on every opening means a Cancel or outside tap leaves only pickedTime
        // changed and currentTime as it was.
        pickedTime = (Calendar) currentTime.clone();
        // The popup and its picker are built once and then reused on later openings.
        if (popupWindow == null) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.v_calendar_choose_window, null);
            final RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date_picker);
            TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

            // The limits reach the picker only here, when the popup is first built.
            if (maxDate != 0) {
                datePicker.setMaxDate(maxDate);
            }

            if (minDate != 0) {
                datePicker.setMinDate(minDate);
            }

            //设置datepicker只显示年月
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                hideDaySpinner(datePicker);
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                hideDaySpinner(datePicker);
            }
            datePicker.setCalendarViewShown(false);
            int year = currentTime.get(Calendar.YEAR);
            int month = currentTime.get(Calendar.MONTH);
            int day = currentTime.get(Calendar.DAY_OF_MONTH);
            // The picker starts at currentTime, and every change goes into pickedTime until Submit.
            datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Writes into whichever Calendar the pickedTime field holds at the moment,
                    // which is the clone made by the latest opening.
                    pickedTime.set(year, monthOfYear, dayOfMonth);
                }
            });
            tvSubmit.setOnClickListener(clickListener);
			tvCancel.setOnClickListener(clickListener);
			
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // Colour 0 gives the popup a fully transparent background.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            // A tap on the layout's outer parent closes the popup the same way Cancel does,
            // without touching currentTime.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        // Because the popup is reused, the picker is moved back to currentTime before each showing
        // so that it does not open on an earlier, discarded choice.
        DatePicker shown = (DatePicker) popupWindow.getContentView().findViewById(R.id.dp_date_picker);
        shown.updateDate(currentTime.get(Calendar.YEAR), currentTime.get(Calendar.MONTH), currentTime.get(Calendar.DAY_OF_MONTH));
        popupWindow.showAtLocation(rlRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Finds the spinner by the platform resource id "day". If that id is absent or not inside this
     * picker, nothing is hidden.
     */
    private static void hideDaySpinner(DatePicker datePicker) {
        View day = datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }
}
