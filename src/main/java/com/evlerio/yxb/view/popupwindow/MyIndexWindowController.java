/*
 * Shows a full-width popup with four period entries, a cancel entry and a backdrop view. Every tap
 * first dismisses the window. The period entries then report 0 to 3 through OnDismiss.onSubmit,
 * and cancel reports onCancel.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;

public class MyIndexWindowController {

    private DownPopupWindow downPopupWindow;
    private OnDismiss onDismiss;

    /**
     * onDismiss must not be null, because every entry tap calls it.
     */
    public MyIndexWindowController(Context context, OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
        FrameLayout llAsk = ((FrameLayout) LayoutInflater.from(context).inflate(R.layout.v_my_index_popupwindow, null));
        downPopupWindow = new DownPopupWindow(context,llAsk,false);
        TextView tvThisWeek = (TextView) llAsk.findViewById(R.id.tv_this_week);
        TextView tvThisMonth = (TextView) llAsk.findViewById(R.id.tv_this_month);
        TextView tvThisSeason = (TextView) llAsk.findViewById(R.id.tv_this_season);
        TextView tvThisYear = (TextView) llAsk.findViewById(R.id.tv_this_year);
        TextView tvCancel = (TextView) llAsk.findViewById(R.id.tv_cancel);
        View back70 = llAsk.findViewById(R.id.view_back_70);
        tvThisWeek.setOnClickListener(noDoubleClickListener);
        tvThisMonth.setOnClickListener(noDoubleClickListener);
        tvThisSeason.setOnClickListener(noDoubleClickListener);
        tvThisYear.setOnClickListener(noDoubleClickListener);
        tvCancel.setOnClickListener(noDoubleClickListener);
        back70.setOnClickListener(noDoubleClickListener);
        downPopupWindow.initPopupWindow();
        // The width is forced to match the parent after init.
        downPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        downPopupWindow.showAtLocation(parent,gravity,x,y);
    }

    /**
     * The field initializer runs before the constructor body, so this listener is already set when
     * the views are given it.
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            downPopupWindow.dismiss();
            // The backdrop view has no case, so tapping it only dismisses the window.
            switch (v.getId()){
                case R.id.tv_cancel:
                    onDismiss.onCancel();
                    break;
                case R.id.tv_this_week:
                    onDismiss.onSubmit(0);
                    break;
                case R.id.tv_this_month:
                    onDismiss.onSubmit(1);
                    break;
                case R.id.tv_this_season:
                    onDismiss.onSubmit(2);
                    break;
                case R.id.tv_this_year:
                    onDismiss.onSubmit(3);
                    break;
            }
        }
    };

    /**
     * onSubmit ids are 0 for week, 1 for month, 2 for season and 3 for year.
     */
    public interface OnDismiss {
        void onCancel();
        void onSubmit(int id);
    }

}
