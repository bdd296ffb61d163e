/*
 * Inflates a three-option client detail layout (share, share public, edit) into a DownPopupWindow
 * and turns a tap into an abstract onClick(int) with 1, 2 or 3. Both constructors also initialise
 * the window and set a flag, so initWindow cannot add the content view to the popup a second time.
 * showWindow places the window at given coordinates, while show depends on an anchor being set in
 * the popup.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;

public abstract class ClientDetailWindowController {

    private Context context;
    private LinearLayout llWindow;
    private DownPopupWindow downPopupWindow;
    private boolean windowInitialized;

    /**
     * Both constructors already initialise the window. Calling initWindow afterwards has no
     * further effect.
     */
    public ClientDetailWindowController(Context context) {
        this.context = context;
        llWindow = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.v_window_client_detail, null);
        downPopupWindow = new DownPopupWindow(context, llWindow, false);
        setOnClickListener();
        downPopupWindow.initPopupWindow();
        windowInitialized = true;
    }

    /**
     * @param context
     * @param width
     * @param height
     **/
    public ClientDetailWindowController(Context context, int width, int height) {
        this.context = context;
        llWindow = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.v_window_client_detail, null);
        downPopupWindow = new DownPopupWindow(context, llWindow, false);
        setOnClickListener();
        // Width and height are passed in that order; DownPopupWindow applies the width but
        // replaces the height with its own fixed or wrap-content rule.
        downPopupWindow.initPopupWindow(width, height);
        windowInitialized = true;
    }

    public void initWindow() {
        // Guards against a second initPopupWindow call, which would add llWindow to the window's
        // parent layout again.
        if (windowInitialized) {
            return;
        }
        downPopupWindow.initPopupWindow();
        windowInitialized = true;
    }

    private void setOnClickListener() {
        llWindow.findViewById(R.id.tv_share).setOnClickListener(noDoubleClickListener);
        llWindow.findViewById(R.id.tv_share_public).setOnClickListener(noDoubleClickListener);
        llWindow.findViewById(R.id.tv_edit).setOnClickListener(noDoubleClickListener);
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
            // Closes the window before reporting; ids other than the three options produce no
            // callback.
            downPopupWindow.dismiss();
            if (v.getId() == R.id.tv_share) {
                ClientDetailWindowController.this.onClick(1);
            } else if(v.getId() == R.id.tv_share_public) {
                ClientDetailWindowController.this.onClick(2);
            }else if(v.getId() == R.id.tv_edit) {
                ClientDetailWindowController.this.onClick(3);
            }
        }
    };
}
