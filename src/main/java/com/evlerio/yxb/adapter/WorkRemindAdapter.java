package com.evlerio.yxb.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.WorkWarnBean;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 工作提醒适配器
 */
public class WorkRemindAdapter extends YxbBaseAdapter<WorkWarnBean> {

    /**
     * The adapter keeps the caller's list itself, not a copy. Changes to that list appear after
     * notifyDataSetChanged.
     */
    public WorkRemindAdapter(Context context,List<WorkWarnBean> list) {
        super(context);
        this.itemList=list;
    }
    private class ViewHolder {
        TextView tvTitle; //标题
        ImageView imvSmallRedDot;  //小红点
        TextView tvAbstracts;
        TextView tvCreateTime;//通知时间
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_work_remind, null);
            viewHolder.tvTitle=(TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.imvSmallRedDot=(ImageView)convertView.findViewById(R.id.imv_small_red_dot);
            viewHolder.tvAbstracts=(TextView)convertView.findViewById(R.id.tv_abstracts);
            viewHolder.tvCreateTime=(TextView)convertView.findViewById(R.id.tv_create_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tvTitle.setText(itemList.get(position).getTitle());
        // hasRead "1" hides the red dot and "0" shows it. Empty or other values leave the dot as
        // the recycled view had it.
        if(!StringUtils.isEmpty(itemList.get(position).getHasRead())){
            if(itemList.get(position).getHasRead().equals("1")){
                viewHolder.imvSmallRedDot.setVisibility(View.GONE);
            }else if(itemList.get(position).getHasRead().equals("0")){
                viewHolder.imvSmallRedDot.setVisibility(View.VISIBLE);
            }

        }
        // The abstract is rendered as HTML. When it is empty, the text view is left unchanged.
        if(!StringUtils.isEmpty(itemList.get(position).getAbstracts())){
            viewHolder.tvAbstracts.setText(Html.fromHtml(itemList.get(position).getAbstracts()));
        }
        viewHolder.tvCreateTime.setText(itemList.get(position).getCreateTime());

        return convertView;
    }
}
