/*
 * Shows customers with a checkbox each and keeps one checked at most through a map from row index
 * to checked state. The map is seeded from the id passed at construction. Toggling a box rewrites
 * the map and redraws the list, and getSelectedCustomer returns the first row the map marks true.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.CustomerInfoList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectClientAdapter extends YxbBaseAdapter<CustomerInfoList> {
    /**
     * Keyed by row position rather than customer id, so the entries hold only while itemList keeps
     * the same order.
     */
    private Map<Integer, Boolean> types = new HashMap<Integer, Boolean>();

    public SelectClientAdapter(Context context, List<CustomerInfoList> records, String isSelected, CustomerInfoList selected) {
        super(context);
        setRecords(records, isSelected, selected);
    }

    /**
     * A null list becomes an empty one; a null isSelected leaves the map empty, so every row
     * starts unchecked.
     */
    private void setRecords(List<CustomerInfoList> records, String isSelected, CustomerInfoList selected) {
        if (records == null) {
            itemList = new ArrayList<>();
        } else {
            itemList = records;
        }
        if (isSelected != null) {
            this.isSelected = isSelected;
            initData();
        } else {
            this.isSelected = new String();
        }
    }


    /**
     * Id of the customer to pre-check, or an empty string when none was given.
     */
    private String isSelected;

    /**
     * Writes one entry per row: true where the id equals isSelected, false elsewhere. getId() must
     * be non-null. If two rows share that id both start checked, and getSelectedCustomer returns
     * the first.
     */
    private void initData() {
        for (int i = 0; i < itemList.size(); i++) {
            CustomerInfoList customerInfo = itemList.get(i);
            if (customerInfo.getId().equals(isSelected)) {
                types.put(i, true);
            } else {
                types.put(i, false);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_client, null);
            vh = new ViewHolder();
            vh.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_click_select);
            vh.tvClientName = (TextView) convertView.findViewById(R.id.tv_client_name);
            vh.tvClientAddress = (TextView) convertView.findViewById(R.id.tv_client_address);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvClientName.setText(itemList.get(position).getName());
        vh.tvClientAddress.setText(itemList.get(position).getAddress());
        // The listener is replaced on each bind so it captures this bind's position rather than
        // the one the recycled row last showed.
        vh.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                types.put(position, isChecked);

                if (buttonView.isChecked()) {
                    // Clears every other index below the map's size; with entries for rows 0 to 3
                    // and row 2 checked, rows 0, 1 and 3 become false.
                    for (int i = 0; i < types.size(); i++) {
                        if (i != position) {
                            types.put(i, false);
                        }
                    }
                }
                // Redraws so visible rows pick up the entries cleared above.
                notifyDataSetChanged();
            }
        });

        // The listener is attached before setChecked, so a state change made while binding also
        // runs it, writing back the value just read for this position.
        if (types != null && types.containsKey(position)) {
            vh.cbSelect.setChecked(types.get(position).booleanValue());
        } else {
            vh.cbSelect.setChecked(false);
        }
        return convertView;
    }

    /**
     * Returns the first checked row's item, or null when nothing is checked or either collection
     * is empty. A row without an entry counts as unchecked.
     */
    public CustomerInfoList getSelectedCustomer() {
        CustomerInfoList customerInfoList = null;
        if (types != null && itemList != null && types.size() >= 1 && itemList.size() >= 1) {
            for (int i = 0; i < itemList.size(); i++) {
                if (Boolean.TRUE.equals(types.get(i))) {
                    customerInfoList = itemList.get(i);
                    break;
                }
            }
        }
        return customerInfoList;
    }

    private class ViewHolder {
        TextView tvClientName, tvClientAddress;
        CheckBox cbSelect;
    }

    public static enum Type {
        Checked, UnCheck;
    }
}
