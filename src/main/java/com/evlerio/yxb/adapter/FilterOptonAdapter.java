/*
 * Lists the options of filter categories and colours each one by whether it is the checked option
 * of its category. Each CheckedBean pairs a category id with an option id, and an option's
 * category is its parent id. checkedBeanList is kept by reference, so changes to it show after a
 * refresh.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.view.popupwindow.CheckedBean;
import com.evlerio.yxb.view.popupwindow.ItemsSubBean;

import java.util.List;

public class FilterOptonAdapter extends YxbBaseAdapter<ItemsSubBean> {

    private List<CheckedBean> checkedBeanList;

    public FilterOptonAdapter(Context context, @NonNull List<ItemsSubBean> itemList, @NonNull List<CheckedBean> checkedBeanList) {
        super(context);
        super.setItems(itemList);
        this.checkedBeanList = checkedBeanList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.v_list_items_sort, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.textView_sort);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.textView.setText(itemList.get(position).getTitle());

        // With nothing checked, every option uses the main colour.
        if (checkedBeanList.isEmpty()) {
            viewHolder.textView.setTextColor(context.getResources().getColor(R.color.c_main));
        } else {

            // An option whose category has no checked entry is reset to the main colour, since a
            // reused view may still be blue.
            boolean isHaveParent = false;
            for (CheckedBean c : checkedBeanList) {
                if (c.getTypeId().equals(itemList.get(position).getParentId())) {
                    isHaveParent = true;
                }
            }
            if (!isHaveParent) {
                viewHolder.textView.setTextColor(context.getResources().getColor(R.color.c_main));
            }

            // Highlight the option checked within its own type
            for (CheckedBean c : checkedBeanList) {
                // Checked entries of other categories are ignored, and later entries of the same
                // category override earlier ones. Example: with only (type A, option 2) checked,
                // option 2 of A turns blue, option 3 of A gets the main colour, and options of B
                // get it from the step above.
                if (c.getOptionId().equals(itemList.get(position).getId()) && c.getTypeId().equals(itemList.get(position).getParentId())) {
                    viewHolder.textView.setTextColor(context.getResources().getColor(R.color.c_emphasize_blue));
                } else if (c.getTypeId().equals(itemList.get(position).getParentId()) && !c.getOptionId().equals(itemList.get(position).getId())) {
                    viewHolder.textView.setTextColor(context.getResources().getColor(R.color.c_main));
                }
            }
        }


        return convertView;
    }

    class ViewHolder {
        TextView textView;
    }
}
