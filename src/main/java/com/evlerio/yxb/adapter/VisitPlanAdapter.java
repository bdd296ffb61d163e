/*
 * Lists visit plans with name, address and phone, and turns one action view into a button that
 * depends on the plan's state. Status "0" with isExpired "1" shows a disabled expired label. Any
 * other status "0" offers begin, which after a share-status check and an ownership check starts
 * BeganToVisitActivity and marks the item "1" in memory. Status "1" offers end, which starts
 * EndOfVisitActivity with the plan and customer ids. Any other status shows a disabled visited
 * label on the layout's own background. The row position reaches the click handlers through the
 * view tag.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.BeganToVisitActivity;
import com.evlerio.yxb.activity.EndOfVisitActivity;
import com.evlerio.yxb.bean.VisitPlan;
import com.evlerio.yxb.util.UiUtil;

import java.util.List;

public class VisitPlanAdapter extends YxbBaseAdapter<VisitPlan> {
    public VisitPlanAdapter(Context context, List<VisitPlan> dataList) {
        super(context);
        itemList = dataList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_visit_plan, null);
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            vh.tvTel = (TextView) convertView.findViewById(R.id.tv_tel);
            vh.tvVisitAction = (TextView) convertView.findViewById(R.id.tv_click_begin_visit);
            // The layout's original background is saved once per holder, so the visited state can
            // restore it after a recycled row was given a coloured background.
            vh.defaultActionBg = vh.tvVisitAction.getBackground();
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvName.setText(itemList.get(position).getName());
        vh.tvAddress.setText(itemList.get(position).getAddress());
        vh.tvTel.setText(itemList.get(position).getTel());
        // Both status and isExpired must be non-null, because equals is called on them below.
        String status = itemList.get(position).getStatus();
        String isExpired = itemList.get(position).getIsExpired();

        itemList.get(position).getCustomerShareStatus();

        //设置添加更新button的标志位
        vh.tvVisitAction.setTag(position);

        // The expired test must come before the plain status "0" branch, which would otherwise
        // catch expired plans too.
        if (status.equals("0") && isExpired.equals("1")) {
            vh.tvVisitAction.setText(R.string.text_visit_plan_expired);
            vh.tvVisitAction.setBackgroundResource(R.drawable.bg_red2deep_fillet);
            vh.tvVisitAction.setEnabled(false);
        } else if (status.equals("0")) {
            vh.tvVisitAction.setText(R.string.text_begin_visit);
            vh.tvVisitAction.setBackgroundResource(R.drawable.bg_blue2deep_fillet);
            vh.tvVisitAction.setEnabled(true);
            vh.tvVisitAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A customer share status of "1" blocks starting, and so does a plan whose
                    // user id differs from the current account id. Only the remaining case starts
                    // the visit.
                    if (itemList.get(((int) v.getTag())).getCustomerShareStatus().equals("1")) {
                        UiUtil.showToast(context, R.string.pmt_no_begin_shared);
                    } else if (!itemList.get(((int) v.getTag())).getUserId().equals(YxbApplication.getAccountInfo().getId())){//判断是不是本人的客户
                        UiUtil.showToast(context, R.string.pmt_no_edit_not_belong);
                    } else{

                        int tag = (int) v.getTag();
                        beganToVisit(tag);  //开始跟进
                        // Only the in-memory item is marked "1", and only after the activity is
                        // launched. The row shows the end button the next time the list rebinds
                        // it.
                        itemList.get(tag).setStatus("1");
                    }
                }
            });
        } else if (status.equals("1")) {
            vh.tvVisitAction.setText(R.string.text_end_of_visit);
            vh.tvVisitAction.setBackgroundResource(R.drawable.bg_green2deep_fillet);
            vh.tvVisitAction.setEnabled(true);
            vh.tvVisitAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    //结束按钮的点击事件
                    endOfVisit(tag);
                }
            });
        } else {
            vh.tvVisitAction.setText(R.string.text_visited);
            vh.tvVisitAction.setBackgroundDrawable(vh.defaultActionBg);
            vh.tvVisitAction.setEnabled(false);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;  //跟进人名字
        TextView tvAddress;  //跟进人地址
        TextView tvTel;  //跟进人电话
        TextView tvVisitAction;  //开始跟进,结束跟进按钮,或显示 计划过期
        Drawable defaultActionBg;

    }

    /**
     * Sends the plan id under the extra key "visitPlanId", which the receiving activity has to
     * read with that exact spelling.
     */
    private void beganToVisit(int tag) {
        //开始跟进
        String visitPlanId = itemList.get(tag).getId();
        Intent it = new Intent(context, BeganToVisitActivity.class);
        it.putExtra("visitPlanId", visitPlanId);
        context.startActivity(it);
    }

    /**
     * Sends the plan and customer ids under the upper-case keys VISIT_PLAN_ID and CUSTOMER_ID, a
     * different key style from the one beganToVisit uses.
     */
    private void endOfVisit(int tag) {
        //结束跟进:
        String customerId = itemList.get(tag).getCustomerId();
        String visitPlanId = itemList.get(tag).getId();

        Intent it = new Intent(context, EndOfVisitActivity.class);

        it.putExtra("VISIT_PLAN_ID", visitPlanId);
        it.putExtra("CUSTOMER_ID", customerId);

        context.startActivity(it);
    }

}
