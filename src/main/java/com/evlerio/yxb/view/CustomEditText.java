package com.evlerio.yxb.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evlerio.yxb.view.textwatcher.BaseTextWatcher;

/**
 * An EditText that hands itself to the BaseTextWatcher added to it, so the watcher can reach the
 * field it watches.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (watcher instanceof BaseTextWatcher) {
            ((BaseTextWatcher) watcher).setCustomEditText(this);
        }
        super.addTextChangedListener(watcher);
    }
}
