/*
 * Binds shared-customer records to list rows and turns the row buttons into share actions sent
 * through the presenter of the hosting ShareCustomerActivity. The constructor fills one
 * ReqParamsShareCustomerAction with the current account's enterprise, user, org and operator name,
 * plus the share-status resource value. Each click handler then writes only the row's customer and
 * record ids into that same object before calling cancelShare, acceptShare or refuseAcceptShare.
 * The isClaim flag, set from outside through setIsClaim, decides whether any buttons show. When it
 * is false, rows sponsored by the current user get a cancel button and all other rows get accept
 * and refuse buttons.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.ShareCustomerActivity;
import com.evlerio.yxb.bean.CustomerSharedVo;
import com.evlerio.yxb.params.ReqParamsShareCustomerAction;
import com.evlerio.yxb.util.DataUtil;

/**
 * 能被用户接收的客户的适配器,和用户自己已经用户自己分享的客户的适配器
 */
public class ShareCustomerAdapter extends YxbBaseAdapter<CustomerSharedVo> {
    /**
     * When true, getView hides both the cancel button and the accept/refuse container on every
     * row. It is false until setIsClaim is called, and a change affects only rows bound after it.
     */
    private boolean isClaim;
    /**
     * One request object shared by all rows and handlers. Its account fields are set once at
     * construction, while its customer and record ids are overwritten by whichever button was
     * clicked last.
     */
    private ReqParamsShareCustomerAction reqParamsShareCustomerAction;
    private ShareCustomerActivity shareCustomerActivity;

    /**
     * YxbApplication.getAccountInfo() must return the logged-in account at construction time,
     * because its values are read once here and copied into the shared request object.
     */
    public ShareCustomerAdapter(Context content, ShareCustomerActivity shareCustomerActivity) {
        super(content);
        this.shareCustomerActivity = shareCustomerActivity;
        reqParamsShareCustomerAction = new ReqParamsShareCustomerAction(content);
        YxbApplication.getAccountInfo();
        reqParamsShareCustomerAction.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
        reqParamsShareCustomerAction.setUserId(YxbApplication.getAccountInfo().getId());
        reqParamsShareCustomerAction.setOrgId(YxbApplication.getAccountInfo().getOrgId());
        reqParamsShareCustomerAction.setOperatorName(YxbApplication.getAccountInfo().getRealName());
        // The share status comes from the status_from_share_id resource, which separates these
        // actions from the pool acceptance in SharePoolAdapter, where status_from_pool_id is used
        // instead.
        reqParamsShareCustomerAction.setShareStatus(content.getResources().getString(R.string.status_from_share_id));

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up only when a fresh row is inflated. Recycled rows reuse the
        // holder kept in the tag, so every visibility and listener below has to be set on each
        // branch, or a row keeps the state of the previous one.
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.v_items_share_customer_list_view, null);
            vh.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            vh.tvSharedPerson = (TextView) convertView.findViewById(R.id.tv_share_by_who);
            vh.tvFollower = (TextView) convertView.findViewById(R.id.tv_follower);
            vh.tvSaleStage = (TextView) convertView.findViewById(R.id.tv_sale_stage);
            vh.tvSharedTime = (TextView) convertView.findViewById(R.id.tv_share_time);
            vh.tvRemark = (TextView) convertView.findViewById(R.id.tv_hint_remark);
            vh.tvShareStatus = (TextView) convertView.findViewById(R.id.tv_accept_status);
            vh.btnAccept = (Button) convertView.findViewById(R.id.btn_accept);
            vh.btnCancel = (Button) convertView.findViewById(R.id.btn_cancel);
            vh.btnRefuse = (Button) convertView.findViewById(R.id.btn_refuse);
            vh.llBtnParent = (LinearLayout) convertView.findViewById(R.id.ll_btn_parent);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // When itemList is null, binding is skipped entirely and the row keeps its recycled
        // content or the layout defaults.
        if (itemList != null) {
            vh.tvCustomerName.setText(itemList.get(position).getName());
            vh.tvSharedPerson.setText(itemList.get(position).getSponsorName());
            vh.tvFollower.setText(itemList.get(position).getUserName());
            vh.tvSaleStage.setText(itemList.get(position).getSaleStageName());
            vh.tvSharedTime.setText(itemList.get(position).getSponserTime());
            vh.tvRemark.setText(itemList.get(position).getRemark());
            // The label text comes from DataUtil's mapping of the status id, while the colour is
            // chosen separately below: "0" is red, "1" is c_minor_assist and any other value uses
            // the hint colour. getStatus() must be non-null, because equals is called on it.
            String shareStatus = DataUtil.getReceiveStatusById(itemList.get(position).getStatus());
            vh.tvShareStatus.setText(shareStatus);
            if (itemList.get(position).getStatus().equals("0")) {
                vh.tvShareStatus.setTextColor(context.getResources().getColor(R.color.c_emphasize_red));
            } else if (itemList.get(position).getStatus().equals("1")) {
                vh.tvShareStatus.setTextColor(context.getResources().getColor(R.color.c_minor_assist));
            } else {
                vh.tvShareStatus.setTextColor(context.getResources().getColor(R.color.c_hint_text));
            }
            // In claim mode neither button set is shown, so no listener is attached for this row.
            if (isClaim) {
                vh.btnCancel.setVisibility(View.GONE);
                vh.llBtnParent.setVisibility(View.GONE);
            } else {
                // Ownership test: a row whose sponsor id equals the current account id offers only
                // cancel. getSponsorId() must be non-null for this comparison.
                if (itemList.get(position).getSponsorId().equals(YxbApplication.getAccountInfo().getId())) {
                    vh.btnCancel.setVisibility(View.VISIBLE);
                    vh.llBtnParent.setVisibility(View.GONE);
                    vh.btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The ids are written into the shared object immediately before the
                            // presenter call, so the request carries the clicked row's ids
                            // whatever was clicked before.
                            reqParamsShareCustomerAction.setCustomerId(itemList.get(position).getCustomerId());
                            reqParamsShareCustomerAction.setRecordId(itemList.get(position).getId());
                            shareCustomerActivity.getPresenter().cancelShare(reqParamsShareCustomerAction);
                        }
                    });
                } else {
                    vh.btnCancel.setVisibility(View.GONE);
                    vh.llBtnParent.setVisibility(View.VISIBLE);
                    // Accept and refuse send the same customer and record ids and differ only in
                    // the presenter method they call.
                    vh.btnAccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqParamsShareCustomerAction.setCustomerId(itemList.get(position).getCustomerId());
                            reqParamsShareCustomerAction.setRecordId(itemList.get(position).getId());
                            shareCustomerActivity.getPresenter().acceptShare(reqParamsShareCustomerAction);
                        }
                    });
                    vh.btnRefuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqParamsShareCustomerAction.setCustomerId(itemList.get(position).getCustomerId());
                            reqParamsShareCustomerAction.setRecordId(itemList.get(position).getId());
                            shareCustomerActivity.getPresenter().refuseAcceptShare(reqParamsShareCustomerAction);
                        }
                    });
                }
            }
        }
        return convertView;
    }

    public boolean isClaim() {
        return isClaim;
    }

    /**
     * Call this before the list is drawn, or refresh the list afterwards, so that rows pick up the
     * new mode.
     */
    public void setIsClaim(boolean isClaim) {
        this.isClaim = isClaim;
    }

    class ViewHolder {
        TextView tvCustomerName;  //客户名字
        TextView tvSharedPerson;  //分享人姓名
        TextView tvFollower;  //跟进人姓名
        TextView tvSaleStage;  //客户当前销售阶段
        TextView tvSharedTime;  //分享时间
        TextView tvShareStatus;  //分享状态:已认领,拒绝认领,未认领
        TextView tvRemark;  //备注
        Button btnAccept;  //接收按钮
        Button btnCancel;  //撤销分享
        Button btnRefuse;  //拒收按钮
        LinearLayout llBtnParent;  //装接收和拒绝按钮的控件
    }
}
