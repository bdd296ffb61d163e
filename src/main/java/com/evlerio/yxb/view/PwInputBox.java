/*
 * Compound input field: a ClearEditText with an underline view beneath it, inflated from
 * R.layout.pw_input_box into this layout. Nearly every public method forwards straight to the
 * inner edit text, so callers set text, hints, colors, length, input type and password masking
 * through this wrapper rather than through the child. Its only behavior of its own is the focus
 * listener set in initEdit, which swaps the underline image between blue and gray while the
 * underline is visible.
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

public class PwInputBox extends RelativeLayout {
    private Context context;
    private ClearEditText inputBoxEditText;

    private View inputBoxUnderLine;
    private RelativeLayout layoutEdit;

    public PwInputBox(Context context) {
        super(context);
        this.context = context;
        initEdit();
    }

    public PwInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initEdit();
    }

    public PwInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initEdit();
    }

    private void initEdit() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns the root, so
        // layoutEdit is this PwInputBox itself and the cast to RelativeLayout holds.
        layoutEdit = (RelativeLayout) inflater.inflate(R.layout.pw_input_box, this);
        inputBoxEditText = (ClearEditText) layoutEdit.findViewById(R.id.input_box_edit_text);
        inputBoxUnderLine = layoutEdit.findViewById(R.id.input_box_under_line);
        inputBoxEditText.setOnEtFocusChangeListener(new ClearEditText.OnEtFocusChangeListener() {
            @Override
            public void onEtFocusChange(View view, boolean hasFucus) {
                // A hidden underline keeps whatever image it last had; showing it later does not
                // recolor it until focus changes again.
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

    public void setText(String value) {
        inputBoxEditText.setText(value);
    }

    public String getText() {
        // Trims surrounding whitespace, so "  ab " comes back as "ab" even though getContentLength
        // reports 5 for the same content.
        return inputBoxEditText.getText().toString().trim();
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with a single length cap.
        inputBoxEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputType(int inputType) {
        inputBoxEditText.setInputType(inputType);
    }

    public void setHint(String hint) {
        inputBoxEditText.setHint(hint);
    }

    /**
     * Input type is applied in both branches; the flag only decides whether the field is enabled.
     */
    public void setEditText(boolean isEdible, int inputType) {
        if (isEdible) {
            inputBoxEditText.setEnabled(true);
            inputBoxEditText.setInputType(inputType);
        } else {
            inputBoxEditText.setEnabled(false);
            inputBoxEditText.setInputType(inputType);
        }
    }

    public void setViewPassword(boolean isViewPassword) {
        if (isViewPassword) {
            // A null transformation shows the raw characters; the password method masks them.
            inputBoxEditText.setTransformationMethod(null);
        } else {
            inputBoxEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    public void setTextColor(String textColor) {
        // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException on
        // an unknown string.
        inputBoxEditText.setTextColor(Color.parseColor(textColor));
    }

    public void setTextColor(int textColor) {
        inputBoxEditText.setTextColor(textColor);
    }

    public void setHintTextColor(String hintTextColor) {
        inputBoxEditText.setHintTextColor(Color.parseColor(hintTextColor));
    }

    public void setHintTextColor(int hintTextColor) {
        inputBoxEditText.setHintTextColor(hintTextColor);
    }

    public void getFocus() {
        // Focus is requested first so the soft keyboard opens for a focused field; flags of 0 add
        // no show modifiers.
        inputBoxEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) inputBoxEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputBoxEditText, 0);
    }

    public void setTextSize(int unlt, int size) {
        inputBoxEditText.setTextSize(unlt, size);
    }

    /**
     * Forwards to the inner edit text only; the container's own focusability is left as it was.
     */
    @Override
    public void setFocusable(boolean value) {
        inputBoxEditText.setFocusable(value);
    }

    public void setMarqueeRepeatLimit(int value) {
        inputBoxEditText.setMarqueeRepeatLimit(value);
    }

    public void setEms(int ems) {
        inputBoxEditText.setEms(ems);
    }

    public void setImeOPtions(int options) {
        inputBoxEditText.setImeOptions(options);
    }

    public void setSingleLine() {
        inputBoxEditText.setSingleLine();
    }

    public void setSelection(int start) {
        inputBoxEditText.setSelection(start);
    }

    public int getContentLength() {
        return inputBoxEditText.length();
    }

    public void drawableRight(int value) {

    }

    public void drawableLeft(int value) {
        // Before Lollipop the one-argument getDrawable is used; from Lollipop on the themed
        // overload is called with a null theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            inputBoxEditText.setDrawableLeft(context.getResources().getDrawable(value));
        } else {
            inputBoxEditText.setDrawableLeft(context.getResources().getDrawable(value, null));
        }
        inputBoxEditText.showDrawables();
    }

    public void showUnderline(boolean isShow) {
        if (isShow) {
            inputBoxUnderLine.setVisibility(View.VISIBLE);
        } else {
            inputBoxUnderLine.setVisibility(GONE);
        }
    }

    public EditText getInputBoxEditText() {
        // Returns the cached field, falling back to a fresh lookup by id when the field has not
        // been assigned.
        if (inputBoxEditText != null) {
            return inputBoxEditText;
        } else {
            return (ClearEditText) layoutEdit.findViewById(R.id.input_box_edit_text);
        }
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        // Null is ignored; watchers are added, not replaced, so each call stacks another listener.
        if (textWatcher != null) {
            inputBoxEditText.addTextChangedListener(textWatcher);
        }
    }

}
