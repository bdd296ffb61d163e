/*
 * Lists leave requests, each showing a title built from the leave type, the applicant, the
 * creation date, and either a status label or a start-approval button. The constructor turns two
 * pairs of parallel string-array resources into id-to-name lists, one for leave types and one for
 * statuses. getView looks up the item's type to build the title, cuts the creation time to its
 * date part, and then chooses label or button from operationType and status. Only operationType
 * "1" with status "1" shows the button. Tapping it passes that row's bean to
 * IViewAskLeaveList.startApproval. Status id "3" gets the minor-assist colour, and other matched
 * ids get emphasize red.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.AskLeaveListBean;
import com.evlerio.yxb.iView.IViewAskLeaveList;
import com.evlerio.yxb.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class AskForLeaveListAdapter extends YxbBaseAdapter<AskLeaveListBean> {
    /**
     * Leave type id and display name pairs from ask_leave_id and ask_leave_name.
     */
    private List<DataUtil.Holder> type;
    /**
     * Status id and display name pairs shared in shape with the process list, from the
     * ask_leave_status arrays.
     */
    private List<DataUtil.Holder> status;
    /**
     * Receives the bean of the row whose start-approval button was tapped.
     */
    private IViewAskLeaveList iViewAskLeaveList;

    public AskForLeaveListAdapter(Context context, IViewAskLeaveList iViewAskLeaveList) {
        super(context);
        this.iViewAskLeaveList = iViewAskLeaveList;
        type = new ArrayList<>();
        String[] typeIds = context.getResources().getStringArray(R.array.ask_leave_id);
        String[] typeNames = context.getResources().getStringArray(R.array.ask_leave_name);
        // Pairs the arrays by index up to the id count, so each name array must be at least as
        // long as its id array or this throws.
        for (int i = 0; i < typeIds.length; i++){
            DataUtil.Holder holder = new DataUtil.Holder();
            holder.id = typeIds[i];
            holder.name = typeNames[i];
            type.add(holder);
        }
        status = new ArrayList<>();
        String[] statusIds = context.getResources().getStringArray(R.array.ask_leave_status_id);
        String[] statusNames = context.getResources().getStringArray(R.array.ask_leave_status_name);
        for (int i = 0; i < statusIds.length; i++){
            DataUtil.Holder holder = new DataUtil.Holder();
            holder.id = statusIds[i];
            holder.name = statusNames[i];
            status.add(holder);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.items_list_view_ask_leave_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tvApplyName = (TextView) convertView.findViewById(R.id.tv_apply_name);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvApprovalStatus = (TextView) convertView.findViewById(R.id.tv_approval_status);
            viewHolder.btnStartApproval = (Button) convertView.findViewById(R.id.btn_start_approval);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The title is the matching type's name followed by the text_ask_leave_apply string. If no
        // type id matches, the title keeps whatever a reused row showed before.
        for (DataUtil.Holder h : type){
            if (itemList.get(position).getType().equals(h.id)){
                String text = h.name + context.getString(R.string.text_ask_leave_apply);
                viewHolder.tvApplyName.setText(text);
            }
        }
        viewHolder.tvUserName.setText(itemList.get(position).getUserName());

        // Only the first ten characters are kept, the date part of a longer timestamp: a
        // 19-character value shows its first 10. Shorter values are shown whole.
        if (itemList.get(position).getCreateTime().length() > 10){
            viewHolder.tvTime.setText(itemList.get(position).getCreateTime().substring(0, 10));
        }else {
            viewHolder.tvTime.setText(itemList.get(position).getCreateTime());
        }

        // A value other than "0", "1" or "2" updates neither label nor button, leaving a reused
        // row as it was. A null value throws.
        switch (itemList.get(position).getOperationType()){
            case "0":
                for (DataUtil.Holder h : status){
                    // The loop does not stop at the first match, so the last matching status entry
                    // sets the label and colour.
                    if (itemList.get(position).getStatus().equals(h.id)){
                        viewHolder.btnStartApproval.setVisibility(View.GONE);
                        viewHolder.tvApprovalStatus.setVisibility(View.VISIBLE);
                        viewHolder.tvApprovalStatus.setText(h.name);
                        if (h.id.equals("3")){
                            viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_minor_assist));
                        }else{
                            viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_emphasize_red));
                        }
                    }
                }
                break;
            case "1":
                for (DataUtil.Holder h : status){
                    if (itemList.get(position).getStatus().equals(h.id)){
                        // This is the single case where the button replaces the status label.
                        if (h.id.equals("1")){
                            viewHolder.btnStartApproval.setVisibility(View.VISIBLE);
                            // The click handler reads the row position back from this tag rather
                            // than capturing it, since the button may be reused for another row.
                            viewHolder.btnStartApproval.setTag(position);
                            viewHolder.tvApprovalStatus.setVisibility(View.GONE);
                            viewHolder.btnStartApproval.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iViewAskLeaveList.startApproval(itemList.get((Integer) v.getTag()));
                                }
                            });
                        }else {
                            viewHolder.btnStartApproval.setVisibility(View.GONE);
                            viewHolder.tvApprovalStatus.setVisibility(View.VISIBLE);
                            viewHolder.tvApprovalStatus.setText(h.name);
                            if (h.id.equals("3")){
                                viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_minor_assist));
                            }else{
                                viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_emphasize_red));
                            }
                        }
                    }
                }
                break;
            // Shows the same label-only display as operationType "0", with the button hidden.
            case "2":
                for (DataUtil.Holder h : status){
                    if (itemList.get(position).getStatus().equals(h.id)){
                        viewHolder.btnStartApproval.setVisibility(View.GONE);
                        viewHolder.tvApprovalStatus.setVisibility(View.VISIBLE);
                        viewHolder.tvApprovalStatus.setText(h.name);
                        if (h.id.equals("3")){
                            viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_minor_assist));
                        }else{
                            viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_emphasize_red));
                        }
                    }
                }
                break;
        }

        return convertView;
    }

    /**
     * Caches the child views of a leave-request row, including the start-approval button.
     */
    class ViewHolder{
         TextView tvApplyName;
         TextView tvUserName;
         TextView tvTime;
        TextView tvApprovalStatus;
        Button btnStartApproval;
    }
}
