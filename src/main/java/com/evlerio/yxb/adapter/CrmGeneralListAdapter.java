/*
 * Renders sales report summary rows, each with a title and three detail values under three column
 * headings. The flag passed to the constructor picks which string array supplies the headings. It
 * also decides whether the second value is shown as a money amount. itemList and context are
 * inherited from YxbBaseAdapter. Views are inflated once and reused through a ViewHolder stored as
 * the view's tag.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.SaleReportGeneralBean;
import com.evlerio.yxb.util.Util;

public class CrmGeneralListAdapter extends YxbBaseAdapter<SaleReportGeneralBean> {

    /**
     * Report type fixed at construction; values other than 0 to 5 leave the heading TextViews with
     * whatever a reused view last held.
     */
    private int flag;

    public CrmGeneralListAdapter(Context context, int flag) {
        super(context);
        this.flag = flag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.v_items_crm_general_list, null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvFirstDetailTitle = (TextView) convertView.findViewById(R.id.tv_detail_first_title);
            viewHolder.tvFirstDetail = (TextView) convertView.findViewById(R.id.tv_detail_first);
            viewHolder.tvSecondDetailTitle = (TextView) convertView.findViewById(R.id.tv_detail_second_title);
            viewHolder.tvSecondDetail = (TextView) convertView.findViewById(R.id.tv_detail_second);
            viewHolder.tvThirdDetailTitle = (TextView) convertView.findViewById(R.id.tv_detail_third_title);
            viewHolder.tvThirdDetail = (TextView) convertView.findViewById(R.id.tv_detail_third);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Column titles depend on the report type: 0-3 customers, 4 orders, 5 clues
        if (flag == 0 || flag == 1 || flag == 2 || flag == 3) {
            // Each array must hold at least three entries, since indexes 0 to 2 are read.
            String[] title = context.getResources().getStringArray(R.array.text_title_customer_items_list_report_bord);
            viewHolder.tvFirstDetailTitle.setText(title[0]);
            viewHolder.tvSecondDetailTitle.setText(title[1]);
            viewHolder.tvThirdDetailTitle.setText(title[2]);
        } else if (flag == 4) {
            String[] title = context.getResources().getStringArray(R.array.text_title_order_items_list_report_bord);
            viewHolder.tvFirstDetailTitle.setText(title[0]);
            viewHolder.tvSecondDetailTitle.setText(title[1]);
            viewHolder.tvThirdDetailTitle.setText(title[2]);
        } else if (flag == 5) {
            String[] title = context.getResources().getStringArray(R.array.text_title_clue_items_list_report_bord);
            viewHolder.tvFirstDetailTitle.setText(title[0]);
            viewHolder.tvSecondDetailTitle.setText(title[1]);
            viewHolder.tvThirdDetailTitle.setText(title[2]);
        }

        viewHolder.tvTitle.setText(itemList.get(position).getTitle());
        // For orders the second value goes through Util.fen2Yuan and is prefixed with the
        // symbol_rmb string; every other flag shows all three values as given.
        if (flag == 4) {
            viewHolder.tvFirstDetail.setText(itemList.get(position).getFirstDetail());
            String numString = context.getString(R.string.symbol_rmb) + Util.fen2Yuan(itemList.get(position).getSecondDetail());
            viewHolder.tvSecondDetail.setText(numString);
            viewHolder.tvThirdDetail.setText(itemList.get(position).getThirdDetail());
        } else {
            viewHolder.tvFirstDetail.setText(itemList.get(position).getFirstDetail());
            viewHolder.tvSecondDetail.setText(itemList.get(position).getSecondDetail());
            viewHolder.tvThirdDetail.setText(itemList.get(position).getThirdDetail());
        }


        return convertView;
    }

    /**
     * Caches the seven TextViews of v_items_crm_general_list so findViewById runs only when a row
     * is first inflated.
     */
    class ViewHolder {

        TextView tvTitle;
        TextView tvFirstDetailTitle;
        TextView tvFirstDetail;
        TextView tvSecondDetailTitle;
        TextView tvSecondDetail;
        TextView tvThirdDetailTitle;
        TextView tvThirdDetail;

    }
}
