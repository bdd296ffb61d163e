/*
 * Binds CheckCustomer entries to item_check_customer rows, showing name, follower, creation and
 * last follow times and a deal-status label. When updateListView supplies highlight terms, the
 * customer name is rendered through HighLightText with blue highlighting; with null terms it is
 * shown as plain text. updateListView swaps both the list and the terms and then asks the list to
 * redraw.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.CheckCustomer;
import com.evlerio.yxb.view.HighLightText;

import java.util.List;

/**
 * 客户列表适配器 客户名称高亮显示
 */
public class CheckCustomerAdapter extends YxbBaseAdapter<CheckCustomer> {

    /**
     * Terms to highlight in customer names; null turns highlighting off. Read on every bind.
     */
    public List<String> highLightParts;

    public CheckCustomerAdapter(Context context, List<CheckCustomer> data) {
        super(context);
        itemList = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_check_customer, null);
            viewHolder.customerName = (TextView) convertView.findViewById(R.id.tv_item_customer_name);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.tv_item_customer_follower);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.tv_item_creation_time);
            viewHolder.updateTime = (TextView) convertView.findViewById(R.id.tv_item_last_follow_time);
            viewHolder.Progress = (TextView) convertView.findViewById(R.id.iv_item_summary_state);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (highLightParts != null) {
            viewHolder.customerName.setText(HighLightText.setText(itemList.get(position).getCustomerName(), highLightParts, HighLightText.HtmlStyle.BLUE_TEXT));
        } else {
            viewHolder.customerName.setText(itemList.get(position).getCustomerName());
        }
        viewHolder.userName.setText(itemList.get(position).getUserName());
        viewHolder.createTime.setText(itemList.get(position).getCreateTime());
        viewHolder.updateTime.setText(itemList.get(position).getUpdateTime());
        // A progress of exactly "100" counts as closed and gets the first label in blue; any other
        // value, such as "80", gets the second label in red.
        viewHolder.Progress.setText(itemList.get(position).getProgress().equals("100") ? "已成交" : "未成交");
        viewHolder.Progress.setTextColor(itemList.get(position).getProgress().equals("100")
                ? context.getResources().getColor(R.color.c_emphasize_blue)
                : context.getResources().getColor(R.color.c_emphasize_red));
        return convertView;
    }

    private class ViewHolder {
        TextView customerName, userName, createTime, updateTime, Progress;
    }

    /**
     * List and terms are both replaced before notifying, so the redraw uses the new rows with the
     * new terms.
     */
    public void updateListView(List<CheckCustomer> customers, List<String> str) {
        this.itemList = customers;
        this.highLightParts = str;
        notifyDataSetChanged();
    }
}
