/*
 * Lists work reports, showing title, creator, approver, a status label and creation time. The
 * constructor installs the caller's list as the adapter's items. getView binds one report per row
 * through a ViewHolder kept as the row tag. The status string picks both the label text and its
 * color.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.BaseActivity;
import com.evlerio.yxb.bean.WorkSummary;

import java.util.List;

/**
 * 工作汇报
 */
public class WorkSummaryAdapter extends YxbBaseAdapter<WorkSummary> {
    public WorkSummaryAdapter(Context context,List<WorkSummary> lists) {
        super(context);
        // The caller's list object itself becomes itemList, so the adapter and the caller share
        // the same list.
        this.itemList=lists;
    }

    class ViewHolder {
        private TextView tvTitle;
        private TextView tvMakers;
        private TextView tvSigner;
        private TextView tvState;
        private TextView tvCreateTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        WorkSummary workSummary = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_work_summary, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_summary_title);
            viewHolder.tvMakers = (TextView) convertView.findViewById(R.id.tv_item_summary_makers);
            viewHolder.tvSigner = (TextView) convertView.findViewById(R.id.tv_item_summary_signer);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_item_summary_state);
            viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_item_summary_create_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(workSummary.getTitle());
        viewHolder.tvMakers.setText(workSummary.getCreateUserName());
        viewHolder.tvSigner.setText(workSummary.getApproverName());

        // getStatus must not be null, since a switch on a null String throws NullPointerException.
        // "1" is the only status drawn in the emphasis red; "0", "2" and "3" use the minor assist
        // color. Any other value matches no case, so a recycled row keeps the status text and
        // color it last showed.
        switch (workSummary.getStatus()){
            case "0":
                viewHolder.tvState.setText(context.getString(R.string.status0));
                // context must be a BaseActivity, or this cast throws ClassCastException; the same
                // holds for the cast in each case.
                viewHolder.tvState.setTextColor(((BaseActivity)context).getColorById(R.color.c_minor_assist));
                break;
            case "1":
                viewHolder.tvState.setText(context.getString(R.string.status1));
                viewHolder.tvState.setTextColor(((BaseActivity)context).getColorById(R.color.c_emphasize_red));
                break;
            case "2":
                viewHolder.tvState.setText(context.getString(R.string.status2));
                viewHolder.tvState.setTextColor(((BaseActivity)context).getColorById(R.color.c_minor_assist));
                break;
            case "3":
                viewHolder.tvState.setText(context.getString(R.string.status3));
                viewHolder.tvState.setTextColor(((BaseActivity)context).getColorById(R.color.c_minor_assist));
                break;
        }


        viewHolder.tvCreateTime.setText(workSummary.getCreateTime());

        return convertView;
    }
}
