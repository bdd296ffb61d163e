/*
 * Binds payment records to rows that show the payment date and a formatted amount. Rows reuse a
 * ViewHolder kept in the view's tag.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.OrderPayRecord;
import com.evlerio.yxb.util.Util;

import java.util.List;

public class PayRecordsAdapter extends YxbBaseAdapter<OrderPayRecord> {

    public PayRecordsAdapter(Context context, List<OrderPayRecord> payRecords) {
        super(context);
        this.itemList = payRecords;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHodler = null;
        if (convertView == null) {
            mHodler = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_pay_records, null);
            mHodler.tvPayTime = (TextView) convertView.findViewById(R.id.tv_pay_time);
            mHodler.tvPayAccount = (TextView) convertView.findViewById(R.id.tv_pay_account);
            convertView.setTag(mHodler);
        } else {
            mHodler = (ViewHolder) convertView.getTag();
        }

            // Shows only the first 10 characters of the pay time. The value must be at least 10
            // characters long, or substring throws.
            mHodler.tvPayTime.setText(itemList.get(position).getPayTime().substring(0,10));
            // Same formatting as order amounts: Util.fen2Yuan, then Util.addComma, with a "￥"
            // prefix added next.
            String payAmount = Util.addComma(Util.fen2Yuan(itemList.get(position).getAmount()));
            mHodler.tvPayAccount.setText("￥" + payAmount);

        return convertView;
    }

    private class ViewHolder {
        TextView tvPayTime;
        TextView tvPayAccount;
    }
}
