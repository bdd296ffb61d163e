/*
 * Shows sort options as rows and highlights the checked option with blue text on a distinct
 * background, while the others get main-color text on white. The same list is kept here and passed
 * to the base items, so the flags onSelectItem changes are what getView reads on the next redraw.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.SortBean;

import java.util.List;

/**
 * 列表排序弹出框Adapter
 */
public class ListWindowAdapter extends YxbBaseAdapter<SortBean> {
    private Context context;
    private List<SortBean> sortBeans;

    public ListWindowAdapter(Context context, List<SortBean> sortBeans) {
        super(context);
        this.context = context;
        this.sortBeans = sortBeans;
        setItems(sortBeans);
    }


    static final class ViewHolder {
        TextView textView;
    }

    /**
     * Keeps one option checked by clearing every flag before setting the chosen one, then redraws.
     * A position outside the list throws IndexOutOfBoundsException after the flags have already
     * been cleared.
     */
    public void onSelectItem(int position) {
        for (SortBean bean : sortBeans) {
            bean.setIsChecked(false);
        }

        sortBeans.get(position).setIsChecked(true);

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.v_list_items_sort, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView_sort);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(itemList.get(position).getText());

        // Each branch sets both the text color and the background, so a recycled row never keeps
        // the look of the previous selection.
        if (itemList.get(position).isChecked()) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.c_emphasize_blue));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.c_magor_layout_bg));
        } else {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.c_main));
            convertView.setBackgroundColor(context.getResources().getColor(R.color.c_white));
        }

        return convertView;
    }
}
