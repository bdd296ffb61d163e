/*
 * A PopupWindow that wraps a caller's view in an inflated LinearLayout parent and is set up by one
 * of three initPopupWindow overloads before it is shown. The first call inflates the parent and
 * sets focus, outside touch, background, content and size; every call sets the view's layout
 * params and adds it to the parent. Height is wrap-content, or 60 percent of the screen height
 * when isHeightFixed is true. showAsDefine shows an optional background view and drops the window
 * under the anchor, which only the anchor overload sets; the inherited showAtLocation does not
 * need it.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.Log;

import org.kymjs.kjframe.utils.DensityUtils;

public class DownPopupWindow extends PopupWindow {

    private Context context;
    private View view;
    private LinearLayout parent = null;
    private View anchor;
    private View popupWindowBackground;
    /**
     * Share of the screen height used when the height is fixed.
     */
    private static final float POPUP_WINDOW_RATIO = 0.6f;
    private WindowManager.LayoutParams windowLayoutParams;
    private boolean isHeightFixed;


    public DownPopupWindow(Context context, View view, boolean isHeightFixed) {
        super(context);
        this.isHeightFixed = isHeightFixed;
        this.view = view;
        this.context = context;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    public void initPopupWindow(@NonNull View anchor, @Nullable View popupWindowBackground) {
        this.anchor = anchor;
        this.popupWindowBackground = popupWindowBackground;
        windowLayoutParams = new WindowManager.LayoutParams();
        // The parent layout is created and the window properties are set only on the first call;
        // later calls reuse them and only add the view.
        if (parent == null) {
            parent = (LinearLayout) View.inflate(context, R.layout.popup_window_parent_view, null);
            setFocusable(true);
            setOutsideTouchable(true);
            // An empty drawable, together with focusable and outside-touchable, lets touches
            // outside the window and the back key dismiss it.
            setBackgroundDrawable(new BitmapDrawable());
            setContentView(parent);
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            if (isHeightFixed) {
                // Rounds to the nearest pixel: for a screen height of 2001, 2001 × 0.6 = 1200.6,
                // plus 0.5 is 1201.1, cast to 1201.
                setHeight((int) (DensityUtils.getScreenH(context) * POPUP_WINDOW_RATIO + 0.5));
            } else {
                setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        // A view can have only one parent, so the view must not already be attached elsewhere;
        // this overload gives it MATCH_PARENT in both directions, while the others use
        // WRAP_CONTENT.
        parent.addView(view);
    }

    public void initPopupWindow() {
        windowLayoutParams = new WindowManager.LayoutParams();
        if (parent == null) {
            parent = (LinearLayout) View.inflate(context, R.layout.popup_window_parent_view, null);
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new BitmapDrawable());
            setContentView(parent);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            if (isHeightFixed) {
                setHeight((int) (DensityUtils.getScreenH(context) * POPUP_WINDOW_RATIO + 0.5));
            } else {
                setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        parent.addView(view);
    }


    public void initPopupWindow(int width, int height) {
        windowLayoutParams = new WindowManager.LayoutParams();
        if (parent == null) {
            parent = (LinearLayout) View.inflate(context, R.layout.popup_window_parent_view, null);
            setFocusable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new BitmapDrawable());
            setContentView(parent);
            setWidth(width);
            // The height given here stays only until the next branch, which sets either the fixed
            // height or WRAP_CONTENT.
            setHeight(height);
            if (isHeightFixed) {
                setHeight((int) (DensityUtils.getScreenH(context) * POPUP_WINDOW_RATIO + 0.5));
            } else {
                setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        parent.addView(view);
    }

    public void showAsDefine() {
        // The optional background view is made visible before the window drops down.
        if (popupWindowBackground != null) {
            popupWindowBackground.setVisibility(View.VISIBLE);
        }

        if (anchor != null) {
            showAsDropDown(anchor);
        } else {
            Log.e("打开弹窗失败，确认调用了initPopupWindow()?!!");
        }
    }


    public boolean isHeightFixed() {
        return isHeightFixed;
    }

    public View getView() {
        return view;
    }
}
