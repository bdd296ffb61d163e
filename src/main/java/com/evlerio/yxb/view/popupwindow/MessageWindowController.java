/*
 * Shows a small menu popup with two entries, sized by default or by the given width and height. A
 * tap on either entry dismisses the window first and then reports 1 for tv_chat or 2 for
 * tv_announce through the abstract onClick. Both constructors initialise the window, so show or
 * showWindow can be called right away.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;

public abstract class MessageWindowController {

    private DownPopupWindow downPopupWindow;
    private Context context;
    private LinearLayout llWindow;
    private boolean windowInitialized;
    /**
     * Dismisses the window before the callback, so the callback runs with the menu already closed.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            downPopupWindow.dismiss();
            // Taps on other views only dismiss the window.
            switch (v.getId()){
                case R.id.tv_chat:
                    MessageWindowController.this.onClick(1);
                    break;
                case R.id.tv_announce:
                    MessageWindowController.this.onClick(2);
                    break;
            }
        }
    };


    public MessageWindowController(Context context) {
        this.context = context;
        llWindow = ((LinearLayout) LayoutInflater.from(context).inflate(R.layout.v_window_message, null));
        downPopupWindow = new DownPopupWindow(context, llWindow,false);
        setOnClickListener();
        downPopupWindow.initPopupWindow();
        windowInitialized = true;
    }
    /**
     * w and h are passed to initPopupWindow to size the window.
     */
    public  MessageWindowController(Context context,int w, int h) {
        this.context = context;
        llWindow = ((LinearLayout) LayoutInflater.from(context).inflate(R.layout.v_window_message, null));
        downPopupWindow = new DownPopupWindow(context, llWindow,false);
        setOnClickListener();
        downPopupWindow.initPopupWindow(w,h);
        windowInitialized = true;
    }

    /**
     * Both constructors already initialise the window, so this has no further effect.
     */
    public void initWindow(){
        if (windowInitialized) {
            return;
        }
        downPopupWindow.initPopupWindow();
        windowInitialized = true;
    }

    private void setOnClickListener() {
        llWindow.findViewById(R.id.tv_chat).setOnClickListener(noDoubleClickListener);
        llWindow.findViewById(R.id.tv_announce).setOnClickListener(noDoubleClickListener);
    }

    /**
     * Places the window at an offset within the given parent; show uses the window's own default
     * position.
     */
    public void showWindow(View viewParent, int gravity, int x, int y) {
        downPopupWindow.showAtLocation(viewParent,gravity,x,y);
    }

    public void show() {
        downPopupWindow.showAsDefine();
    }

    public abstract void onClick(int buttonID);


}
