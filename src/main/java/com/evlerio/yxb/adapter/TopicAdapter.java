/*
 * Shows topics one per row, formatting each name through the text_topic_name string resource; the
 * caller's list is shared as itemList.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.TopicBean;

import java.util.List;

/**
 * 话题列表适配器：每行显示 #话题名#
 */
public class TopicAdapter extends YxbBaseAdapter<TopicBean> {

    public TopicAdapter(Context context, List<TopicBean> list) {
        super(context);
        itemList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_topic, null);
            viewHolder.tvTopicName = (TextView) convertView.findViewById(R.id.tv_topic_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String name = itemList.get(position).getName();
        // A null name is replaced with "" before formatting, so the row does not read "null"
        // inside the topic markers.
        viewHolder.tvTopicName.setText(context.getString(R.string.text_topic_name, name == null ? "" : name));
        return convertView;
    }

    private class ViewHolder {
        TextView tvTopicName;
    }
}
