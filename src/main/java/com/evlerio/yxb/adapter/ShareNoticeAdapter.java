/*
 * Binds share-notice records to rows that show a head image, a title, a read marker and an HTML
 * abstract, and turns each record's status into either a receive button or a status label. Status
 * "0" shows the button. Its click is debounced by NoDoubleClickListener and passed, with the row's
 * position and bean, to the listener registered through setReceiveButtonClickListener. Statuses
 * "1" to "3" hide the button and show one of three status strings instead. The list is given at
 * construction and read directly from itemList.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.ShareNoticeBean;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 客户分享通知适配器
 */
public class ShareNoticeAdapter extends YxbBaseAdapter<ShareNoticeBean> {
    /**
     * Optional callback. Receive clicks are dropped while it is null.
     */
    private OnReceiveButtonClickListener onReceiveButtonClickListener;

    public ShareNoticeAdapter(Context context, List<ShareNoticeBean> data) {
        super(context);
        // The caller's list is assigned directly, so changes the caller makes to it show up on the
        // next redraw.
        this.itemList = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.items_share_customer_notice, null);
            vh.imvCustomerLogo = (ImageView) convertView.findViewById(R.id.imv_customer_logo);
            vh.imvNoticeDot = (ImageView) convertView.findViewById(R.id.imv_notice_dot);
            vh.tvCustomerName = (TextView) convertView.findViewById(R.id.tv_customer_name);
            vh.tvFrom = (TextView) convertView.findViewById(R.id.tv_from);
            vh.tvAcceptStatus = (TextView) convertView.findViewById(R.id.tv_share_status);
            vh.btnAccept = (Button) convertView.findViewById(R.id.btn_accept);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        if (itemList != null) {
            ImageUtil.displayImage(itemList.get(position).getHeadImg(), vh.imvCustomerLogo);
            vh.tvCustomerName.setText(itemList.get(position).getTitle());
            // The unread dot is changed only for hasRead "1" (hidden) or "0" (shown). An empty or
            // other value leaves the dot as the recycled row had it.
            if (!StringUtils.isEmpty(itemList.get(position).getHasRead())) {
                if (itemList.get(position).getHasRead().equals("1")) {
                    vh.imvNoticeDot.setVisibility(View.GONE);
                } else if (itemList.get(position).getHasRead().equals("0")) {
                    vh.imvNoticeDot.setVisibility(View.VISIBLE);
                }
            }
            // The abstract is parsed as HTML, so its markup is rendered rather than shown as text.
            vh.tvFrom.setText(Html.fromHtml(itemList.get(position).getAbstracts()));
            // A switch on a String calls hashCode on it, so getStatus() must be non-null. A status
            // outside "0" to "3" changes neither the button nor the label, which keep their
            // recycled state.
            switch (itemList.get(position).getStatus()) {
                case "0":
                    vh.tvAcceptStatus.setVisibility(View.GONE);
                    vh.btnAccept.setVisibility(View.VISIBLE);
                    vh.btnAccept.setText(context.getString(R.string.text_share_status_ing));
                    // The position is stored on the button and read back when clicked. The size
                    // check drops a click if the list has shrunk since binding; for example, tag 5
                    // with 4 items is ignored.
                    vh.btnAccept.setTag(position);
                    vh.btnAccept.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            int tag = (int) v.getTag();
                            if (itemList != null) {
                                if (onReceiveButtonClickListener != null) {
                                    if (tag < itemList.size()) {
                                        onReceiveButtonClickListener.itemClickListener(tag, itemList.get(tag));

                                    }
                                }
                            }
                        }
                    });
                    break;
                case "1":
                    vh.tvAcceptStatus.setVisibility(View.VISIBLE);
                    vh.btnAccept.setVisibility(View.GONE);
                    vh.tvAcceptStatus.setText(context.getString(R.string.text_share_status_geted));
                    break;
                case "2":
                    vh.tvAcceptStatus.setVisibility(View.VISIBLE);
                    vh.btnAccept.setVisibility(View.GONE);
                    vh.tvAcceptStatus.setText(context.getString(R.string.text_share_status_unget));
                    break;
                case "3":
                    vh.tvAcceptStatus.setVisibility(View.VISIBLE);
                    vh.btnAccept.setVisibility(View.GONE);
                    vh.tvAcceptStatus.setText(context.getString(R.string.text_share_status_cancel));
                    break;
            }
        }
        return convertView;
    }

    public void setReceiveButtonClickListener(OnReceiveButtonClickListener receiveButtonClickListener) {
        this.onReceiveButtonClickListener = receiveButtonClickListener;
    }

    /**
     * Receives the tapped row position and its bean when the receive button of a status "0" row is
     * clicked.
     */
    public interface OnReceiveButtonClickListener {
        public void itemClickListener(int position, ShareNoticeBean shareNoticeBeanData);
    }

    private class ViewHolder {
        ImageView imvCustomerLogo;  //客户头像
        ImageView imvNoticeDot;  //点标
        TextView tvCustomerName;  //客户名字//客户分享

        TextView tvFrom;   //客户分享来自
        // 已经领取/被其他人领取/取消分享
        TextView tvAcceptStatus;
        Button btnAccept;  //把这个客户领取
    }
}
