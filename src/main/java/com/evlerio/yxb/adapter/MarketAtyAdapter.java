/*
 * Lists marketing activities, each with a name and a status label, in one of two display modes
 * chosen by the flag given at construction. updateListView swaps in new data together with search
 * terms; once terms are present, each name is shown with the matching parts highlighted in blue.
 * Status colors are read through the context cast to BaseActivity, so the adapter must be built
 * with such an activity.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.BaseActivity;
import com.evlerio.yxb.bean.MarketAtyBean;
import com.evlerio.yxb.view.HighLightText;

import java.util.List;

/**
 * 营销活动列表展示适配器
 */
public class MarketAtyAdapter extends YxbBaseAdapter<MarketAtyBean> {

    /**
     * Null until updateListView sets it, and while it is null names are shown as plain text.
     */
    private List<String> highLightParts;
    /**
     * Read in getView. Value 0 selects the mapping where the expired flag comes first. Value 1
     * selects the mapping that hides the label for status "1". Any other value leaves the status
     * label untouched.
     */
    private int flag;

    public MarketAtyAdapter(Context context, List<MarketAtyBean> list, int flag) {
        super(context);
        itemList = list;
        this.flag = flag;
    }

    /**
     * Replaces the list reference instead of copying it, then redraws. Passing null terms turns
     * highlighting off again.
     */
    public void updateListView(List<MarketAtyBean> data, List<String> highLightParts) {
        itemList = data;
        this.highLightParts = highLightParts;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView tvAtyName;
        TextView tvStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_market_aty, null);
            viewHolder.tvAtyName = (TextView) convertView.findViewById(R.id.tv_aty_name);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MarketAtyBean marketAty = itemList.get(position);
        viewHolder.tvAtyName.setText(marketAty.getName());
        // In mode 0, an expired flag of "1" wins over any status. Otherwise status "0" is shown in
        // red, and "1" or "2" use the assist color with their own texts.
        if (flag == 0) {
            if (marketAty.getIsExpired().equals("1")) {             //已过期的活动优先显示过期状态
                viewHolder.tvStatus.setTextColor(((BaseActivity) context).getColorById(R.color.c_minor_assist));
                viewHolder.tvStatus.setText(R.string.status4);
            } else if (marketAty.getStatus().equals("0")) {
                viewHolder.tvStatus.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));    //红色字体
                viewHolder.tvStatus.setText(R.string.status1);
            } else if (marketAty.getStatus().equals("1")) {
                viewHolder.tvStatus.setTextColor(((BaseActivity) context).getColorById(R.color.c_minor_assist));
                viewHolder.tvStatus.setText(R.string.status3);
            } else if (marketAty.getStatus().equals("2")) {
                viewHolder.tvStatus.setTextColor(((BaseActivity) context).getColorById(R.color.c_minor_assist));
                viewHolder.tvStatus.setText(R.string.status2);
            }
        } else if (flag == 1) {
            // Mode 1 sets visibility on each matched branch: the label is hidden for status "1"
            // and shown in the assist color for "0" and "2".
            if (marketAty.getStatus().equals("0")) {
                viewHolder.tvStatus.setVisibility(View.VISIBLE);
                viewHolder.tvStatus.setTextColor(((BaseActivity) context).getColorById(R.color.c_minor_assist));
                viewHolder.tvStatus.setText(R.string.text_aty_status0);
            } else if (marketAty.getStatus().equals("1")) {
                viewHolder.tvStatus.setVisibility(View.GONE);
                viewHolder.tvStatus.setText(R.string.text_aty_status1);
            } else if (marketAty.getStatus().equals("2")) {
                viewHolder.tvStatus.setVisibility(View.VISIBLE);
                viewHolder.tvStatus.setTextColor(((BaseActivity) context).getColorById(R.color.c_minor_assist));
                viewHolder.tvStatus.setText(R.string.text_aty_status2);
            }
        }
        // Runs after the plain name has been set and replaces it with highlighted text whenever
        // terms exist.
        if (highLightParts != null) {
            viewHolder.tvAtyName.setText(HighLightText.setText(marketAty.getName(), highLightParts, HighLightText.HtmlStyle.BLUE_TEXT));
        }
        return convertView;
    }
}
