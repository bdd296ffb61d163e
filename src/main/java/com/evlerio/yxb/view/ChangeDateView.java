/*
 * Date header whose arrows step a Calendar back or forward one day, and whose title opens a bottom
 * PopupWindow with a spinner DatePicker. Scrolling the picker writes into pickedTime, a copy of
 * currentTime made each time the popup opens. Submit copies it into currentTime, while cancel or a
 * tap outside discards it. Each change refreshes the title and passes the same currentTime
 * instance to DateChangeListener. maxDate blocks the forward arrow and bounds the picker; minDate
 * only bounds the picker.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * 说明: 改变时间的自定义控件
 */
public class ChangeDateView extends RelativeLayout {

    /**
     * 日期标题
     */
    private TextView tvTitle;
    /**
     * 左边箭头
     */
    private ImageView imvLeft;
    /**
     * 右边箭头
     */
    private ImageView imvRight;
    /**
     * 日期选择窗口
     */
    private PopupWindow popupWindow;
    /**
     * 根布局
     */
    private RelativeLayout rlRoot;
    /**
     * 当前选中的时间
     */
    private Calendar currentTime;
    /**
     * 日期选择窗口中滚动选中、尚未确认的时间
     */
    private Calendar pickedTime;
    /**
     * 格式化成yyyy年MM月dd日
     */
    private SimpleDateFormat formatter;
    /**
     * Used to inflate the popup and to show toasts.
     */
    private Context mContext;

    /**
     * 日期选择响应
     */
    private DateChangeListener mDateChangeListener;

    /**
     * 日期范围
     */
    private long maxDate = 0;
    /**
     * Epoch milliseconds with 0 meaning no limit, like maxDate. Only the picker uses it; the back
     * arrow never checks it.
     */
    private long minDate = 0;

    /**
     * Created in code, this view gets no onFinishInflate call from the framework, so it is called
     * here.
     */
    public ChangeDateView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.v_calendar_change_date, this, true);
        onFinishInflate();
    }

    /**
     * When inflated from XML, the framework calls onFinishInflate after this, so the children
     * inflated here already exist when it looks them up.
     */
    public ChangeDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.v_calendar_change_date, this, true);
    }

    public ChangeDateView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.v_calendar_change_date, this, true);
    }

    /**
     * Epoch milliseconds, with 0 disabling the limit. The forward arrow compares against it on
     * every tap.
     */
    public void setMaxDate(long date) {
        this.maxDate = date;
    }

    public void setMinDate(long date) {
        this.minDate = date;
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
        formatter = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
        currentTime = Calendar.getInstance();
        tvTitle.setText(formatter.format(currentTime.getTime()));
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs on every handled tap, so the forward arrow disabled at the limit comes back
            // after any tap on the back arrow, title or popup buttons.
            imvRight.setEnabled(true);
            switch (v.getId()) {
                case R.id.title:
                    triggerPopupWindow();
                    break;
                case R.id.tv_cancel:
                    popupWindow.dismiss();
                    break;
                case R.id.btn_pre_month:
                    // Steps back one day, with no lower-limit check.
                    currentTime.add(Calendar.DATE, -1);
                    if (mDateChangeListener != null) {
                        mDateChangeListener.afterChange(currentTime);
                    }
                    tvTitle.setText(formatter.format(currentTime.getTime()));
                    break;
                case R.id.btn_next_month:
                    // Uses a fixed 24 hours. For example, currentTime at 10:00 on day D with
                    // maxDate at 09:00 on D+1 gives D+1 10:00 >= maxDate, so the step is refused.
                    if (maxDate != 0 && currentTime.getTimeInMillis() + (1000 * 60 * 60 * 24) >= maxDate) {
                        imvRight.setEnabled(false);
                        UiUtil.showToast(mContext, mContext.getString(R.string.pmt_next_month_error));
                        break;
                    }
                    currentTime.add(Calendar.DATE, +1);
                    if (mDateChangeListener != null) {
                        mDateChangeListener.afterChange(currentTime);
                    }
                    tvTitle.setText(formatter.format(currentTime.getTime()));
                    break;
                // Submit copies the picked date into currentTime and, like the arrows, calls
                // mDateChangeListener.
                case R.id.tv_submit:
                    // Only year, month and day are copied, so currentTime keeps its own time of
                    // day.
                    currentTime.set(pickedTime.get(Calendar.YEAR), pickedTime.get(Calendar.MONTH),
                            pickedTime.get(Calendar.DAY_OF_MONTH));
                    if (mDateChangeListener != null) {
                        mDateChangeListener.afterChange(currentTime);
                    }
                    tvTitle.setText(formatter.format(currentTime.getTime()));
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    private void triggerPopupWindow() {
        // A fresh copy on each opening, so dates scrolled in a cancelled popup do not carry over.
        pickedTime = (Calendar) currentTime.clone();
        // Built once. The limits are read only the first time the picker opens.
        if (popupWindow == null) {

            // Only the first opening reaches this block; later openings reuse the stored popup and
            // its picker.
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.v_calendar_choose_window, null);
            RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
            final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date_picker);

            TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
            TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

            if (maxDate != 0) {
                datePicker.setMaxDate(maxDate);
            }
            if (minDate != 0) {
                datePicker.setMinDate(minDate);
            }

            // Shows only the spinners, without the calendar grid.
            datePicker.setCalendarViewShown(false);
            // init sets the listener once. Later openings move the spinners with updateDate below.
            datePicker.init(currentTime.get(Calendar.YEAR),
                    currentTime.get(Calendar.MONTH),
                    currentTime.get(Calendar.DAY_OF_MONTH),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Writes into pickedTime on every scroll. The time of day is
                            // kept.
                            pickedTime.set(year, monthOfYear, dayOfMonth);
                        }
                    });

            // The popup buttons share clickListener, which tells them apart by the tv_submit and
            // tv_cancel ids.
            tvSubmit.setOnClickListener(clickListener);
            tvCancel.setOnClickListener(clickListener);

            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            // A background drawable, here transparent, lets the focusable popup close on outside
            // touches and the back key.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));

            // Tapping the surrounding area closes without copying pickedTime.
            parent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        // Looked up again because the picker reference from the first opening is local to that
        // block.
        DatePicker shownPicker = (DatePicker) popupWindow.getContentView().findViewById(R.id.dp_date_picker);
        // Resets the reused picker to currentTime; otherwise it would still show the last scrolled
        // date.
        shownPicker.updateDate(currentTime.get(Calendar.YEAR),
                currentTime.get(Calendar.MONTH),
                currentTime.get(Calendar.DAY_OF_MONTH));
        popupWindow.showAtLocation(rlRoot, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns the live instance, not a copy. Changing it moves the view's date without refreshing
     * the title.
     */
    public Calendar getCurrentTime() {
        return currentTime;
    }


    /**
     * May be null; each change then only updates the title.
     */
    public void setDateChangeListener(DateChangeListener dateChangeListener) {
        this.mDateChangeListener = dateChangeListener;
    }
}
