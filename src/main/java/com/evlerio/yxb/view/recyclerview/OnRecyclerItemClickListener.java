/*
 * Callback for a click on a RecyclerView item, given its view holder and position.
 */
package com.evlerio.yxb.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * 类描述: 点击事件监听器
 */
public interface OnRecyclerItemClickListener{
    void onItemClick(RecyclerView.ViewHolder holder, int Position);
}
