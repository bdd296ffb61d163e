/*
 * Shows a list of SortBean items in a DownPopupWindow that drops down below an anchor, and hands
 * item selection and window dismissal to two abstract callbacks. The list view is looked up inside
 * the given parent view, which itself becomes the popup content. One of the init methods must run
 * before showWindow: init builds the adapter and sets the anchor, and showWindow treats a missing
 * adapter as not initialised. A tap marks the item through the adapter, passes the whole list to
 * the subclass, then closes the window, which in turn fires onWindowDismiss.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.PopupAddSummaryAdapter;
import com.evlerio.yxb.bean.SortBean;
import com.evlerio.yxb.util.Log;

import java.util.List;

public abstract class AddSummaryPopupWindowController implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private Context context;
    private PopupAddSummaryAdapter adapter;
    private DownPopupWindow downPopupWindow;
    private ListView listView;
    private List<SortBean> lists;

    public AddSummaryPopupWindowController(Context context, View parent, int listViewId, List<SortBean> lists) {
        this.context = context;
        listView = (ListView) parent.findViewById(listViewId);
        this.lists = lists;
        downPopupWindow = new DownPopupWindow(context, parent, false);
    }

    public DownPopupWindow getPopupWindow() {
        return downPopupWindow;
    }

    @SuppressWarnings("deprecation")
    public void init(View anchor) {
        adapter = new PopupAddSummaryAdapter(context, R.layout.item_popup_window_add_summary, lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        downPopupWindow.initPopupWindow(anchor, null);
        downPopupWindow.setOnDismissListener(this);
    }

    /**
     * 需要背景的版本
     * @param anchor
     * @param BackSourceId
     */
    @SuppressWarnings("deprecation")
    public void init(View anchor, int BackSourceId) {
        // Context.getDrawable(int) exists only from API 21, so older devices use
        // setBackgroundResource with the same id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setBackground(context.getDrawable(BackSourceId));
        } else {
            listView.setBackgroundResource(BackSourceId);
        }
        adapter = new PopupAddSummaryAdapter(context, R.layout.item_popup_window_add_summary, lists);
        listView.setAdapter(adapter);
        downPopupWindow.initPopupWindow(anchor, null);
        listView.setOnItemClickListener(this);
        downPopupWindow.setOnDismissListener(this);
    }


    public void showWindow() {
        if (listView.getAdapter() == null) {  //说明没有执行init()
            Log.e("请先调用init()/int(background)!!!");
        } else {
            downPopupWindow.showAsDefine();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter = (PopupAddSummaryAdapter) listView.getAdapter();
        adapter.onSelectItem(position);
        // The subclass gets the whole list, not the position, after the adapter's onSelectItem has
        // run for that position.
        onItemClick(lists);
        // Dismissing triggers onDismiss below, so onWindowDismiss always follows the item
        // callback.
        downPopupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        onWindowDismiss();
    }


    protected abstract void onItemClick(List<SortBean> items);

    /**
     * 窗口消失事件
     */
    public abstract void onWindowDismiss();
}
