/*
 * Renders approval opinions as rows showing the opinion text, the approver's name, a status label
 * and the approval date. The status code picks which label string is shown, or hides the label.
 * The date is re-formatted to a plain year-month-day. The constructor only keeps the context, so
 * itemList must be filled before the list asks for views.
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
import java.util.Locale;

/**
 * Adapter over ApproverContentBean items; each row is inflated from item_approval_suggest.
 */
public class ApprovalListAdapter extends YxbBaseAdapter<ApproverContentBean> {
    public ApprovalListAdapter(Context context) {
        super(context);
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
        // "1" shows agree, "2" refuse and "3" report. Null, empty or any other value hides the
        // label.
        if (itemList.get(position).getStatus() == null || itemList.get(position).getStatus().equals("")){
            viewHolder.status.setVisibility(View.GONE);
        }else if (itemList.get(position).getStatus().equals("2")){
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText(context.getString(R.string.text_btn_refuse));
        }else if (itemList.get(position).getStatus().equals("1")){
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText(context.getString(R.string.text_btn_agree));
        }else if (itemList.get(position).getStatus().equals("3")){
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setText(context.getString(R.string.text_btn_report));
        }else {
            viewHolder.status.setVisibility(View.GONE);
        }

        // Parsing and formatting with the same pattern keeps only the date part.
        // DateFormat.parse(String) reads from the start and ignores trailing text, so a value with
        // a time after the date comes out as just its yyyy-MM-dd part.
        String localDateTimeFormat = "yyyy-MM-dd";
        // A new formatter is built for each bound row, using the device's default locale.
        SimpleDateFormat df = new SimpleDateFormat(localDateTimeFormat, Locale.getDefault());

        try {
            Date date = df.parse(itemList.get(position).getApproverTime());
            String localDate = df.format(date);
            viewHolder.approvalTime.setText(localDate);
        } catch (ParseException e) {
            // On a parse failure the time view is cleared.
            viewHolder.approvalTime.setText("");
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the four text views of an approval-opinion row.
     */
    class ViewHolder{
        TextView content;
        TextView usersName;
        TextView approvalTime;
        TextView status;
    }
}
