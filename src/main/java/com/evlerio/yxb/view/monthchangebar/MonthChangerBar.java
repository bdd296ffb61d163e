/*
 * A bar with previous and next image buttons around a text label, inflated from a layout, that
 * steps either a Month or a Date. The caller chooses the mode by calling one of the
 * initAndUpdateView overloads after inflation has found the child views. A click goes to
 * monthEvent or dateEvent, which step the entity, rewrite the label through update and then notify
 * the OnMonth or OnDate listener. If both entities are set, clicks follow the Month and update
 * refuses to change the label.
 */
package com.evlerio.yxb.view.monthchangebar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;

import java.util.Calendar;

/**
 * 月份切换控件
 */
public class MonthChangerBar extends LinearLayout implements View.OnClickListener{

	private static final String TAG = "MonthChangerBar";
	private ImageView preBtn;
	private ImageView nextBtn;
	private RelativeLayout relativeLayout;
	private TextView mText;
	private Context context;
	private Month month;
	private Date date;
	private OnMonth onMonth;
	private OnDate onDate;

	/**
	 * Shows a highlight background on press and white on release; it returns false so the click
	 * listener still receives the event.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				v.setBackgroundColor(getResources().getColor(R.color.c_magor_layout_bg));
			}else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundColor(getResources().getColor(R.color.c_white));
			}
			return false;
		}
	};

	public MonthChangerBar(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.calendar_mothchange_view,this,true);
		// This constructor is not inflated from XML, so nothing else would call onFinishInflate;
		// it is called here so the child views are found and wired. The attribute constructor
		// relies on the framework calling it after XML inflation.
		onFinishInflate();
	}

	public MonthChangerBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.calendar_mothchange_view,this,true);
	}

	/**
	 * 月点击事件切换
	 */
	@Override
	public void onClick(View v) {
		// With no listener set, a click is only logged.
		if(onMonth == null && onDate == null){
			Log.e(TAG,"请确认已经调用了initAndUpdateView()?");
		}else if (month != null){
			monthEvent(v);
		}else if (date != null){
			dateEvent(v);
		}

	}

	// 布局内的监听事件设置
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The ids belong to the inflated layout, and mText must be found here before any
		// initAndUpdateView or update call uses it.
		preBtn = (ImageView) findViewById(R.id.imv_pre_month);
		nextBtn = (ImageView) findViewById(R.id.imv_next_month);
		mText = (TextView) findViewById(R.id.tv_current_month);
		preBtn.setOnClickListener(this);
		preBtn.setOnTouchListener(touchListener);
		nextBtn.setOnClickListener(this);
		nextBtn.setOnTouchListener(touchListener);
		mText.setOnClickListener(this);
		mText.setOnTouchListener(touchListener);
		relativeLayout = (RelativeLayout) findViewById(R.id.rl_month);

	}

	/**
	 * update the date view
	 */
	private void update() {
		// Having both entities set is treated as an error: it is logged and the label is left as
		// it was.
		if (month != null && date != null){
			Log.e(TAG,"不能同时初始化两个数据实体（Month/Date）!!");
		}else {
			if (month != null){
				// No zero padding, so a single-digit month is shown as one digit.
				String text = month.getYear() + "-" + month.getMonth();
				mText.setText(text);
			}else if (date != null){
				// Calendar.MONTH is zero-based, hence the +1 for display.
				String text = date.getCalendar().get(Calendar.YEAR) + "-"
						+ (date.getCalendar().get(Calendar.MONTH)+1) + "-"
						+ date.getCalendar().get(Calendar.DATE);
				mText.setText(text);
			}
		}
	}

	public ImageView getPreBtn() {
		return preBtn;
	}

	public ImageView getNextBtn() {
		return nextBtn;
	}

	public Month getCurrentMonth() {
		return month;
	}

	public Date getCurrentDate() {
		return date;
	}

	public RelativeLayout getRelativeLayout() {
		return relativeLayout;
	}

	public TextView getmText() {
		return mText;
	}



	/*
	 * ===============================================
	 * Month method
	 * ===============================================
	 *
	 */

	/**
	 *
	 * 初始化控件，必须使用
	 * @param month
	 * @param onMonth
     */
	public void initAndUpdateView(Month month, OnMonth onMonth) {
		// Does not clear a Date set earlier, so calling both overloads leaves both set and update
		// then refuses to refresh; month must be non-null or building the text fails.
		this.month = month;
		this.onMonth = onMonth;
		String text = month.getYear() + "-" + month.getMonth();
		mText.setText(text);
	}

	/**
	 * 修改数据实体并更新view
	 * @param month
     */
	public void updateMonthAndView(Month month){
		// Replaces the entity but keeps the listener passed to initAndUpdateView.
		this.month = month;
		String text = month.getYear() + "-" + month.getMonth();
		mText.setText(text);
	}

	/**
	 * 根据当前的数据实体更新自己
	 * @param v
	 */
	private void monthEvent(View v){
		// For the arrows the order is step, refresh the label, then notify, so the listener gets
		// the already-moved Month; a label click notifies without stepping.
		switch (v.getId()) {
			case R.id.imv_pre_month:
				month.goToPreMonth();
				update();
				onMonth.onPreMonth(month);
				break;
			case R.id.tv_current_month:
				onMonth.onMonthTextClick(month);
				break;
			case R.id.imv_next_month:
				month.goToNextMonth();
				update();
				onMonth.onNextMonth(month);
				break;
			default:
				break;
		}
	}

	/*
	 * ===============================================
	 * Date method
	 * ===============================================
	 *
	 */

	/**
	 *
	 * 初始化控件，必须使用
	 * @param date
	 * @param onDate
	 */
	public void initAndUpdateView(Date date, OnDate onDate) {
		// The same null, ordering and mixing rules as the Month overload apply.
		this.onDate = onDate;
		this.date = date;
		String text = date.getCalendar().get(Calendar.YEAR) + "-"
				+ (date.getCalendar().get(Calendar.MONTH)+1) + "-"
				+ date.getCalendar().get(Calendar.DATE);
		mText.setText(text);
	}

	/**
	 * 修改数据实体并更新view
	 * @param date
	 */
	public void updateDateAndView(Date date){
		this.date = date;
		String text = date.getCalendar().get(Calendar.YEAR) + "-"
				+ (date.getCalendar().get(Calendar.MONTH)+1) + "-"
				+ date.getCalendar().get(Calendar.DATE);
		mText.setText(text);
	}

	/**
	 * 根据当前的数据实体更新自己
	 * @param v
	 */
	private void dateEvent(View v){
		// Reuses the month button ids, so in this mode the arrows step by one day; listeners
		// receive the Date's live Calendar.
		switch (v.getId()) {
			case R.id.imv_pre_month:
				date.goToPreDate();
				update();
				onDate.onPreDate(date.getCalendar());
				break;
			case R.id.tv_current_month:
				onDate.onDateTextClick(date.getCalendar());
				break;
			case R.id.imv_next_month:
				date.goToNextDate();
				update();
				onDate.onNextDate(date.getCalendar());
				break;
			default:
				break;
		}
	}

}
