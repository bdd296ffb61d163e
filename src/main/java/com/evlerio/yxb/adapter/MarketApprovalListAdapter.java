/*
 * Binds approval records to rows that show the comment, the approver name, a result label and the
 * approval day. Each row reads its record from itemList, which the constructor points at the
 * caller's list. The result label's visibility follows the status code, and the time string is
 * reduced to its year-month-day part.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.ApproverContentBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 作用 用來更新营销审批列表展示数据
 */
public class MarketApprovalListAdapter extends YxbBaseAdapter<ApproverContentBean> {
    public MarketApprovalListAdapter(Context context, List<ApproverContentBean> items) {
        super(context);
        this.context = context;
        itemList = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_approval_suggest, null);
            viewHolder.content = (TextView) convertView.findViewById(R.id.tv_suggest_content);
            viewHolder.usersName = (TextView) convertView.findViewById(R.id.tv_approval_person);
            viewHolder.approvalTime = (TextView) convertView.findViewById(R.id.tv_approval_time);
            viewHolder.status = (TextView) convertView.findViewById(R.id.tv_suggest_result);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.content.setText(itemList.get(position).getApproverContent());
        viewHolder.usersName.setText(itemList.get(position).getUserName());
        // Null or empty status hides the label. "2" shows refuse, and "1" or "3" show agree. Any
        // other value hides the label.
        if (itemList.get(position).getStatus()==null || itemList.get(position).getStatus().equals("")){
            viewHolder.status.setVisibility(View.GONE);
        }else if (itemList.get(position).getStatus().equals("2")){
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText(context.getString(R.string.text_btn_refuse));
        }else if (itemList.get(position).getStatus().equals("1") || itemList.get(position).getStatus().equals("3")){
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText(context.getString(R.string.text_btn_agree));
        }else {
            viewHolder.status.setVisibility(View.GONE);
        }

        // A new formatter is made for each row. Parsing and then formatting with the same pattern
        // keeps only the leading year-month-day portion, because parsing starts at the beginning
        // of the text and ignores anything after the match. A value that carries a time of day
        // therefore shows only its date.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date =null;
        try {
            date = df.parse(itemList.get(position).getApproverTime());
            String date1 = df.format(date);
            viewHolder.approvalTime.setText(date1);
        } catch (ParseException e) {
            viewHolder.approvalTime.setText("");
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        TextView content;
        TextView usersName;
        TextView approvalTime;
        TextView status;
    }
}
