/*
 * Uses one layout for both the closed Spinner item and its drop-down rows by passing the same id
 * to the superclass and to setDropDownViewResource.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 下拉框（Spinner）的文字适配器：条目和下拉项都用给定的布局（根视图是 TextView），
 * 直接使用调用方的列表，列表的变化在 notifyDataSetChanged 后显示。
 */
public class SpinnerArrayAdapter extends ArrayAdapter<String> {

    public SpinnerArrayAdapter(Context context, int layoutId, List<String> dataList) {
        super(context, layoutId, dataList);
        setDropDownViewResource(layoutId);
    }
}
