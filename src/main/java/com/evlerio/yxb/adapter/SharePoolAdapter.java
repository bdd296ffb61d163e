/*
 * Binds customer-pool records to list rows and lets the user take a customer whose status equals
 * the first entry of the pool_status_id array. For such a row the button is enabled. On a
 * debounced click it builds a fresh ReqParamsShareCustomerAction from the current account and the
 * row's record and customer ids, sets the share status from status_from_pool_id, and passes it to
 * acceptShare on the presenter of the hosting SharePoolActivity. Rows in any other status hide the
 * status label and disable the button.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.YxbApplication;
import com.evlerio.yxb.activity.SharePoolActivity;
import com.evlerio.yxb.bean.CustomerSharedVo;
import com.evlerio.yxb.params.ReqParamsShareCustomerAction;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;

/**
 * 客户公海列表页面的适配器
 */
public class SharePoolAdapter extends YxbBaseAdapter<CustomerSharedVo> {
    /**
     * The hosting activity, used only to reach its presenter when a row is accepted.
     */
    private SharePoolActivity sharePoolActivity;

    public SharePoolAdapter(Context context, SharePoolActivity sharePoolActivity) {
        super(context);
        this.sharePoolActivity = sharePoolActivity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.items_list_view_share_pool, null);
            vh.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            vh.tvFollower = (TextView) convertView.findViewById(R.id.tv_follower);
            vh.tvSaleStage = (TextView) convertView.findViewById(R.id.tv_sale_stage);
            vh.tvSharedTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            vh.tvShareStatus = (TextView) convertView.findViewById(R.id.tv_alloc_status);
            vh.btnCancel = (Button) convertView.findViewById(R.id.btn_cancel);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // itemList is read with no null check, so getView must run only after a list has been set.
        vh.tvCustomerName.setText(itemList.get(position).getName());
        vh.tvFollower.setText(itemList.get(position).getUserName());
        vh.tvSaleStage.setText(itemList.get(position).getSaleStageName());
        vh.tvSharedTime.setText(itemList.get(position).getSponserTime());
        // The status id and its display name are read from two parallel arrays at index 0, so both
        // arrays must keep the same order. Only this first status gets the red label and an active
        // button.
        String poolStatusId = context.getResources().getStringArray(R.array.pool_status_id)[0];
        if (itemList.get(position).getStatus().equals(poolStatusId)) {
            vh.tvShareStatus.setText(context.getResources().getStringArray(R.array.pool_status_name)[0]);
            vh.tvShareStatus.setTextColor(context.getResources().getColor(R.color.c_emphasize_red));
            vh.tvShareStatus.setVisibility(View.VISIBLE);
            vh.btnCancel.setEnabled(true);
            vh.btnCancel.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // A new request object is built on each click, so account data is read at
                    // click time and nothing is shared between rows.
                    ReqParamsShareCustomerAction reqParamsShareCustomerAction = new ReqParamsShareCustomerAction(context);
                    YxbApplication.getAccountInfo();
                    reqParamsShareCustomerAction.setEnterpriseId(YxbApplication.getAccountInfo().getEnterpriseId());
                    reqParamsShareCustomerAction.setUserId(YxbApplication.getAccountInfo().getId());
                    reqParamsShareCustomerAction.setOperatorName(YxbApplication.getAccountInfo().getRealName());
                    reqParamsShareCustomerAction.setOrgId(YxbApplication.getAccountInfo().getOrgId());
                    reqParamsShareCustomerAction.setShareStatus(context.getResources().getString(R.string.status_from_pool_id));
                    reqParamsShareCustomerAction.setRecordId(itemList.get(position).getId());
                    reqParamsShareCustomerAction.setCustomerId(itemList.get(position).getCustomerId());
                    sharePoolActivity.getPresenter().acceptShare(reqParamsShareCustomerAction);
                }
            });
        } else {
            vh.tvShareStatus.setVisibility(View.GONE);
            // Disabling the button stops touch clicks from reaching a listener left over from an
            // earlier bind of this recycled row.
            vh.btnCancel.setEnabled(false);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tvCustomerName;  //客户名字
        TextView tvFollower;  //跟进人姓名
        TextView tvSaleStage;  //客户当前销售阶段
        TextView tvSharedTime;  //共享池里的 回收时间;  客户分享界面里 :分享时间
        TextView tvShareStatus;  //共享池里 分配状态:已分配/未分配
        Button btnCancel;  //接收按钮
    }
}
