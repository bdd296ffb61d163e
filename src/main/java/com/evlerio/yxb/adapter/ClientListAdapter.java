/*
 * Binds customer entries to v_items_clientlist rows with name, address, sales stage, an optional
 * last-visit date and an optional status badge. The constructor only passes the context on, so
 * itemList must be supplied before rows are drawn. Visit-time views get their visibility set on
 * both paths because a recycled row would otherwise keep the previous row's state.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.CustomerInfoList;

public class ClientListAdapter extends YxbBaseAdapter<CustomerInfoList> {
    public ClientListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.v_items_clientlist, null);
            viewHolder.tvClientName = (TextView) convertView.findViewById(R.id.tv_client_name);
            viewHolder.tvClientAddress = (TextView) convertView.findViewById(R.id.tv_client_address);
            viewHolder.tvSaleStage = (TextView) convertView.findViewById(R.id.tv_sale_stage);
            viewHolder.tvLastVisitTime = (TextView) convertView.findViewById(R.id.tv_last_visit_time);
            viewHolder.tvShareStatus = (TextView) convertView.findViewById(R.id.tv_share_status);
            viewHolder.tvLastVisitTimeTitle = (TextView) convertView.findViewById(R.id.tv_last_visit_time_title);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvClientName.setText(itemList.get(position).getName());
        // A null or empty visit time hides both the value and its title.
        if (itemList.get(position).getVisitTime() == null || itemList.get(position).getVisitTime().equals("")) {
            viewHolder.tvLastVisitTime.setVisibility(View.GONE);
            viewHolder.tvLastVisitTimeTitle.setVisibility(View.GONE);
        }
        else {
            // Longer values are cut to their first 10 characters; a 19-character time shows only
            // its first 10, while a value of 10 or fewer characters shows whole.
            if (itemList.get(position).getVisitTime().length() > 10) {
                viewHolder.tvLastVisitTime.setVisibility(View.VISIBLE);
                viewHolder.tvLastVisitTimeTitle.setVisibility(View.VISIBLE);
                viewHolder.tvLastVisitTime.setText(itemList.get(position).getVisitTime().substring(0, 10));
            }
            else {
                viewHolder.tvLastVisitTime.setVisibility(View.VISIBLE);
                viewHolder.tvLastVisitTimeTitle.setVisibility(View.VISIBLE);
                viewHolder.tvLastVisitTime.setText(itemList.get(position).getVisitTime());
            }
        }
        viewHolder.tvClientAddress.setText(itemList.get(position).getAddress());
        viewHolder.tvSaleStage.setText(itemList.get(position).getSaleStageName());
        // The badge is hidden when the share status name and the visit status are both null or
        // empty.
        if ((itemList.get(position).getShareStatusName() == null || itemList.get(position).getShareStatusName().equals(""))
                && (itemList.get(position).getVisitStatus() == null || itemList.get(position).getVisitStatus().equals(""))) {
            viewHolder.tvShareStatus.setVisibility(View.GONE);
        }
        else {
            // It is also hidden when the share status is "0" and the visit status is null or "0".
            if (itemList.get(position).getShareStatus().equals("0")
                    && (itemList.get(position).getVisitStatus() == null || itemList.get(position).getVisitStatus().equals("0"))) {
                viewHolder.tvShareStatus.setVisibility(View.GONE);
            }
            else {
                // A non-"0" share status takes priority and shows its name; only when the share
                // status is "0" does a non-"0" visit status show the visiting text, so share "0"
                // with visit "1" gives the visiting text.
                if (!itemList.get(position).getShareStatus().equals("0")) {
                    viewHolder.tvShareStatus.setVisibility(View.VISIBLE);
                    viewHolder.tvShareStatus.setText(itemList.get(position).getShareStatusName());
                }
                else if (!itemList.get(position).getVisitStatus().equals("0")) {
                    viewHolder.tvShareStatus.setVisibility(View.VISIBLE);
                    viewHolder.tvShareStatus.setText(context.getString(R.string.text_status_visiting));
                }
            }
        }

        return convertView;
    }

    /**
     * Holds the six TextViews found once per inflated row.
     */
    class ViewHolder {
        TextView tvClientName;
        TextView tvClientAddress;
        TextView tvSaleStage;
        TextView tvLastVisitTime;
        TextView tvShareStatus;
        TextView tvLastVisitTimeTitle;
    }
}
