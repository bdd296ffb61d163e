/*
 * Drives a drop-down popup that lists SortBean rows and reports each pick to a subclass. The
 * constructor finds the ListView inside rootView and builds a DownPopupWindow over rootView. One
 * of the init overloads must run before showWindow, because showWindow treats the ListView's
 * adapter as the sign that init happened. A row click marks the row in the adapter, hands the
 * shared list to onItemClick(List) and dismisses the popup. That dismissal reaches onWindowDismiss
 * through the dismiss listener registered in init.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.PopupTotalAdapter;
import com.evlerio.yxb.bean.SortBean;
import com.evlerio.yxb.util.Log;

import java.util.List;

/**
 * 功能描述: 总计/汇总PopupWindow控制类
 */
public abstract class TotalSummaryPopupWindowController implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    private ListView listView;
    private List<SortBean> lists;
    private Context context;
    private PopupTotalAdapter adapter;
    private DownPopupWindow downPopupWindow;

    public TotalSummaryPopupWindowController(Context context, View rootView, int listViewId, List<SortBean> lists) {
        this.context = context;
        listView = (ListView) rootView.findViewById(listViewId);
        this.lists = lists;
        downPopupWindow = new DownPopupWindow(context,rootView,false);
    }


    public DownPopupWindow getPopupWindow(){
        return downPopupWindow;
    }

    public void init(View showAsDropDownView) {
        adapter = new PopupTotalAdapter(context, R.layout.item_popuo_window_total_summary, lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The popup is anchored to the given view, and the null second argument is passed on to
        // DownPopupWindow as it is.
        downPopupWindow.initPopupWindow(showAsDropDownView, null);
        downPopupWindow.setOnDismissListener(this);
    }

    /**
     * Same as init(View) but with a ListView background.
     */
    public void init(View showAsDropDownView, int backSourceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Context.getDrawable(int) exists only from API 21, so older devices use the
            // resource-id setter instead.
            listView.setBackground(context.getDrawable(backSourceId));
        } else {
            listView.setBackgroundResource(backSourceId);
        }
        adapter = new PopupTotalAdapter(context, R.layout.item_popuo_window_total_summary, lists);
        listView.setAdapter(adapter);
        downPopupWindow.initPopupWindow(showAsDropDownView, null);
        listView.setOnItemClickListener(this);
        downPopupWindow.setOnDismissListener(this);
    }

    public void showWindow(){
        // Only init sets the adapter, so a null adapter means init was never called.
        if(listView.getAdapter()==null){
            Log.e("请先调用init()/int(background)!!!");
            return;
        }
        downPopupWindow.showAsDefine();
    }

    protected abstract void onItemClick(List<SortBean> lists);

    public abstract void onWindowDismiss();

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter = (PopupTotalAdapter) listView.getAdapter();
        adapter.onSelectItem(position);
        // The subclass gets the whole list passed to the constructor rather than the clicked
        // position.
        onItemClick(lists);
        // Dismissing fires the dismiss listener set in init, so onWindowDismiss runs after
        // onItemClick on every pick.
        downPopupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        onWindowDismiss();
    }
}
