/*
 * Shows sales regions with a checkbox each and keeps one checked at most through a map from row
 * index to checked state. The map is seeded from the region id given at construction and rewritten
 * on each toggle, and getSelected returns the first region marked true. The code matches
 * SelectClientAdapter, with one text line per row.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.RegionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSaleRegionAdapter extends YxbBaseAdapter<RegionBean> {
    /**
     * Indexed by row position, so it stays valid only while itemList keeps its order.
     */
    private Map<Integer, Boolean> types = new HashMap<Integer, Boolean>();

    public SelectSaleRegionAdapter(Context context, List<RegionBean> records, String isSelected) {
        super(context);
        setRecords(records, isSelected);
    }

    /**
     * A null list becomes empty; a null id leaves the map empty and every region starts unchecked.
     */
    private void setRecords(List<RegionBean> records, String isSelected) {
        if (records == null) {
            itemList = new ArrayList<>();
        } else {
            itemList = records;
        }
        if (isSelected != null) {
            this.isSelectedId = isSelected;
            initData();
        } else {
            this.isSelectedId = new String();
        }
    }


    private String isSelectedId;

    /**
     * One entry per row: true where the region id equals isSelectedId. getId() must be non-null,
     * and duplicate ids leave several rows checked.
     */
    private void initData() {
        for (int i = 0; i < itemList.size(); i++) {
            RegionBean customerInfo = itemList.get(i);
            if (customerInfo.getId().equals(isSelectedId)) {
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
            convertView = inflater.inflate(R.layout.item_select_sale_region, null);
            vh = new ViewHolder();
            vh.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_click_select);
            vh.tvClientName = (TextView) convertView.findViewById(R.id.tv_client_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.tvClientName.setText(itemList.get(position).getName());
        // The listener is reattached each bind to capture the current position. Checking a row
        // sets every lower-indexed map entry except this one to false, then redraws the list.
        vh.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                types.put(position, isChecked);

                if (buttonView.isChecked()) {
                    // With entries for rows 0 to 4 and row 3 checked, rows 0, 1, 2 and 4 become
                    // false.
                    for (int i = 0; i < types.size(); i++) {
                        if (i != position) {
                            types.put(i, false);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });

        // setChecked runs after the listener is attached, so a binding-time change writes the same
        // stored value back through it.
        if (types != null && types.containsKey(position)) {
            vh.cbSelect.setChecked(types.get(position).booleanValue());
        } else {
            vh.cbSelect.setChecked(false);
        }
        return convertView;
    }

    /**
     * Returns the first checked region, or null when nothing is checked or either collection is
     * empty. A row index without an entry counts as unchecked.
     */
    public RegionBean getSelected() {
        RegionBean regionBean = null;
        if (types != null && itemList != null && types.size() >= 1 && itemList.size() >= 1) {
            for (int i = 0; i < itemList.size(); i++) {
                if (Boolean.TRUE.equals(types.get(i))) {
                    regionBean = itemList.get(i);
                    break;
                }
            }
        }
        return regionBean;
    }

    private class ViewHolder {
        TextView tvClientName;
        CheckBox cbSelect;
    }

    public static enum Type {
        Checked, UnCheck;
    }
}
