/*
 * Abstract spinner helper that builds a SpinnerArrayAdapter from a list of strings and acts as the
 * spinner's selection listener, reducing each selection to the position passed to the subclass's
 * onItemSelected(int).
 */
package com.evlerio.yxb.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.evlerio.yxb.adapter.SpinnerArrayAdapter;
import com.evlerio.yxb.util.Log;

import java.util.List;

public abstract class SimpleSpinnerController implements AdapterView.OnItemSelectedListener {
    private SpinnerArrayAdapter adapter;
    private List dataList;
    private Context context;

    public SimpleSpinnerController(Context context, int layoutId, List<String> dataList) {
        this.dataList = dataList;
        adapter = new SpinnerArrayAdapter(context, layoutId, dataList);
    }

    public SpinnerArrayAdapter getAdapter() {
        if (adapter == null) {
            // Logs an error when the adapter is missing but still returns it, possibly null.
            Log.e("初始化Adapter出错！！");
        }
        return adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        onItemSelected(position);
    }

    /**
     * Clearing the selection triggers no callback.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    public abstract void onItemSelected(int position);
}
