/*
 * Binds OrganizerBean items to two-text rows: the member's user name and the content field, shown
 * as the task. It shares the caller's list through the base class and recycles rows with a
 * tag-held ViewHolder.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.OrganizerBean;

import java.util.List;

/**
 * 营销活动组织成员列表适配器：成员姓名和负责的任务
 */
public class OrganisersAdapter extends YxbBaseAdapter<OrganizerBean> {

    public OrganisersAdapter(Context context, List<OrganizerBean> organisers) {
        super(context);
        itemList = organisers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated only when no recycled view is offered; after that the holder
        // stored in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_organiser, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_organiser_name);
            holder.task = (TextView) convertView.findViewById(R.id.tv_organiser_task);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrganizerBean organiser = itemList.get(position);
        holder.name.setText(organiser.getUserName());
        // The task column is filled from getContent.
        holder.task.setText(organiser.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView task;
    }
}
