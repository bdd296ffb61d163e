/*
 * Draws a ranked list of users, one RectangleProgressView bar per SaleRankBean, numbered from 1.
 * Every bar is scaled against maxValue, which is taken from the first bean at construction, and
 * its label and unit depend on whether the mode is SALE_RANK or anything else. Bar colours come
 * from the ten-entry table by position.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.carrier.CarrierGetCompanySaleRank;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.view.RectangleProgressView;

import java.util.List;

/**
 * <公司销售排行>的ListView Adapter
 */
public class CompanySaleRankAdapter extends BaseAdapter {

    private Context context;
    private List<CarrierGetCompanySaleRank.SaleRankBean> rankBeans;
    /**
     * Bar colours, picked by row position and repeating after the last. The table holds ten entries.
     */
    private int[] colors = new int[]{
            Color.parseColor("#12b7f5"), Color.parseColor("#67d349"), Color.parseColor("#47d4e1"), Color.parseColor("#febf01"), Color.parseColor("#ebe036"),
            Color.parseColor("#a9f755"), Color.parseColor("#52c0d7"), Color.parseColor("#ffb67b"), Color.parseColor("#f86161"), Color.parseColor("#fb3030")
    };
    private String mode;
    /**
     * Set once in the constructor from the first entry and used as the full-scale value for every
     * bar; stays 0 when the list is empty.
     */
    private long maxValue;
    /**
     * Mode values; any mode other than SALE_RANK is shown as plain counts.
     */
    public static final String SALE_RANK = "SALE_RANK";
    public static final String VISIT_RANK = "VISIT_RANK";

    public CompanySaleRankAdapter(Context context, List<CarrierGetCompanySaleRank.SaleRankBean> rankBeans, String mode) {
        this.context = context;
        this.rankBeans = rankBeans;
        this.mode = mode;
        if (!rankBeans.isEmpty()) {
            maxValue = rankBeans.get(0).getValue();
        }
    }

    @Override
    public int getCount() {
        return rankBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return rankBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company_sale_rank, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The rank is position + 1, so the top row reads 1 followed by the dot string.
        viewHolder.tvSrOrder.setText(String.valueOf(position + 1) + context.getString(R.string.text_dot));
        viewHolder.tvSrName.setText(rankBeans.get(position).getUserName());
        long value = rankBeans.get(position).getValue();
        // SALE_RANK values go through fen2Yuan and addComma and get the yuan unit; other modes
        // print the raw number with the individual unit. Position 12 picks colors[12 % 10], the
        // third colour.
        if (TextUtils.equals(mode, SALE_RANK)) {
            String text = Util.addComma(Util.fen2Yuan(String.valueOf(value)));
            viewHolder.rectangleProgressView.setProgress(value, maxValue, text + context.getString(R.string.text_yuan), colors[position % colors.length]);
        }
        else {
            String text = String.valueOf(value);
            viewHolder.rectangleProgressView.setProgress(value, maxValue, text + context.getString(R.string.text_individual), colors[position % colors.length]);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvSrOrder, tvSrName;
        private RectangleProgressView rectangleProgressView;

        public ViewHolder(View convertView) {
            tvSrOrder = (TextView) convertView.findViewById(R.id.tv_item_sr_order);
            tvSrName = (TextView) convertView.findViewById(R.id.tv_item_sr_name);
            rectangleProgressView = (RectangleProgressView) convertView.findViewById(R.id.progress_item_sr_amount);
        }
    }
}
