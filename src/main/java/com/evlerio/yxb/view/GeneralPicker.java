/*
 * Hosts a NumberPicker between two labels, above cancel and submit buttons, and reports picks
 * through OnChangeListener. attachData fills the picker from DataHolder names and sets current to
 * the row shown. Scrolling updates current and notifies the listener, and submit hands current
 * back. setOnChangeListener has to be called for value changes to be watched, since it is what
 * installs the picker's change listener.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evlerio.yxb.R;

/**
 * 通用选择器 左边选择框 右边选择框 中间选择框 以及确认取消的按钮
 * 
 */
public class GeneralPicker extends LinearLayout implements View.OnClickListener {

	private OnChangeListener onChangeListener;

	private TextView tvLeft;
	private TextView tvRight;
	private TextView tvSubmit;
	private TextView tvCancel;

	private NumberPicker numberPicker;
	private DataHolder[] datas;
	private DataHolder current;

	/**
	 * 通用数据持有者
	 * 
	 * String id;数据ID String name;显示名称
	 * 
	 * 
	 */
	public static class DataHolder {
		String id;
		String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	public interface OnChangeListener {
		public void onPickedItemChanged(DataHolder holder);
		
		public void onCancel();
		
		public void onSubmit(DataHolder holder);
	}

	public GeneralPicker(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.v_general_picker, this,
				true);

		// The layout is inflated into this view, so the child lookups in onFinishInflate are run
		// right after inflating.
		onFinishInflate();
	}

	public GeneralPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.v_general_picker, this,
				true);

		onFinishInflate();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();

		tvLeft = (TextView) findViewById(R.id.tv_left);
		tvRight = (TextView) findViewById(R.id.tv_right);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvSubmit = (TextView) findViewById(R.id.tv_submit);

		numberPicker = (NumberPicker) findViewById(R.id.np_pick);

		tvCancel.setOnClickListener(this);
		tvSubmit.setOnClickListener(this);
	}

	/**
	 * 设置两边文本域的内容
	 * 
	 * @param left
	 * @param right
	 */
	public void setLeftAndRight(String left, String right) {
		if (left == null)
			left = "";
		if (right == null)
			right = "";

		// Both labels get 18px per character of the longer text, e.g. "From" and "To" give 72px
		// each.
		int width = Math.max(left.length() * 18, right.length() * 18); // 两侧取相同宽度

		tvLeft.setText(left);
		tvLeft.setWidth(width);

		tvRight.setText(right);
		tvRight.setWidth(width);
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
		setOnChangedListener(); // 不会被监听到 如果没有这个属性
	}

	/**
	 * 会保持当前保存的对象
	 * 
	 * @param datas
	 */
	public void attachData(DataHolder[] datas) {
		this.datas = datas;
		
		String[] texts = new String[datas.length];
		for (int i = 0; i < datas.length; i++) {
			texts[i] = datas[i].name;
		}
		
		// The picker is moved to its first row before the range changes, so current below starts
		// from that row.
		numberPicker.setValue(0);
		// 点开的时候未必是第一个
		numberPicker.setMinValue(0);
		
		// The display array must cover the range at every step. Growing from 3 to 5 items sets the
		// longer array before the max rises to 4, while shrinking from 5 to 3 lowers the max to 2
		// before the shorter array goes in.
		if ((datas.length - 1) > numberPicker.getMaxValue()) {
			numberPicker.setDisplayedValues(texts);
			numberPicker.setMaxValue(datas.length - 1);
		}
		else {
			numberPicker.setMaxValue(datas.length - 1);
			numberPicker.setDisplayedValues(texts);
		}
		current = datas[numberPicker.getValue()];
	}

	private void setOnChangedListener() {
		numberPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						if (onChangeListener != null) {
							// Because the minimum is 0, the picker value is used directly as an
							// index into datas.
							onChangeListener.onPickedItemChanged(datas[newVal]); // 更新中间picker的值
							current = datas[newVal];
						}
					}
				});
	}

	/**
	 * 不允许拖动其他的view 面板会出现异常
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes any touch no child handled, so it is not passed on to the
		// parent's own handling.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Neither button hides the picker; with no listener set, clicks do nothing.
		switch (v.getId()) {
		case R.id.tv_cancel:
			if (onChangeListener != null)
				onChangeListener.onCancel();
			break;
		case R.id.tv_submit:
			if (onChangeListener != null)
				onChangeListener.onSubmit(current);
			break;
		}
	}
}
