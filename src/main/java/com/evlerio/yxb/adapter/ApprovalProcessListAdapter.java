/*
 * Lists approval-process entries, each showing title, applicant, start date, and either a status
 * label or a start-approval button. The constructor builds id-to-name pairs for statuses from two
 * parallel string-array resources. getView then chooses the display from the item's operationType
 * ("0", "1" or "2") and by matching the item's status against those pairs. Only operationType "1"
 * with status "1" shows the button. Tapping it hands that row's bean to
 * IViewProcessList.startApproval. Label colour depends on status: id "3" uses the minor-assist
 * colour and every other matched id uses the emphasize-red colour.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.ApprovalProcessListBean;
import com.evlerio.yxb.iView.IViewProcessList;
import com.evlerio.yxb.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批流列表适配器
 */
public class ApprovalProcessListAdapter extends YxbBaseAdapter<ApprovalProcessListBean> {
    /**
     * Receives the row's bean when its start-approval button is tapped.
     */
    private IViewProcessList iViewProcessList;
    /**
     * Status id and display name pairs, in resource order, used to turn an item's status code into
     * a label.
     */
    private List<DataUtil.Holder> status;

    public ApprovalProcessListAdapter(Context context, IViewProcessList iViewProcessList) {
        super(context);
        this.iViewProcessList = iViewProcessList;
        status = new ArrayList<>();
        String[] statusIds = context.getResources().getStringArray(R.array.ask_leave_status_id);
        String[] statusNames = context.getResources().getStringArray(R.array.ask_leave_status_name);
        // The arrays are paired by index up to the id count, so the name array must have at least
        // as many entries as the id array or this throws.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.items_list_view_ask_leave_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tvApplyName = (TextView) convertView.findViewById(R.id.tv_apply_name);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvApprovalStatus = (TextView) convertView.findViewById(R.id.tv_approval_status);
            viewHolder.btnStartApproval = (Button) convertView.findViewById(R.id.btn_start_approval);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvApplyName.setText(itemList.get(position).getTitle());
        viewHolder.tvUserName.setText(itemList.get(position).getUserName());

        // Keeps only the first ten characters, the date part of a longer timestamp: a 19-character
        // value shows just its first 10. A null or shorter value is shown unchanged.
        if (itemList.get(position).getStartTime() != null && itemList.get(position).getStartTime().length() > 10) {
            String time = itemList.get(position).getStartTime().substring(0, 10);
            viewHolder.tvTime.setText(time);
        } else {
            viewHolder.tvTime.setText(itemList.get(position).getStartTime());
        }

        // A switch on a String throws NullPointerException for a null operationType. A value other
        // than "0", "1" or "2" changes neither the label nor the button, so a reused row keeps its
        // previous state.
        switch (itemList.get(position).getOperationType()) {
            case "0":
                // Every status entry is checked without breaking out of the loop, so if ids
                // repeat, the last match decides the label. A status that matches no id leaves the
                // row as it was.
                for (DataUtil.Holder h : status) {
                    if (itemList.get(position).getStatus().equals(h.id)) {
                        viewHolder.btnStartApproval.setVisibility(View.GONE);
                        viewHolder.tvApprovalStatus.setVisibility(View.VISIBLE);
                        viewHolder.tvApprovalStatus.setText(h.name);
                        if (h.id.equals("3")) {
                            viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_minor_assist));
                        } else {
                            viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_emphasize_red));
                        }
                    }
                }
                break;
            case "1":
                for (DataUtil.Holder h : status) {
                    if (itemList.get(position).getStatus().equals(h.id)) {
                        // Status "1" under operationType "1" is the one case that offers the
                        // button instead of a label.
                        if (h.id.equals("1")) {
                            viewHolder.btnStartApproval.setVisibility(View.VISIBLE);
                            // The click reads the position back from this tag, so a recycled
                            // button acts on the row it now shows.
                            viewHolder.btnStartApproval.setTag(position);
                            viewHolder.tvApprovalStatus.setVisibility(View.GONE);
                            // A fresh listener replaces the old one on every bind of such a row.
                            viewHolder.btnStartApproval.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iViewProcessList.startApproval(itemList.get((Integer) v.getTag()));
                                }
                            });
                        } else {
                            viewHolder.btnStartApproval.setVisibility(View.GONE);
                            viewHolder.tvApprovalStatus.setVisibility(View.VISIBLE);
                            viewHolder.tvApprovalStatus.setText(h.name);
                            if (h.id.equals("3")) {
                                viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_minor_assist));
                            } else {
                                viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_emphasize_red));
                            }
                        }
                    }
                }
                break;
            // Same display as operationType "0": label only, button hidden.
            case "2":
                for (DataUtil.Holder h : status) {
                    if (itemList.get(position).getStatus().equals(h.id)) {
                        viewHolder.btnStartApproval.setVisibility(View.GONE);
                        viewHolder.tvApprovalStatus.setVisibility(View.VISIBLE);
                        viewHolder.tvApprovalStatus.setText(h.name);
                        if (h.id.equals("3")) {
                            viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_minor_assist));
                        } else {
                            viewHolder.tvApprovalStatus.setTextColor(context.getResources().getColor(R.color.c_emphasize_red));
                        }
                    }
                }
                break;
        }

        return convertView;
    }

    /**
     * Caches the child views of a process row, including the start-approval button.
     */
    class ViewHolder {
        TextView tvApplyName;
        TextView tvUserName;
        TextView tvTime;
        TextView tvApprovalStatus;
        Button btnStartApproval;
    }
}
