/*
 * Keeps an amount field in money shape as the user types. afterTextChanged runs format over the
 * whole text and, only when the result differs, replaces the text in place while a flag blocks its
 * own re-entry, then moves the cursor to the end.
 */
package com.evlerio.yxb.view.textwatcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入框的格式守护：只留数字和一个小数点，小数最多两位，去掉多余的前导 0，
 * 以小数点开头时补 0。例如 "00.5" -> "0.5"，"007" -> "7"，".5" -> "0.5"，"1.234" -> "1.23"。
 * 改写后光标放到末尾。
 */
public class AmountEditTextWatcher implements TextWatcher {

    private static final int DECIMAL_DIGITS = 2;

    private EditText editText;
    /** 自己改写文字时会再次触发回调，此标记避免重入 */
    private boolean selfChanging;

    public AmountEditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (selfChanging) {
            return;
        }
        String text = s.toString();
        String formatted = format(text);
        if (!formatted.equals(text)) {
            // replace() fires afterTextChanged again at once; the flag makes that nested call
            // return instead of formatting a second time.
            selfChanging = true;
            s.replace(0, s.length(), formatted);
            selfChanging = false;
            if (editText != null) {
                editText.setSelection(editText.getText().length());
            }
        }
    }

    /** 按金额格式整理输入的文字 */
    static String format(String text) {
        // Empty input, or input with no digit and no point, gives an empty string.
        StringBuilder sb = new StringBuilder();
        int dot = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                // dot is the index of the kept point, so the length minus dot is one more than the
                // decimals kept: with "1.23" kept, 4 minus 1 is 3, above 2, so every further digit
                // is dropped.
                if (dot >= 0 && sb.length() - dot > DECIMAL_DIGITS) {
                    continue;
                }
                sb.append(c);
            } else if (c == '.' && dot < 0) {
                dot = sb.length();
                sb.append(c);
            }
        }
        // 前导 0 只留一个（"0.x" 中的 0 保留）
        while (sb.length() > 1 && sb.charAt(0) == '0' && sb.charAt(1) != '.') {
            sb.deleteCharAt(0);
            if (dot > 0) {
                dot--;
            }
        }
        // The loop above never leaves a point first, so this fires only when the first kept
        // character was a point, as in "a.5", which becomes "0.5".
        if (sb.length() > 0 && sb.charAt(0) == '.') {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
