/*
 * Adapts a list of image path strings to square thumbnails in item_work_world_pic. Recycled cells
 * are reused through a ViewHolder, and each image is loaded through ImageUtil.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlerio.yxb.R;
import com.evlerio.yxb.request.GetInterfaceConfig;
import com.evlerio.yxb.util.ImageUtil;

import java.util.List;

import org.kymjs.kjframe.utils.DensityUtils;

public class WorkWorldPicAdapter extends YxbBaseAdapter<String>{

    public WorkWorldPicAdapter(Context context, List<String> picPath) {
        super(context);
        itemList = picPath;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_work_world_pic, null);
            holder.imvPic = (ImageView) convertView.findViewById(R.id.imv_pic);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // 四列等宽的正方形缩略图
        int width = (DensityUtils.getScreenW(context) - DensityUtils.dip2px(context, 26)) / 4;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        holder.imvPic.setLayoutParams(params);

        ImageUtil.displayImage(itemList.get(position).startsWith("http://")
                || itemList.get(position).startsWith("https://") ?
                itemList.get(position) :
                GetInterfaceConfig.URL_IMAGE_SERVER+itemList.get(position), holder.imvPic);

        return convertView;
    }

    private class ViewHolder{
        ImageView imvPic;
    }

}
