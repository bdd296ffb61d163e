/*
 * Binds each AssignTaskBean in the inherited itemList to an item_assign_task row, showing title,
 * creator, a comma-joined list of receiver names, a coloured status label and the creation time.
 * Row widgets are looked up once per inflated view and kept in a ViewHolder stored as the view's
 * tag, so recycled views skip the lookups. Status colours come through BaseActivity.getColorById,
 * so the context passed in must be a BaseActivity or the cast fails.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.BaseActivity;
import com.evlerio.yxb.bean.AssignTaskBean;
import com.evlerio.yxb.bean.ReceiverBean;

import java.util.Iterator;
import java.util.List;

/**
 * 指派任务适配器
 */
public class AssignTaskAdapter extends YxbBaseAdapter<AssignTaskBean> {

    /**
     * Keeps the given list itself as itemList rather than a copy, so later changes to that list
     * appear once the list view refreshes.
     */
    public AssignTaskAdapter(Context context, List<AssignTaskBean> list) {
        super(context);
        itemList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_assign_task, null);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_summary_title);
            viewHolder.tvMakers = (TextView) convertView.findViewById(R.id.tv_item_summary_makers);
            viewHolder.tvSigner = (TextView) convertView.findViewById(R.id.tv_item_summary_signer);
            viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_item_summary_state);
            viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_item_summary_create_time);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AssignTaskBean assignTaskBean = getItem(position);

        //标题
        viewHolder.tvTitle.setText(assignTaskBean.getTitle());
        //创建人
        viewHolder.tvMakers.setText(assignTaskBean.getUserName());

        //签收人
        Iterator<ReceiverBean> receivers = assignTaskBean.getReceivers().iterator();
        // Each receiver name is followed by a comma; for receivers A and B the buffer reads "A,B,"
        // before the last comma is trimmed.
        StringBuffer stringBuffer = new StringBuffer();
        while (receivers.hasNext()) {
            stringBuffer.append(receivers.next().getRecriverName()).append(",");
        }
        // Trimming is skipped when there are no receivers, since deleteCharAt(-1) on an empty
        // buffer would throw.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        viewHolder.tvSigner.setText(stringBuffer);

        //状态
        switch (assignTaskBean.getStatus()) {
            // Status "0" shows the status0 text in red unless isEffective is "1", in which case it
            // is replaced by the status2 text in the minor assist colour; status "1" shows the
            // status1 text in that same colour.
            case "0":
                viewHolder.tvState.setText(context.getString(R.string.text_task_status0));
                viewHolder.tvState.setTextColor(((BaseActivity) context).getColorById(R.color.c_emphasize_red));
                if (assignTaskBean.getIsEffective().equals("1")) {
                    viewHolder.tvState.setText(context.getString(R.string.text_task_status2));
                    viewHolder.tvState.setTextColor(((BaseActivity) context).getColorById(R.color.c_minor_assist));
                }
                break;
            case "1":
                viewHolder.tvState.setText(context.getString(R.string.text_task_status1));
                viewHolder.tvState.setTextColor(((BaseActivity) context).getColorById(R.color.c_minor_assist));
                break;
            // Any other status sets nothing, so the label keeps whatever text and colour the view
            // already had.
            default:
                break;
        }
        viewHolder.tvCreateTime.setText(assignTaskBean.getCreateTime());
        return convertView;
    }

    /**
     * Holds the five TextViews found once per inflated row and reused through the view tag.
     */
    class ViewHolder {
        //标题
        private TextView tvTitle;
        //创建人
        private TextView tvMakers;
        //签收人
        private TextView tvSigner;
        //状态
        private TextView tvState;
        //任务创建时间
        private TextView tvCreateTime;
    }
}
