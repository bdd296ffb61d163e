/*
 * Builds a bottom operation menu: one row per given string, plus a cancel text and a backdrop
 * view, inside a full-width DownPopupWindow with the dialog animation. The constructor does all
 * set-up, so callers only call showAtLocation. Each tap closes the window first and then reports
 * through OnDismiss: a row gives onOperation with its position, cancel gives onCancel, and the
 * backdrop closes the window without any callback.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.YxbBaseAdapter;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;

import java.util.ArrayList;
import java.util.Arrays;

public class ButtomOperationWindowController {

    private DownPopupWindow downPopupWindow;
    private OnDismiss onDismiss;

    public ButtomOperationWindowController(Context context, @NonNull String[] strs, OnDismiss onDismiss) {
        this.onDismiss = onDismiss;
        FrameLayout llWindow = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.v_buttom_operation_popupwindow, null);
        downPopupWindow = new DownPopupWindow(context, llWindow, false);
        ListView lvButtomOperation = (ListView) llWindow.findViewById(R.id.lv_buttom_operation);
        OperationAdapter adapter = new OperationAdapter(context);
        lvButtomOperation.setAdapter(adapter);
        // The array is copied into a new ArrayList, so later changes to strs do not change the
        // rows; row order, and so the positions passed to onOperation, follows the array.
        adapter.setItems(new ArrayList<>(Arrays.asList(strs)));
        lvButtomOperation.setOnItemClickListener(onItemNoDoubleClickListener);
        downPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        TextView tvCancel = (TextView) llWindow.findViewById(R.id.tv_cancel);
        View back70 = llWindow.findViewById(R.id.view_back_70);
        // These listener fields are declared further down but are already set here, since field
        // initialisers run before the constructor body.
        tvCancel.setOnClickListener(noDoubleClickListener);
        back70.setOnClickListener(noDoubleClickListener);
        downPopupWindow.initPopupWindow();
        // Comes after initPopupWindow, which sets a WRAP_CONTENT width on first set-up, so this
        // overrides it to span the full width.
        downPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        downPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    private class OperationAdapter extends YxbBaseAdapter<String> {

        public OperationAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Inflates and caches the text view only for a new row; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_buttom_pop_operation, null);
                viewHolder = new ViewHolder();
                viewHolder.tvOperationItem = (TextView) convertView.findViewById(R.id.tv_operation_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String item = itemList.get(position);
            viewHolder.tvOperationItem.setText(item);
            return convertView;
        }

        class ViewHolder {
            TextView tvOperationItem;
        }
    }

    /**
     * 为了解决多次触发点击事件的问题
     */
    private NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            downPopupWindow.dismiss();
            // Only tv_cancel reaches onCancel; the backdrop view falls into the default branch and
            // just closes the window.
            switch (v.getId()) {
                case R.id.tv_cancel:
                    onDismiss.onCancel();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 点击事件的防重复点击
     */
    private OnItemNoDoubleClickListener onItemNoDoubleClickListener = new OnItemNoDoubleClickListener() {
        @Override
        public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
            downPopupWindow.dismiss();
            onDismiss.onOperation(position);
        }
    };

    /**
     * onOperation receives the zero-based row position, matching the index in the strings array.
     */
    public interface OnDismiss {
        void onCancel();

        void onOperation(int position);
    }
}
