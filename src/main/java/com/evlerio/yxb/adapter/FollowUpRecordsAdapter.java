/*
 * Shows follow-up records as rows of avatar, author, time and content, extending YxbBaseAdapter
 * and sharing the caller's list as itemList. getView inflates a row only when none is offered for
 * reuse and keeps its views in a tag-held ViewHolder. On every call it rebinds all four views from
 * the record at that position. The avatar is either a bundled default image or the address handed
 * to ImageUtil.displayImage.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.carrier.CarrierGetFollowUpRecords.FollowUpRecord;
import com.evlerio.yxb.util.ImageUtil;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 跟进记录列表适配器（任务回复、营销活动跟进）：头像、跟进人、时间和内容
 */
public class FollowUpRecordsAdapter extends YxbBaseAdapter<FollowUpRecord> {

    public FollowUpRecordsAdapter(Context context, List<FollowUpRecord> records) {
        super(context);
        itemList = records;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New row: inflate the layout and look up the four child views once; recycled rows get
        // them back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_follow_up_record, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.imv_head_img);
            holder.userName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FollowUpRecord record = itemList.get(position);
        // Both branches set the image, so a recycled row never keeps the previous record's avatar.
        // An address that StringUtils.isEmpty reports as empty uses the default portrait instead
        // of calling the loader.
        if (StringUtils.isEmpty(record.getHeadImg())) {
            holder.headImg.setImageResource(R.mipmap.img_def_head_portrait);
        } else {
            ImageUtil.displayImage(record.getHeadImg(), holder.headImg);
        }
        holder.userName.setText(record.getUserName());
        holder.createTime.setText(record.getCreateTime());
        holder.content.setText(record.getContent());
        return convertView;
    }

    class ViewHolder {
        ImageView headImg;
        TextView userName;
        TextView createTime;
        TextView content;
    }
}
