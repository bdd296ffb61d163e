/*
 * Shared base for the BaseAdapter lists here: the count, items and ids all come from itemList.
 * Each mutator calls notifyDataSetChanged, even when nothing changed, such as a null list or an
 * out-of-range index.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表 itemList（就是调用方给的那个列表，不复制）、context 和 inflater；
 * 子类只需实现 getView。setItems 换成给定的列表，addItems 向当前列表追加，均刷新列表。
 */
public abstract class YxbBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> itemList;

    public YxbBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public T getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when items are removed and do not stay tied to a
        // bean.
        return position;
    }

    /** 换成给定的列表（持有该列表本身）并刷新 */
    public void setItems(List<T> items) {
        itemList = items;
        notifyDataSetChanged();
    }

    /** 追加到当前列表（没有列表时新建一个）并刷新 */
    public void addItems(List<T> items) {
        if (itemList == null) {
            itemList = new ArrayList<T>();
        }
        // Skipping items == itemList avoids appending a list to itself; a null argument only
        // triggers the refresh.
        if (items != null && items != itemList) {
            itemList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeItemByBean(T item) {
        if (itemList != null) {
            // Removes the first element that equals item; when the item is absent, the list is
            // left unchanged.
            itemList.remove(item);
        }
        notifyDataSetChanged();
    }

    public void removeItemByIndex(int position) {
        // Out-of-range indexes are ignored rather than thrown, but the refresh still happens.
        if (itemList != null && position >= 0 && position < itemList.size()) {
            itemList.remove(position);
        }
        notifyDataSetChanged();
    }

    /** 清空当前列表并刷新 */
    public void clearItems() {
        // Clears the held list in place, and that is the caller's own list when it was passed in,
        // so the caller sees it emptied too.
        if (itemList != null) {
            itemList.clear();
        }
        notifyDataSetChanged();
    }
}
