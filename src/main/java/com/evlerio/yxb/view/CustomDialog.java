/*
 * Builds a title-less dialog whose content is always the inflated alert_dialog layout: each
 * constructor requests no title, then inflates that layout, keeps references to its title,
 * message, input field and two buttons, and installs it as content. The public setContentView
 * overloads are empty, so callers can only shape the dialog through the setters and getters. These
 * fill texts, hints and tags, switch to input mode and attach click listeners to the two buttons.
 */
package com.evlerio.yxb.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;

public class CustomDialog extends Dialog {

	private TextView tvTitle;
	private TextView tvContent;
	private EditText etContent;
	// 占位按钮 但是未被使用
	private LinearLayout llSure;

	private TextView positive;
	private TextView negative;

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		// The no-title feature has to be requested before any content is set, which is why it
		// comes before setCustomDialog in every constructor.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCustomDialog(context);
	}

	public CustomDialog(Context context) {
		super(context, R.style.dialog);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCustomDialog(context);
	}

	protected CustomDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCustomDialog(context);
	}

	private void setCustomDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.alert_dialog, null, false);
		tvTitle = (TextView) view.findViewById(R.id.tv_alert_dialog_title);
		tvContent = (TextView) view.findViewById(R.id.tv_alert_dialog_content);
		etContent = (EditText) view.findViewById(R.id.et_alert_dialog_content);
		llSure = (LinearLayout) view.findViewById(R.id.ll_alert_dialog);

		positive = (TextView) view
				.findViewById(R.id.tv_alert_dialog_sure);
		negative = (TextView) view.findViewById(R.id.tv_alert_dialog_cancel);

		// The superclass method is called directly because this class's own setContentView
		// overloads discard their arguments.
		super.setContentView(view);
	}

	@Override
	public void setContentView(int layoutResID) {
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
	}

	@Override
	public void setContentView(View view) {
	}

	/**
	 * Input mode hides the static message and shows the edit field; nothing in this class switches
	 * back.
	 */
	public void setInputModel() {
		tvContent.setVisibility(View.GONE);
		etContent.setVisibility(View.VISIBLE);
	}

	public View getEditText() {
		return etContent;
	}

	public View getPositive() {
		return positive;
	}

	public View getNegative() {
		return negative;
	}

	public void setTitleText(String str) {
		if (str == null)
			str = "";
		tvTitle.setText(str);
	}

	public void setEtContentHint(String str) {
		if (str == null)
			str = "";
		etContent.setHint(str);
	}

	public void setEtContent(String str) {
		etContent.setText(str);
		// Places the cursor after the last character, e.g. text "abc" gives selection index 3.
		etContent.setSelection(etContent.getText().length());
	}
	public void setPositiveText(String str) {
		if (str == null)
			str = "";
		positive.setText(str);
	}

	public void setNegativeText(String str) {
		if (str == null)
			str = "";
		negative.setText(str);
	}
	
	/**
	 * 设置两个Button的Tag
	 * 
	 * @param str
	 */
	public void setTag(String str) {
		if (str == null)
			str = "";
		// Both buttons carry the same tag, so either click listener can read it back with getTag.
		positive.setTag(str);
		negative.setTag(str);
	}

	public void setOnPositiveListener(View.OnClickListener listener) {
		positive.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		negative.setOnClickListener(listener);
	}
}
