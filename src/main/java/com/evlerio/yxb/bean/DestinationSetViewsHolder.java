/*
 * Groups, for one category, its list adapter, pull-to-refresh list, empty view and root layout
 * together with the category's typeId. All access is through getters and setters that only store
 * and return references.
 */
package com.evlerio.yxb.bean;

import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.adapter.DestinationSetListAdapter;

public class DestinationSetViewsHolder {

    private DestinationSetListAdapter adapter;
    private PullToRefreshListView listView;//列表
    private View emptyView;//空页面
    private FrameLayout flRoot;

    /**
     * typeId is a string and is not checked here, and a holder built without setTypeId returns
     * null.
     */
    private String typeId;//类别id


    public PullToRefreshListView getListView() {
        return listView;
    }

    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public FrameLayout getFlRoot() {
        return flRoot;
    }

    public void setFlRoot(FrameLayout flRoot) {
        this.flRoot = flRoot;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public DestinationSetListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(DestinationSetListAdapter adapter) {
        this.adapter = adapter;
    }
}
