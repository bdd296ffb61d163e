/*
 * Combines a ClearEditText and an underline view, inflated from component_input_box into this
 * layout, as one input box. Each constructor inflates the children and registers a focus callback
 * on the field that shows the blue underline image while it has focus and the gray one otherwise.
 * The public methods forward to the inner field, and getText trims the result.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evlerio.yxb.R;

public class UnderLineInputBox extends RelativeLayout{
	
	private Context context;
	private ClearEditText inputBoxEditText;
	private View inputBoxUnderLine;
	private RelativeLayout layoutEdit;
	
	public UnderLineInputBox(Context context) {
		super(context);
		this.context = context;
		initEdit();
	}
	
	public UnderLineInputBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initEdit();
	}
	
	public UnderLineInputBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initEdit();
	}
	
	private void initEdit(){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a non-null root, inflate attaches the layout to this view and returns this view, so
		// layoutEdit is the box itself.
		layoutEdit = (RelativeLayout)inflater.inflate(R.layout.component_input_box, this);
		inputBoxEditText = (ClearEditText)layoutEdit.findViewById(R.id.input_box_edit_text);
		inputBoxUnderLine = layoutEdit.findViewById(R.id.input_box_under_line);
		inputBoxEditText.setOnEtFocusChangeListener(new ClearEditText.OnEtFocusChangeListener() {
			
			@Override
			public void onEtFocusChange(View v, boolean hasFucus) {
				if (hasFucus) {
					inputBoxUnderLine.setBackgroundResource(R.mipmap.et_under_line_blue);
				} else {
					inputBoxUnderLine.setBackgroundResource(R.mipmap.et_under_line_gray);
				}
			}
		});
	}
	
	/**设置EditText 的内容
	 * @param text
	 */
	public void setText(String text){
		inputBoxEditText.setText(text);
	}
	
	/**获取EditText 的文本内容（去掉首尾空白）
	 */
	public String getText(){
		// Leading and trailing whitespace is dropped, so "  ab " comes back as "ab" and a field
		// holding only spaces gives an empty string.
		return inputBoxEditText.getText().toString().trim();
	}
	
	/**设置EditText 的最大输入长度
	 * @param length
	 */
	public void setMaxLength(int length){
		// Replaces every filter on the field with this single length filter.
		InputFilter[] filters = {new InputFilter.LengthFilter(length)};
		inputBoxEditText.setFilters(filters);
	}
	
	/**设置输入法类型
	 * @param type
	 */
	public void setInputType(int type){
		inputBoxEditText.setInputType(type);
	}
	
	/**设置默认显示文字
	 * @param hint
	 */
	public void setHint(String hint){
		inputBoxEditText.setHint(hint);
	}
	
	/**设置文本是否可编辑
	 * @param enable
	 * @param inputType
	 */
	public void setEditText(boolean enable, int inputType){
		// Both branches apply inputType; only the enabled state differs.
		if(enable){
			inputBoxEditText.setEnabled(true);
			inputBoxEditText.setInputType(inputType);
		}else{
			inputBoxEditText.setEnabled(false);
			inputBoxEditText.setInputType(inputType);
		}
	}
	
	/**设置密码是否可显示
	 * @param isSee
	 */
	public void setViewPassword(boolean isSee){
		if(isSee){
			// A null transformation shows the plain characters, while the password method masks
			// them.
			inputBoxEditText.setTransformationMethod(null);
		}else{
			inputBoxEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
	/**设置EditText 的字体颜色
	 * @param color
	 */
	public void setTextColor(String color){
		// Color.parseColor throws IllegalArgumentException for strings it cannot parse; the same
		// holds for setHintTextColor(String).
		inputBoxEditText.setTextColor(Color.parseColor(color));
	}
	
	/**设置EditText 的字体颜色
	 * @param color
	 */
	public void setTextColor(int color){
		inputBoxEditText.setTextColor(color);
	}
	
	/**设置EditText 的提示文字颜色
	 * @param color
	 */
	public void setHintTextColor(String color){
		inputBoxEditText.setHintTextColor(Color.parseColor(color));
	}
	
	/**设置EditText 的提示文字颜色
	 * @param color
	 */
	public void setHintTextColor(int color){
		inputBoxEditText.setHintTextColor(color);
	}
	
	/**获取焦点
	 * 
	 */
	public void getFocus(){
		inputBoxEditText.requestFocus();
	}
	
	/**设置字体大小
	 * @param dimensionUnit
	 * @param size
	 */
	public void setTextSize(int dimensionUnit, int size){
		inputBoxEditText.setTextSize(dimensionUnit, size);
	}
	
	/**设置是否可获取焦点
	 * @param focus
	 */
	@Override
	public void setFocusable(boolean focus){
		// Forwards to the inner field without calling super, so the container's own focusable
		// state is not changed by this call.
		inputBoxEditText.setFocusable(focus);
	}
	
	/**
	 * 如果ellipsize设置为marquee，此值设置跑马灯停止前重复的次数，如果为“-1”或者“MARQUEE_FOREVER”则无限
	 * @param marqueeLimit
	 */
	public void setMarqueeRepeatLimit(int marqueeLimit){
		inputBoxEditText.setMarqueeRepeatLimit(marqueeLimit);
	}
	
	/**
	 * 设置文本框宽度（以字符宽度为单位）
	 * @param ems
	 */
	public void setEms(int ems){
		inputBoxEditText.setEms(ems);
	}
	
	/**
	 * 设置输入法的动作选项
	 * @param imeOptions
	 */
	public void setImeOPtions(int imeOptions){
		inputBoxEditText.setImeOptions(imeOptions);
	}
	
	/**
	 * 设置单行，如果需要横向滚动请设置此项
	 */
	public void setSingleLine(){
		inputBoxEditText.setSingleLine();
	}
	
	/**
	 * 设置光标位置
	 * @param index
	 */
	public void setSelection(int index){
		// index must lie within the length of the field's current text, or EditText throws
		// IndexOutOfBoundsException.
		inputBoxEditText.setSelection(index);
	}
}
