/*
 * Base for TextWatcher classes that work on a CustomEditText. The field can be set through the
 * constructor or later through the setter, so subclasses must allow for it being null.
 */
package com.evlerio.yxb.view.textwatcher;

import android.text.TextWatcher;

import com.evlerio.yxb.view.CustomEditText;

public abstract class BaseTextWatcher implements TextWatcher{
    protected CustomEditText mCustomEditText;

    public BaseTextWatcher(CustomEditText mCustomEditText) {
        this.mCustomEditText = mCustomEditText;
    }

    public BaseTextWatcher() {
    }

    public CustomEditText getCustomEditText() {
        return mCustomEditText;
    }

    public void setCustomEditText(CustomEditText mCustomEditText) {
        this.mCustomEditText = mCustomEditText;
    }
}
