/*
 * Shows a list of SortBean choices in a popup tied to an anchor view. The caller passes a content
 * view holding the list, calls one of the init overloads, then shows the window either in its
 * defined position or as a drop-down. A row tap marks that row through the adapter, passes the
 * whole items list to the abstract onItemClick, and dismisses the window. Closing reports through
 * onWindowDismiss.
 */
package com.evlerio.yxb.view.popupwindow;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.ListWindowAdapter;
import com.evlerio.yxb.bean.SortBean;
import com.evlerio.yxb.util.Log;

import java.util.List;

public abstract class ListPopupWindowController implements AdapterView.OnItemClickListener,PopupWindow.OnDismissListener {

    private DownPopupWindow downPopupWindow;

    public enum Position{LEFT,CENTER,RIGHT}

    private Context context;

    private ListView listView;

    private View anchor;

    private List<SortBean> items;

    /**
     * Only finds the list and creates the window; the adapter stays unset until init, and the show
     * methods check for that.
     */
    public ListPopupWindowController(@NonNull Context context, @NonNull View contentview, List<SortBean> items) {
        listView = ((ListView) contentview.findViewById(R.id.listView_sort));
        this.context = context;
        this.items = items;
        downPopupWindow = new DownPopupWindow(context, contentview, false);
    }

    public void init(View anchor) {
        this.anchor = anchor;
        ListWindowAdapter adapter = new ListWindowAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        downPopupWindow.initPopupWindow(anchor,null);
        downPopupWindow.setOnDismissListener(this);
    }

    /**
     * 点击anchor事后弹窗
     * @param BackSourceId 窗口背景
     */
    public void init(View anchor,int BackSourceId){
        // Context.getDrawable exists from API 21 onwards, so older devices use
        // setBackgroundResource.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            listView.setBackground(context.getDrawable(BackSourceId));
        }else {
            listView.setBackgroundResource(BackSourceId);
        }
        ListWindowAdapter adapter = new ListWindowAdapter(context, items);
        listView.setAdapter(adapter);
        downPopupWindow.initPopupWindow(anchor,null);
        listView.setOnItemClickListener(this);
        downPopupWindow.setOnDismissListener(this);
        this.anchor = anchor;
    }

    public void showWindow(){
        // No adapter means neither init ran, so it logs and shows nothing.
        if (listView.getAdapter() == null){
            Log.e("请先调用init()/int(background)!!!");
            return;
        }
        downPopupWindow.showAsDefine();
    }

    public void showWindowAsDropDown(){
        if (listView.getAdapter() == null){
            Log.e("请先调用init()/int(background)!!!");
            return;
        }
        // The width is set to wrap content on each drop-down show.
        downPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        downPopupWindow.showAsDropDown(anchor);
    }

    @Override
    public void onDismiss() {
        onWindowDismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListWindowAdapter adapter = (ListWindowAdapter) listView.getAdapter();
        adapter.onSelectItem(position);
        // The callback gets the whole items list, not the tapped position.
        onItemClick(items);
        downPopupWindow.dismiss();
    }

    /**
     * Call this after init, because before that the list has no adapter.
     */
    public void setCheckedItem(int postion){
        ListWindowAdapter adapter = (ListWindowAdapter) listView.getAdapter();
        adapter.onSelectItem(postion);
    }

    public abstract void onItemClick(List<SortBean> data);

    public abstract void onWindowDismiss();
}
