/*
 * Binds customer orders to list rows with customer, creator, amount, date and a status colored by
 * code. updateListView swaps the data together with a list of search terms. When terms are
 * present, getView renders matching parts of the customer name in blue. Rows are recycled through
 * a ViewHolder in the view tag.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.CustomerOrder;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.HighLightText;

import java.util.List;

public class OrderManagementAdapter extends YxbBaseAdapter<CustomerOrder> {

    /**
     * Search terms to highlight in customer names. Null means no highlighting, which is the state
     * until updateListView passes a list.
     */
    private List<String> highLightParts;

    public OrderManagementAdapter(final Context context, final List<CustomerOrder> orderList) {
        super(context);
        this.itemList = orderList;
    }

    /**
     * Replaces the items and the highlight terms together, then redraws the list. Passing null
     * terms turns highlighting off for every row.
     */
    public void updateListView(final List<CustomerOrder> data, final List<String> highLightParts) {
        itemList = data;
        this.highLightParts = highLightParts;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_order_management, null);
            holder = new ViewHolder();
            holder.customerName = (TextView) convertView.findViewById(R.id.tv_item_customer_name);
            holder.createUserName = (TextView) convertView.findViewById(R.id.tv_item_create_user);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_item_order_amount);
            holder.orderDate = (TextView) convertView.findViewById(R.id.tv_item_order_data);
            holder.statusName = (TextView) convertView.findViewById(R.id.tv_item_order_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CustomerOrder customerOrder = itemList.get(position);
        holder.customerName.setText(customerOrder.getCustomerName());
        holder.createUserName.setText(customerOrder.getCreateUserName());
        // The amount goes through Util.fen2Yuan, then Util.addComma, and gets a "￥" prefix.
        holder.amount.setText("￥" + Util.addComma(Util.fen2Yuan(customerOrder.getAmount())));
        String date;
        // Only the first 10 characters of the order date are kept. For example, a 19-character
        // value shows its first 10 characters, while a value of 10 characters or fewer is shown
        // whole.
        if (customerOrder.getOrderDate().length() > 10) {
            date = customerOrder.getOrderDate().substring(0, 10);
        } else {
            date = customerOrder.getOrderDate();
        }
        holder.orderDate.setText(date);
        holder.statusName.setText(customerOrder.getStatusName());
        // Status "0" is colored blue, "1" and "2" red, and every other code gray. Context.getColor
        // exists only from API 23, so older devices use Resources.getColor.
        if (customerOrder.getStatus().equals("0")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.statusName.setTextColor(context.getColor(R.color.c_emphasize_blue));// 蓝色
            } else {
                holder.statusName.setTextColor(context.getResources().getColor(R.color.c_emphasize_blue));// 蓝色
            }
        } else if (customerOrder.getStatus().equals("1") || customerOrder.getStatus().equals("2")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.statusName.setTextColor(context.getColor(R.color.c_emphasize_red));// 红色
            } else {
                holder.statusName.setTextColor(context.getResources().getColor(R.color.c_emphasize_red));// 红色
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.statusName.setTextColor(context.getColor(R.color.c_minor_assist));// 灰色
            } else {
                holder.statusName.setTextColor(context.getResources().getColor(R.color.c_minor_assist));// 灰色
            }
        }

        //标识搜索关键字
        if (highLightParts != null) {
            holder.customerName.setText(
                    HighLightText.setText(
                            customerOrder.getCustomerName(),
                            highLightParts,
                            HighLightText.HtmlStyle.BLUE_TEXT)
            );
        }

        return convertView;
    }

    class ViewHolder {
        TextView customerName;
        TextView createUserName;
        TextView amount;
        TextView orderDate;
        TextView statusName;
    }

}
