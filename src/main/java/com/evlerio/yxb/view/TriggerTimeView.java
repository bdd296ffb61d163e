/*
 * Shows a formatted date and time in a label; tapping the label hides the keyboard and opens a
 * bottom PopupWindow with a DatePicker and/or TimePicker. The pickers write straight into the
 * currentTime Calendar as the user scrolls. A snapshot taken each time the popup opens lets
 * cancel, or a tap on the popup background, restore the time, and submit reformats the label. The
 * popup is built on first opening and reused after that. setCurrentTime must be called before the
 * first tap, since opening clones currentTime.
 */
package com.evlerio.yxb.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.DatePickerUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.kymjs.kjframe.utils.DensityUtils;

public class TriggerTimeView extends LinearLayout {
	private Context mContext;
	private SimpleDateFormat formatter;// 日期时间格式
	private boolean isShowDataPicker;// 是否显示日期选择
	private boolean isShowTimePicker;// 是否显示时间选择
	/**
	 * 0 means no bound; the date picker limits are only set for non-zero values, so a bound at
	 * epoch zero cannot be set.
	 */
	private long maxDate = 0;
	private long minDate = 0;
	private Calendar currentTime;
	/**
	 * Copy of currentTime taken each time the popup opens; cancel and taps on the popup background
	 * copy it back.
	 */
	private Calendar timeBeforePopup;
	private TextView tvTime;// 显示选择的时间
	private PopupWindow popupWindow;
	private LinearLayout rlRoot;

	public TriggerTimeView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.v_calendar_change_time, this, true);
		// The framework does not call onFinishInflate for a view built in code, so this call finds
		// the children; clickListener is already set because field initializers run before the
		// constructor body.
		onFinishInflate();
	}

	public TriggerTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.v_calendar_change_time, this, true);
	}

	public TriggerTimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.v_calendar_change_time, this, true);
	}

	/**
	 * tvTime and rlRoot are found in onFinishInflate, which the one-argument constructor calls
	 * itself.
	 */
	public TextView getTvTitle() {
		return tvTime;
	}

	/**
	 * 设置是否显示日期选择器
	 * 
	 * @param isShow
	 */
	public void showDatePicker(boolean isShow) {
		this.isShowDataPicker = isShow;
	}

	/**
	 * 设置是否显示时间选择器
	 * 
	 * @param isShow
	 */
	public void showTimePicker(boolean isShow) {
		this.isShowTimePicker = isShow;
	}

	/**
	 * 设置显示时间的TextView颜色
	 * 
	 * @param color
	 *            颜色值
	 */
	public void setTvTimeColor(int color) {
		tvTime.setTextColor(color);
	}

	/**
	 * 设置时间TextView的字体大小
	 * 
	 * @param size
	 */
	public void setTvTimeSize(float size) {
		tvTime.setTextSize(size);
	}

	/**
	 * @param currentTime
	 *            初始化日期时间
	 */
	public void setCurrentTime(Calendar currentTime, SimpleDateFormat formatter) {
		// The Calendar is kept, not copied. The pickers mutate it while the user scrolls, and a
		// cancel puts it back.
		this.currentTime = currentTime;
		this.formatter = formatter;
		tvTime.setText(formatter.format(currentTime.getTime()));
	}

	/**
	 * 初始化时间:根据时间字符串和格式字符串初始化
	 * 
	 * @param currentTime
	 *            时间字符串
	 * @param dateFormat
	 *            格式字符串
	 */
	public void setCurrentTime(String currentTime, SimpleDateFormat dateFormat, SimpleDateFormat formatter) {
		// If parsing fails, the stack trace is printed and the time stays at the current moment
		// from Calendar.getInstance().
		this.currentTime = Calendar.getInstance();
		try {
			Date date = dateFormat.parse(currentTime);
			this.currentTime.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		this.formatter = formatter;
		tvTime.setText(formatter.format(this.currentTime.getTime()));
	}

	/**
	 * 设置最大可以选择的时间值
	 * 
	 * @param maxDate
	 */
	public void setMaxDate(long maxDate) {
		this.maxDate = maxDate;
	}

	/**
	 * 设置最小可以选择的时间值
	 * 
	 * @param minDate
	 */
	public void setMinDate(long minDate) {
		this.minDate = minDate;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tvTime = (TextView) findViewById(R.id.tv_time);
		rlRoot = (LinearLayout) findViewById(R.id.ll_root);
		tvTime.setOnClickListener(clickListener);
	}

	/**
	 * 触发PopupWindow
	 */
	private void triggerPopupWindow() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Casts mContext to Activity, so this view needs an Activity context.
			imm.hideSoftInputFromWindow(((Activity)mContext).getWindow().getDecorView().getWindowToken(), 0);
		}
		timeBeforePopup = (Calendar) currentTime.clone();
		// The popup is built only once, and the visibility flags and date bounds are read only
		// here, so changes to them after the first opening do not reach the pickers.
		if (popupWindow == null) {
			RelativeLayout view = (RelativeLayout) LayoutInflater
					.from(mContext)
					.inflate(
							R.layout.v_popup_calendar_time, null);
			RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
			final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_date_picker);
			TimePicker timePicker = (TimePicker) view.findViewById(R.id.tp_time_picker);

			if (isShowDataPicker) {
				datePicker.setVisibility(View.VISIBLE);
			} else {
				datePicker.setVisibility(View.GONE);
			}

			if (isShowTimePicker) {
				timePicker.setVisibility(View.VISIBLE);
			} else {
				timePicker.setVisibility(View.GONE);
			}

			if (maxDate != 0){
				datePicker.setMaxDate(maxDate);
			}

			if (minDate != 0){
				datePicker.setMinDate(minDate);
			}

			TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
			TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

			// 修改DatePicker的大小
			DatePickerUtil.resizePicker(mContext, datePicker, DensityUtils.getScreenW(mContext) / 7);
			// 修改时间选择器的大小
			DatePickerUtil.resizePicker(mContext, timePicker, DensityUtils.getScreenW(mContext) / 8);

			// Date changes keep the hour and minute already in currentTime; time changes read
			// year, month and day back from datePicker, so both pickers write into the one
			// Calendar.
			datePicker.init(currentTime.get(Calendar.YEAR), currentTime
					.get(Calendar.MONTH), currentTime
					.get(Calendar.DAY_OF_MONTH),
					new DatePicker.OnDateChangedListener() {
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							currentTime.set(year, monthOfYear, dayOfMonth);
						}
					});

			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(currentTime.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(currentTime.get(Calendar.MINUTE));
			timePicker
					.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
						public void onTimeChanged(TimePicker view,
								int hourOfDay, int minute) {
							currentTime.set(datePicker.getYear(), datePicker
									.getMonth(), datePicker.getDayOfMonth(),
									hourOfDay, minute);
						}
					});

			tvSubmit.setOnClickListener(clickListener);
			tvCancel.setOnClickListener(clickListener);
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.showAtLocation(rlRoot, Gravity.BOTTOM, 0, 0);
			// Taps on the popup's root area outside its children act like cancel: they restore the
			// snapshot and dismiss the popup.
			parent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					currentTime.setTimeInMillis(timeBeforePopup.getTimeInMillis());
					popupWindow.dismiss();
				}
			});
		} else {
			// Reopening reuses the existing content view, passing it and currentTime to
			// ChangeTimeView.setPickers before showing it again.
			ChangeTimeView.setPickers(popupWindow.getContentView(), currentTime);
			popupWindow.showAtLocation(rlRoot, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * One listener serves the time label and the popup's two buttons, chosen by view id. Cancel
	 * restores the snapshot, and submit writes currentTime, already changed by the pickers, into
	 * the label.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_time:
				triggerPopupWindow();
				break;
			case R.id.tv_cancel:
				currentTime.setTimeInMillis(timeBeforePopup.getTimeInMillis());
				popupWindow.dismiss();
				break;
			case R.id.tv_submit:
				tvTime.setText(formatter.format(currentTime.getTime()));
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 返回当前选择的时间
	 */
	public Calendar getCurrentTime() {
		// Returns the same Calendar the pickers change, not a copy, so while the popup is open it
		// may hold a value that has not been submitted.
		return currentTime;
	}
}
