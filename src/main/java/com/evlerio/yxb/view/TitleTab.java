/*
 * RadioGroup subclass adding no behavior; both constructors just forward to the superclass.
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class TitleTab extends RadioGroup {
    public TitleTab(Context context) {
        super(context);
    }

    public TitleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
