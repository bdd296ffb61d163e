/*
 * Shows a fixed set of company sales figures, one row per string in data, each with a colour
 * swatch and title taken from the arrays at the same index. Rows 0 and 1 are formatted as money
 * and the rest as counts, so the caller must order data, colors and titles to match.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.Util;

import java.util.List;

/**
 * <公司销售榜> 的Adapter
 */

public class CompanySaleBoardAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;
    /**
     * Indexed by row position, so colors and titles must each be at least as long as data.
     */
    private int[] colors;
    private String[] titles;

    public CompanySaleBoardAdapter(Context context, int[] colors, String[] titles, List<String> data) {
        this.context = context;
        this.colors = colors;
        this.titles = titles;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating against parent without attaching lets the row take layout params from the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_company_sale_board, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The first two rows run through Util.fen2Yuan and Util.addComma and take the yuan unit;
        // later rows show the raw string with the individual unit.
        if (position < 2) {
            String text = Util.addComma(Util.fen2Yuan(data.get(position)));
            viewHolder.tvUnit.setText(context.getString(R.string.text_yuan));
            viewHolder.tvContent.setText(text);
        }
        else {
            viewHolder.tvUnit.setText(context.getString(R.string.text_individual));
            viewHolder.tvContent.setText(data.get(position));
        }
        viewHolder.imgColor.setImageDrawable(new ColorDrawable(colors[position]));
        viewHolder.tvTitle.setText(titles[position]);
        return convertView;
    }

    private class ViewHolder {
        private ImageView imgColor;
        private TextView tvTitle, tvContent, tvUnit;

        public ViewHolder(View convertView) {
            imgColor = (ImageView) convertView.findViewById(R.id.img_color_company_sale_board);
            tvTitle = (TextView) convertView.findViewById(R.id.tv_title_company_sale_board);
            tvContent = (TextView) convertView.findViewById(R.id.tv_content_company_sale_board);
            tvUnit = (TextView) convertView.findViewById(R.id.tv_company_sale_board_unit);
        }
    }
}
