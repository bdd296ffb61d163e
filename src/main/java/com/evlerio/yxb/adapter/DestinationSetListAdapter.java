/*
 * Lists sales targets with their period, four amounts, approval state and an action link. The
 * constructor pairs two string arrays into id/name holders used to label approval status. getView
 * branches on the item's operateType. Type "2" shows the submitter and an approval button that
 * calls startApproval on the IViewDestinationSetList. Other types show a status label and possibly
 * an edit or delete link, which call updateDestApply or deleteDest. Each click reads the bound
 * position from the view's tag.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.bean.SaleDestBean;
import com.evlerio.yxb.iView.IViewDestinationSetList;
import com.evlerio.yxb.util.DataUtil;
import com.evlerio.yxb.util.Util;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class DestinationSetListAdapter extends YxbBaseAdapter<SaleDestBean> {

    /**
     * Built once in the constructor; getView finds a status name by scanning it for a matching id.
     */
    private List<DataUtil.Holder> approvalStatusHolderList;
    private IViewDestinationSetList iViewDestinationSetList;

    public DestinationSetListAdapter(Context context, IViewDestinationSetList iViewDestinationSetList) {
        super(context);
        this.iViewDestinationSetList = iViewDestinationSetList;
        approvalStatusHolderList = new ArrayList<>();
        String[] ids = context.getResources().getStringArray(R.array.dest_approval_type_id);
        String[] texts = context.getResources().getStringArray(R.array.dest_approval_type_name);
        // Ids and names are matched by index, so the name array must be at least as long as the id
        // array.
        for (int i = 0; i < ids.length; i++) {
            DataUtil.Holder holder = new DataUtil.Holder();
            holder.id = ids[i];
            holder.name = texts[i];
            approvalStatusHolderList.add(holder);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.v_item_list_set_dest, null);
            viewHolder.tvApproval = (TextView) convertView.findViewById(R.id.tv_approval);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tvEdit = (TextView) convertView.findViewById(R.id.tv_edit);

            viewHolder.tvDestNum = (TextView) convertView.findViewById(R.id.tv_dest_num);
            viewHolder.tvPersNum = (TextView) convertView.findViewById(R.id.tv_pers_num);
            viewHolder.tvDealNum = (TextView) convertView.findViewById(R.id.tv_deal_num);
            viewHolder.tvReturnNum = (TextView) convertView.findViewById(R.id.tv_return_num);

            viewHolder.tvAppyName = (TextView) convertView.findViewById(R.id.tv_apply_name);
            viewHolder.tvApplyDate = (TextView) convertView.findViewById(R.id.tv_apply_date);
            viewHolder.tvApprovalBtn = (TextView) convertView.findViewById(R.id.tv_approval_btn);
            viewHolder.tvTitleIndex = (TextView) convertView.findViewById(R.id.tv_title_index);

            viewHolder.rlApply = (RelativeLayout) convertView.findViewById(R.id.rl_apply);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The heading follows the first non-empty field in the order season, month, week. If all
        // three are empty, the heading keeps the text of a reused view. These fields must be
        // non-null, since equals is called on them.
        if (!itemList.get(position).getSeason().equals("")) {
            viewHolder.tvTitleIndex.setText(context.getString(R.string.index_this_season));
        } else if (!itemList.get(position).getMonth().equals("")) {
            viewHolder.tvTitleIndex.setText(context.getString(R.string.index_this_month));
        } else if (!itemList.get(position).getWeek().equals("")) {
            viewHolder.tvTitleIndex.setText(context.getString(R.string.index_this_week));
        }

        // Set from getTime here, then overwritten below with the creation time when operateType is
        // "2".
        viewHolder.tvApplyDate.setText(itemList.get(position).getTime());

        // All four amounts go through Util.fen2Yuan before display.
        viewHolder.tvDestNum.setText(Util.fen2Yuan(itemList.get(position).getTarget()));
        viewHolder.tvPersNum.setText(Util.fen2Yuan(itemList.get(position).getForecast()));
        viewHolder.tvDealNum.setText(Util.fen2Yuan(itemList.get(position).getCompleteAmount()));
        viewHolder.tvReturnNum.setText(Util.fen2Yuan(itemList.get(position).getReturnAmount()));

        // Period title by target type: 0 week, 1 month, 2 season, 3 year
        String title = "";
        // A type outside "0" to "3" leaves the title empty. For type "0" the title joins year,
        // month, a prefix string and week, each followed by its unit string.
        switch (itemList.get(position).getType()) {
            case "0":

                title =
                        itemList.get(position).getYear() + context.getString(R.string.text_year_dest_time_unit)
                                + itemList.get(position).getMonth() + context.getString(R.string.text_month_dest_time_unit)
                                + context.getString(R.string.text_dest_time_pre_unit)
                                + itemList.get(position).getWeek() + context.getString(R.string.text_week_dest_time_unit);
                break;
            case "1":
                title =
                        itemList.get(position).getYear() + context.getString(R.string.text_year_dest_time_unit)
                                + itemList.get(position).getMonth() + context.getString(R.string.text_month_dest_time_unit);

                break;
            case "2":
                title =
                        itemList.get(position).getYear() + context.getString(R.string.text_year_dest_time_unit)
                                + itemList.get(position).getSeason() + context.getString(R.string.text_season_dest_time_unit);
                break;
            case "3":
                title =
                        itemList.get(position).getYear() + context.getString(R.string.text_year_dest_time_unit);
                break;
        }
        viewHolder.tvDate.setText(title);

        if (itemList.get(position).getOperateType().equals("2")) {
            viewHolder.tvApproval.setVisibility(View.INVISIBLE);
            viewHolder.tvApprovalBtn.setVisibility(View.VISIBLE);
            viewHolder.rlApply.setVisibility(View.VISIBLE);
            viewHolder.tvAppyName.setText(itemList.get(position).getSubmiterName());
            // A creation time longer than 10 characters shows only its first 10; a shorter value
            // is shown whole.
            if (itemList.get(position).getCreateTime().length() > 10) {
                viewHolder.tvApplyDate.setText(itemList.get(position).getCreateTime().substring(0, 10));
            } else {
                viewHolder.tvApplyDate.setText(itemList.get(position).getCreateTime());
            }
            viewHolder.tvApprovalBtn.setTag(position);
            viewHolder.tvApprovalBtn.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The item is looked up again from the tag at click time, so it reflects the
                    // list as it stands when tapped.
                    iViewDestinationSetList.startApproval(itemList.get((Integer) v.getTag()));
                }
            });
        } else {
            // The label is hidden and cleared first, so a reused view shows nothing unless a
            // status id matches.
            viewHolder.tvApprovalBtn.setVisibility(View.GONE);
            viewHolder.rlApply.setVisibility(View.GONE);
            viewHolder.tvApproval.setVisibility(View.INVISIBLE);
            viewHolder.tvApproval.setText("");
            // Every holder is checked; if several ids matched, the last match's name would be the
            // one shown.
            for (DataUtil.Holder h : approvalStatusHolderList) {
                if (h.id.equals(itemList.get(position).getApprovalStatus())) {
                    viewHolder.tvApproval.setVisibility(View.VISIBLE);
                    viewHolder.tvApproval.setText(h.name);
                }
            }
        }

        // Edit is offered only when operateType and isModify are both "0" and the current account
        // submitted the item. Delete is offered only when operateType is "1" and approvalStatus is
        // "2". Otherwise the link is hidden.
        if (itemList.get(position).getOperateType().equals("0")
                && itemList.get(position).getIsModify().equals("0")
                && itemList.get(position).getSubmiterId().equals(YxbApplication.getAccountInfo().getId())) {
            viewHolder.tvEdit.setVisibility(View.VISIBLE);
            // Blue text marks edit and red marks delete, so one TextView serves both actions.
            viewHolder.tvEdit.setTextColor(context.getResources().getColor(R.color.c_emphasize_blue));
            viewHolder.tvEdit.setText(context.getString(R.string.text_edit));
            viewHolder.tvEdit.setTag(position);
            viewHolder.tvEdit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    iViewDestinationSetList.updateDestApply(itemList.get((Integer) v.getTag()));
                }
            });
        } else if (itemList.get(position).getOperateType().equals("1") && itemList.get(position).getApprovalStatus().equals("2")) {
            viewHolder.tvEdit.setVisibility(View.VISIBLE);
            viewHolder.tvEdit.setTextColor(context.getResources().getColor(R.color.c_emphasize_red));
            viewHolder.tvEdit.setText(context.getString(R.string.delete));
            viewHolder.tvEdit.setTag(position);
            viewHolder.tvEdit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Only the item's id is passed for deletion, whereas edit passes the whole
                    // item.
                    iViewDestinationSetList.deleteDest(itemList.get((Integer) v.getTag()).getId());
                }
            });
        } else {
            viewHolder.tvEdit.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout rlApply;
        TextView tvApproval;
        TextView tvDate;
        TextView tvEdit;

        TextView tvDestNum;
        TextView tvPersNum;
        TextView tvDealNum;
        TextView tvReturnNum;

        TextView tvAppyName;
        TextView tvApplyDate;
        TextView tvApprovalBtn;

        TextView tvTitleIndex;


    }

}
