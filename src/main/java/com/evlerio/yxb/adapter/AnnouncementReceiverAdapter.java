/*
 * Shows the receivers chosen for an announcement, each with avatar, name and a remove icon, capped
 * at eight visible rows. Tapping remove deletes that entry from itemList itself, redraws, and
 * posts an EventBus event carrying the same list, so subscribers see the updated selection.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.util.ImageUtil;
import com.ypy.eventbus.EventBus;

import java.util.List;

/**
 * 选择公告发布接收人列表适配器
 */
public class AnnouncementReceiverAdapter extends YxbBaseAdapter<Contacts> {
    public AnnouncementReceiverAdapter(Context context, List<Contacts> list) {
        super(context);
        this.itemList = list;
    }

    @Override
    public int getCount() {
        // Null gives 0 rows, and anything above eight is capped: with 12 receivers only the first
        // 8 show, though all 12 stay in the list.
        return itemList==null ? 0 : itemList.size()> 8 ? 8 : itemList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_contacts_result, null);
            viewHolder.headImg = (ImageView) convertView.findViewById(R.id.imv_contacts_logo);
            viewHolder.removeImg = (ImageView) convertView.findViewById(R.id.imv_remove);
            viewHolder.usersName = (TextView) convertView.findViewById(R.id.tv_contacts_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageUtil.displayImage(itemList.get(position).getHeadImg(), viewHolder.headImg);
        viewHolder.usersName.setText(itemList.get(position).getUsersName());
        viewHolder.removeImg.setVisibility(View.VISIBLE);
        // The position is stored in the tag at bind time, and the click reads it back, so the row
        // shown is the one that gets removed.
        viewHolder.removeImg.setTag(position);
        viewHolder.removeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intValue() makes this call List.remove(int) by index; passing the Integer would
                // pick remove(Object) and remove nothing.
                itemList.remove(((Integer)v.getTag()).intValue());
                notifyDataSetChanged();
                // The event carries the adapter's own list after removal, so a subscriber holds
                // the same object the adapter keeps editing.
                EventBus.getDefault().post(new Event("event_remove_announcement_receiver", itemList));
            }
        });
        return convertView;
    }

    private class ViewHolder{
        ImageView headImg;
        TextView usersName;
        ImageView removeImg;
    }
}
