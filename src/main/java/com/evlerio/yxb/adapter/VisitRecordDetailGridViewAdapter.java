/*
 * Shows a visit record's photos in a grid, one ImageView per image address string. The ImageView
 * itself is stored as the recycled view's tag. A null or empty address shows the default head
 * portrait image instead of calling ImageUtil.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.util.ImageUtil;

public class VisitRecordDetailGridViewAdapter extends YxbBaseAdapter<String> {

    public VisitRecordDetailGridViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ImageView iv;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.v_visit_record_img_items,null);
            iv=(ImageView)convertView.findViewById(R.id.iv_visit_record);
            convertView.setTag(iv);
        }
        else {
            iv=(ImageView)convertView.getTag();
        }

        // The null check comes first, so equals is never called on a null entry.
        if(itemList.get(position)==null||itemList.get(position).equals("")){
            iv.setImageResource(R.mipmap.img_def_head_portrait);
        }else{
            ImageUtil.displayImage(itemList.get(position),iv);
        }
        return convertView;
    }
}
