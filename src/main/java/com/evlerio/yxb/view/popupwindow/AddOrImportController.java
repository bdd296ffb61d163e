/*
 * Inflates a two-option layout (add and import) into a DownPopupWindow and turns a tap on either
 * option into one abstract onClick(int) call for subclasses. The constructor wires the listeners
 * but does not initialise the window, so a caller must call one of the initWindow methods before
 * showing it. showWindow places the window at given coordinates, while show depends on an anchor
 * being set in the popup.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;

public abstract class AddOrImportController {

    private Context context;
    private LinearLayout llWindow;
    private DownPopupWindow downPopupWindow;

    public AddOrImportController(Context context) {
        this.context = context;
        llWindow = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.v_add_or_import, null);
        downPopupWindow = new DownPopupWindow(context, llWindow, false);
        setOnClickListener();
    }

    public void initWindow() {
        downPopupWindow.initPopupWindow();
    }
    public void initWindow(int height, int width) {
        downPopupWindow.initPopupWindow(height, width);
    }
    /**
     * Runs from the constructor; noDoubleClickListener is already set here because field
     * initialisers run before the constructor body.
     */
    private void setOnClickListener() {
        llWindow.findViewById(R.id.tv_add).setOnClickListener(noDoubleClickListener);
        llWindow.findViewById(R.id.tv_import).setOnClickListener(noDoubleClickListener);
    }

    /**
     * 在activity上方显示
     * @param viewParent
     * @param gravity
     * @param x
     * @param y
     */
    public void showWindow(View viewParent, int gravity, int x, int y) {
        downPopupWindow.showAtLocation(viewParent, gravity, x, y);
    }
    public void show() {
        downPopupWindow.showAsDefine();
    }

    public abstract void onClick(int item);

    /**
     * 为了解决多次触发点击事件的问题
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            // Closes the window first, then reports 1 for tv_add or 2 for tv_import; any other id
            // only closes the window.
            downPopupWindow.dismiss();
            if (v.getId() == R.id.tv_add) {
                AddOrImportController.this.onClick(1);
            } else if(v.getId() == R.id.tv_import) {
                AddOrImportController.this.onClick(2);
            }
        }
    };
}
