/*
 * Bundles what one approval-process list uses: its operationType, paging values and loaded
 * ApprovalProcessListBean items, plus the root layout, pull-to-refresh list, empty-state layout
 * and adapter that display them. Each accessor only stores or returns a reference, with no
 * copying, checks or defaults, so each field stays null until its setter runs.
 */
package com.evlerio.yxb.bean;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.adapter.ApprovalProcessListAdapter;

import java.util.List;

public class ApprovalProcessListHolder {

    private String operationType;

    /**
     * Paging values are kept as strings, so callers must parse pageNo, totalPage and totalRecord
     * before comparing them. For example, deciding whether pageNo "2" of totalPage "3" has more
     * pages first needs both parsed as numbers.
     */
    private String pageNo;
    private String totalPage;
    private String totalRecord;
    private List<ApprovalProcessListBean> list;

    private FrameLayout flRoot;
    private PullToRefreshListView listView;
    private RelativeLayout rlEmpty;
    private ApprovalProcessListAdapter listAdapter;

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

    public ApprovalProcessListAdapter getListAdapter() {
        return listAdapter;
    }

    public void setListAdapter(ApprovalProcessListAdapter listAdapter) {
        this.listAdapter = listAdapter;
    }

    public List<ApprovalProcessListBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list itself, so later changes to that list are seen through getList.
     */
    public void setList(List<ApprovalProcessListBean> list) {
        this.list = list;
    }
}
