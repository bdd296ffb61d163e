/*
 * Lists filter types as text rows and colors each row by whether its id appears among the checked
 * entries given at construction. The checked list is kept by reference, so changes the caller
 * makes to it show on the next redraw.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.view.popupwindow.CheckedBean;
import com.evlerio.yxb.view.popupwindow.ItemsBean;

import java.util.List;

public class FilterTypeAdapter extends YxbBaseAdapter<ItemsBean> {
    /**
     * Entries whose type id marks an item as selected; each is compared with an item's id using
     * equals.
     */
    private List<CheckedBean> checkedBeanList;
    public FilterTypeAdapter(Context context, @NonNull List<ItemsBean> itemList, @NonNull List<CheckedBean> checkedBeanList) {
        super(context);
        super.setItems(itemList);
        this.checkedBeanList = checkedBeanList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // A row is inflated only when the list offers no recycled view, and its holder is
            // stored in the tag so later bindings skip the view lookup.
            convertView = inflater.inflate(R.layout.v_list_items_sort, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView_sort);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textView.setText(itemList.get(position).getTitle());

        // With nothing checked, every row gets the main color. Otherwise a row turns blue only
        // when some checked entry's type id equals its id: with checked ids A and B, item B is
        // blue and item C stays in the main color. Every path sets a color, so a recycled row
        // never keeps its old one.
        if (checkedBeanList.isEmpty()) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.c_main));
        } else {
            boolean isHaveThis = false;
            for (CheckedBean c : checkedBeanList) {
                if (c.getTypeId().equals(itemList.get(position).getId())) {
                    isHaveThis = true;
                }
            }

            if (!isHaveThis) {
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.c_main));
            }

            for (CheckedBean c : checkedBeanList) {
                if (c.getTypeId().equals(itemList.get(position).getId()))
                    viewHolder.textView.setTextColor(context.getResources().getColor(R.color.c_emphasize_blue));
                }
            }
        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
