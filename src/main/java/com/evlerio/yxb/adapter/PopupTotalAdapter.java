/*
 * Presents SortBean items as text rows in a popup list built from a caller-chosen layout.
 * onSelectItem keeps a single checked item by resetting every flag before it sets one. getView
 * binds only the bean's text.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.SortBean;

import java.util.List;

// use array adapter to define an adapter
public class PopupTotalAdapter extends ArrayAdapter<SortBean> {
    /**
     * The layout id used for each row. It must include a view with id tv_item_popup_total.
     */
    private int resourceId;
    /**
     * Same list instance given to the superclass, so flags set through this reference show up in
     * getItem results.
     */
    private List<SortBean> lists;

    public PopupTotalAdapter(Context context, int textViewResourceId, List<SortBean> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        lists = objects;
    }

    /**
     * Clears the checked flag on all beans, then checks the one at position and redraws. An
     * invalid position throws after the flags are already cleared.
     */
    public void onSelectItem(int position) {
        for (SortBean bean : lists) {
            bean.setIsChecked(false);
        }
        getItem(position).setIsChecked(true);
        notifyDataSetChanged();
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortBean sortBean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // A null parent means the root's layout attributes are ignored when the row is
            // created.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId,
                    null);
            holder = new ViewHolder();
            holder.tvTotalSummary = (TextView) convertView.findViewById(R.id.tv_item_popup_total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTotalSummary.setText(sortBean.getText());

        return convertView;
    }
    
    private class ViewHolder{
    	TextView tvTotalSummary;
    }
}
