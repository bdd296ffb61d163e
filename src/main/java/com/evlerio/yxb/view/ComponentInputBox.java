/*
 * Wraps a ClearEditText and an underline view in one reusable input box, inflated from a layout in
 * every constructor. Most public methods pass straight through to the edit text, so the wrapper
 * mainly adds the underline behaviour. While the underline is visible, a focus listener switches
 * it between a blue image on focus and a gray one off focus. getText returns the content trimmed,
 * while getContentLength counts the untrimmed characters.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.evlerio.yxb.R;

/**
 * 输入框组件
 *
 */
public class ComponentInputBox extends RelativeLayout {
    private ClearEditText inputBoxEditText;/* 输入框组件 */
    private View inputBoxUnderLine;/* 下划线 */
    private Context context;
    private RelativeLayout layoutEdit;/* 输入框整体 */

    public ComponentInputBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initEdit();
    }

    public ComponentInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initEdit();
    }

    public ComponentInputBox(Context context) {
        super(context);
        this.context = context;
        initEdit();
    }

    /**
     * 初始化控件
     */
    private void initEdit() {
        // 载入布局
        layoutEdit = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.component_input_box, this);
        // inflate with a non-null root attaches the layout to this view and returns that root, so
        // layoutEdit is this view itself and the cast holds.
        inputBoxEditText = (ClearEditText) layoutEdit.findViewById(R.id.input_box_edit_text);
        inputBoxUnderLine = layoutEdit.findViewById(R.id.input_box_under_line);
        inputBoxEditText.setOnEtFocusChangeListener(new ClearEditText.OnEtFocusChangeListener() {
            @Override
            public void onEtFocusChange(View v, boolean hasFucus) {

                // A hidden underline is not updated, so when it is shown again it keeps its last
                // image until the next focus change.
                if (inputBoxUnderLine.getVisibility() == View.VISIBLE) {
                    if (hasFucus) {
                        inputBoxUnderLine.setBackgroundResource(R.mipmap.et_under_line_blue);
                    } else {
                        inputBoxUnderLine.setBackgroundResource(R.mipmap.et_under_line_gray);
                    }
                }
            }
        });
    }

    /**
     * 设置内容
     *
     * @param str 文本框内容
     */
    public void setText(String str) {
        this.inputBoxEditText.setText(str);
    }

    /**
     * 获得内容
     *
     * @return str 返回文本框内容
     */
    public String getText() {
        // Leading and trailing spaces are removed: "  ab " comes back as "ab", even though
        // getContentLength reports 5.
        return this.inputBoxEditText.getText().toString().trim();
    }

    /**
     * 设置最大长度
     *
     * @param length 限定输入长度
     */
    public void setMaxLength(int length) {
        // Replaces every existing input filter with this one length filter.
        this.inputBoxEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * 设置输入类型
     *
     * @param type 内容
     */
    public void setInputType(int type) {
        this.inputBoxEditText.setInputType(type);
    }

    /**
     * @param str 设置文本框提示
     */
    public void setHint(String str) {
        this.inputBoxEditText.setHint(str);
    }

    /***
     * 设置输入框可编辑可不编辑
     * @param pass 是否可以编辑 true为可以 false为不可以
     */
    public void setEditText(boolean pass, int inputType) {
        // The given input type is applied whether editing is enabled or not.
        if (pass) {
            this.inputBoxEditText.setEnabled(true);
            this.inputBoxEditText.setInputType(inputType);
        } else {
            this.inputBoxEditText.setEnabled(false);
            this.inputBoxEditText.setInputType(inputType);
        }
    }

    /***
     * 设置是否显示文本内容
     * @param flag 是否显示 true为显示 false为不显示
     */
    public void setViewPassword(boolean flag) {
        if (flag) {
            // A null transformation shows the characters as typed; the password method masks them.
            this.inputBoxEditText.setTransformationMethod(null);
        } else {
            this.inputBoxEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    public void setTextColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        this.inputBoxEditText.setTextColor(Color.parseColor(color));
    }

    public void setTextColor(int color) {
        this.inputBoxEditText.setTextColor(color);
    }

    public void setHintTextColor(String color) {
        this.inputBoxEditText.setHintTextColor(Color.parseColor(color));
    }

    public void setHintTextColor(int color) {
        this.inputBoxEditText.setHintTextColor(color);
    }

    /**
     * 获取焦点，弹出键盘
     */
    public void getFocus() {
        this.inputBoxEditText.requestFocus();
        // Focus is requested first so that the keyboard opens for this field; flag 0 asks for no
        // special show mode.
        InputMethodManager imm = (InputMethodManager) inputBoxEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputBoxEditText, 0);
    }

    public void setTextSize(int unit, int size) {
        this.inputBoxEditText.setTextSize(unit, size);
    }

    @Override
    public void setFocusable(boolean flag) {
        this.inputBoxEditText.setFocusable(flag);
    }

    public void setMarqueeRepeatLimit(int repeatLimit) {
        this.inputBoxEditText.setMarqueeRepeatLimit(repeatLimit);
    }


    public void setEms(int ems) {
        this.inputBoxEditText.setEms(ems);
    }


    public void setImeOPtions(int setImeOptions) {
        this.inputBoxEditText.setImeOptions(setImeOptions);
    }

    public void setSingleLine() {
        this.inputBoxEditText.setSingleLine();
    }

    public void setSelection(int index) {
        this.inputBoxEditText.setSelection(index);
    }

    public int getContentLength() {
        return this.inputBoxEditText.length();
    }

    public void drawableLeft(int faceId) {
        // The one-argument getDrawable is used below API 21, and the themed two-argument form from
        // API 21 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.inputBoxEditText.setDrawableLeft(context.getResources().getDrawable(faceId));
        } else {
            this.inputBoxEditText.setDrawableLeft(context.getResources().getDrawable(faceId, null));
        }
        this.inputBoxEditText.showDrawables();
    }

    public void drawableRight(int faceId) {
    }

    public void showUnderline(boolean bPressed) {
        if (bPressed) {
            this.inputBoxUnderLine.setVisibility(VISIBLE);
        } else {
            this.inputBoxUnderLine.setVisibility(GONE);
        }
    }

    /**
     * @return the inputBoxEditText
     */
    public EditText getInputBoxEditText() {
        // If the field is not set yet, the edit text is looked up again in the inflated layout.
        if (inputBoxEditText != null) {
            return inputBoxEditText;
        } else {
            return (ClearEditText) layoutEdit.findViewById(R.id.input_box_edit_text);
        }
    }

    /**
     * 设置监听
     */
    public void setTextWatcher(TextWatcher watcher) {
        // A null watcher is skipped, and each call adds a watcher, so watchers added earlier keep
        // firing.
        if (watcher != null) {
            this.inputBoxEditText.addTextChangedListener(watcher);
        }
    }
}
