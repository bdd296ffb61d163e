/*
 * Wraps the given RadioGroup in a DownPopupWindow, created once in the constructor with false as
 * its third argument. showWindow refuses a null anchor by logging an error and returning.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioGroup;

import com.evlerio.yxb.util.Log;

import java.util.List;

public class RadioGroupController  {
    private RadioGroup radioGroup;
    private Context context;
    private DownPopupWindow downPopupWindow;
    private List<String> items;
    private int windowBackGround;
    private View achor;

    public RadioGroupController(@NonNull Context context, @NonNull RadioGroup radioGroup, View achor) {
        this.radioGroup = radioGroup;
        this.context = context;
        this.achor = achor;

        init();
    }

    private void init(){
        // The RadioGroup passed to the constructor is handed to the popup here, so the popup
        // exists before any showWindow call.
        downPopupWindow = new DownPopupWindow(context,radioGroup,false);
    }

    public void showWindow(View anchor){
        if(anchor==null){
            Log.e("showWindow() -->downPopupWindow没有初始化锚点，打开失败，确认参数anchor不为null！");
            return;
        }
    }

}
