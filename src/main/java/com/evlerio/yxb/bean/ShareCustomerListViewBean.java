/*
 * Bundles the views, adapter and type string that belong to one shared-customer list so they can
 * be passed around as a single object. Each setter stores the given reference and each getter
 * returns that same object, so changes made through a getter affect the live view or adapter.
 */
package com.evlerio.yxb.bean;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evlerio.yxb.adapter.ShareCustomerAdapter;

/**
 * 请求客户分享数据后包装向Fr传入的数据结构
 */

public class ShareCustomerListViewBean {
  private FrameLayout flRoot;
  private PullToRefreshListView listView;
  private RelativeLayout rlEmptyView;
  /**
   * Plain text tag with no checks; it reads null until set.
   */
  private String type;
  private ShareCustomerAdapter adapter;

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

  public RelativeLayout getRlEmptyView() {
    return rlEmptyView;
  }

  public void setRlEmptyView(RelativeLayout rlEmptyView) {
    this.rlEmptyView = rlEmptyView;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public ShareCustomerAdapter getAdapter() {
    return adapter;
  }

  public void setAdapter(ShareCustomerAdapter adapter) {
    this.adapter = adapter;
  }
}
