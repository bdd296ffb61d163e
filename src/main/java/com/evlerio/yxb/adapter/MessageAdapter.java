/*
 * Lists message categories, each with an icon, title, explanation and unread-count badge. The
 * badge shows only for a count that is non-empty and not "0". Binding such a row also posts an
 * event on the default EventBus, so the event fires every time the list draws a row with unread
 * messages. The row at position 4 never shows the badge.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.MessageBean;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 消息适配器
 */
public class MessageAdapter extends YxbBaseAdapter<MessageBean> {
    class ViewHolder {
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvExplain;
        TextView tvUnReadCount;
    }

    public MessageAdapter(Context context,  List<MessageBean> list) {
        super(context);
        itemList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_message, null);
            viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvExplain = (TextView) convertView.findViewById(R.id.tv_explain);
            viewHolder.tvUnReadCount = (TextView) convertView.findViewById(R.id.tv_msg_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MessageBean messageBean = itemList.get(position);

        viewHolder.ivLogo.setImageResource(messageBean.getImgId());
        viewHolder.tvTitle.setText(messageBean.getTitle());
        viewHolder.tvExplain.setText(messageBean.getExplain());
        //用来判断消息的未读数
        if (!TextUtils.isEmpty(messageBean.getUnReadCount()) && !TextUtils.equals(messageBean.getUnReadCount(), "0")) {
            viewHolder.tvUnReadCount.setVisibility(View.VISIBLE);
            viewHolder.tvUnReadCount.setText(messageBean.getUnReadCount());

            // Posted for each bound row, so scrolling or redrawing can post it again. Listeners
            // receive a null payload.
            EventBus.getDefault().post(new Event("event_have_read_msg", null));
        } else {
            viewHolder.tvUnReadCount.setVisibility(View.GONE);
        }

        // Runs after the count check, so position 4 stays hidden even when its count is nonzero.
        if (position == 4) {
            viewHolder.tvUnReadCount.setVisibility(View.GONE);
        }

        return convertView;
    }
}
