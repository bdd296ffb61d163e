/*
 * Shows a DatePicker with submit and cancel buttons inside a DownPopupWindow and keeps one Date
 * object in step with the picker. The constructor builds the layout first and only then seeds the
 * picker, since initDatePicker needs the picker that initLayout creates. Every date change is
 * written into the held Date, and submit hands that same object to the OnClick callback before
 * dismissing. Cancel calls onCancel, while tapping the outer parent view dismisses without any
 * callback.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.view.monthchangebar.Date;
import com.evlerio.yxb.view.popupwindow.DownPopupWindow;

import java.util.Calendar;

/**
 * @description 自定义日期选择器弹窗
 * 
 */
public class DatePickerDial {

	private TextView tvSubmit;
	private TextView tvCancel;
	private DatePicker datePicker;

	private DownPopupWindow downPopupWindow;

	private OnClick onClick;

	private Date date;
	
	public interface OnClick {
		public void onCancel();

		public void onSubmit(Date date);
	}

	public DatePickerDial(Context context, Date date, OnClick onClick) {
		this.onClick = onClick;
		this.date = date;
		initLayout(context);
		initDatePicker(date);
	}

	/**
	 * 显示方法 参照 PopWindow 的菜单方法
	 * 
	 * @param parent
	 * @param gravity
	 * @param x
	 * @param y
	 */
	public void showWindow(View parent, int gravity, int x, int y) {
		downPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Replaces the held Date and re-seeds the picker; later changes go to the new object because
	 * the change listener reads the field when it runs.
	 */
	public void initDate(Date date) {
		this.date = date;
		initDatePicker(date);
	}

	/**
	 * 初始化所有的布局
	 * 
	 * @param context
	 */
	private void initLayout(Context context) {
		RelativeLayout llParent = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.v_calendar_choose_window, null);
		RelativeLayout parent = (RelativeLayout) llParent
				.findViewById(R.id.parent);

		downPopupWindow = new DownPopupWindow(context, llParent, false);
		downPopupWindow.initPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		datePicker = (DatePicker) llParent.findViewById(R.id.dp_date_picker);
		datePicker.setCalendarViewShown(false); // 关闭新版本的controller

		tvSubmit = (TextView) llParent.findViewById(R.id.tv_submit);
		tvCancel = (TextView) llParent.findViewById(R.id.tv_cancel);

		tvSubmit.setOnClickListener(onClickListener);
		tvCancel.setOnClickListener(onClickListener);

		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downPopupWindow.dismiss();
			}
		});
	}

	/**
	 * 初始化日期选择框
	 * 
	 * @param date
	 */
	private void initDatePicker(Date date) {
		// 转成相应的月
		datePicker.init(date.getCalendar().get(Calendar.YEAR), date.getCalendar().get(Calendar.MONTH),
				date.getCalendar().get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {

					@Override
					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Calendar months count from 0, so the picked month is shifted by one
						// before updateDate, e.g. March arrives as 2 and is passed as 3.
						DatePickerDial.this.date.updateDate(year, monthOfYear + 1, dayOfMonth);
					}
				});
	}

	/**
	 * 监听所有的 可点击按钮
	 * 
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel: // 取消
				onClick.onCancel();
				downPopupWindow.dismiss();
				break;
			case R.id.tv_submit:// 确认日期
				// The same Date instance that the change listener has been updating is passed out,
				// not a new one.
				onClick.onSubmit(date);
				downPopupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	};
}
