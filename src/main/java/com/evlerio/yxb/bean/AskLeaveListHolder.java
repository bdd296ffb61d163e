/*
 * Bundles what one leave-request list uses: its operationType, paging values and loaded
 * AskLeaveListBean items, plus the root layout, pull-to-refresh list, empty-state layout and
 * AskForLeaveListAdapter that display them. Each accessor only stores or returns a reference, with
 * no copying, checks or defaults, so each field stays null until its setter runs.
 */
package com.evlerio.yxb.bean;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.adapter.AskForLeaveListAdapter;

import java.util.List;

public class AskLeaveListHolder {

    private String operationType;
    /**
     * Paging values are strings, so pageNo, totalPage and totalRecord must be parsed before any
     * numeric comparison. For example, pageNo "3" against totalPage "3" only reads as the last
     * page once both are parsed.
     */
    private String pageNo;
    private String totalPage;
    private String totalRecord;
    private List<AskLeaveListBean> list;

    private FrameLayout flRoot;
    private PullToRefreshListView listView;
    private RelativeLayout rlEmpty;
    private AskForLeaveListAdapter listAdapter;

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(String totalRecord) {
        this.totalRecord = totalRecord;
    }

    public List<AskLeaveListBean> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object itself, so changes made to it later show through getList.
     */
    public void setList(List<AskLeaveListBean> list) {
        this.list = list;
    }

    public FrameLayout getFlRoot() {
        return flRoot;
    }

    public void setFlRoot(FrameLayout flRoot) {
        this.flRoot = flRoot;
    }

    public PullToRefreshListView getListView() {
        return listView;
    }

    public void setListView(PullToRefreshListView listView) {
        this.listView = listView;
    }

    public RelativeLayout getRlEmpty() {
        return rlEmpty;
    }

    public void setRlEmpty(RelativeLayout rlEmpty) {
        this.rlEmpty = rlEmpty;
    }

    public AskForLeaveListAdapter getListAdapter() {
        return listAdapter;
    }

    public void setListAdapter(AskForLeaveListAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }
}
