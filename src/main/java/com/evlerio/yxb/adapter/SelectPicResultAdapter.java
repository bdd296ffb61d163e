/*
 * Shows the bitmaps held by a list of ImageItem entries in a grid or list. The adapter keeps the
 * list passed to its constructor as its items, and each row is one image view.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlerio.plugin.photo.util.ImageItem;
import com.evlerio.yxb.R;

import java.util.List;

public class SelectPicResultAdapter extends YxbBaseAdapter<ImageItem> {

    public SelectPicResultAdapter(Context context, List<ImageItem> list) {
        super(context);
        // The list is kept by reference, so changes the caller makes show up on the next redraw.
        itemList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_select_pic_result, null);
            vh.imvSelectPic = (ImageView) convertView.findViewById(R.id.imv_select_pic);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Padding is in pixels. With 3 items, rows 0 and 1 get 1 pixel on each side and row 2, the
        // last, gets none.
        if (position == itemList.size() - 1) {
            convertView.setPadding(0, 0, 0, 0);
        } else {
            convertView.setPadding(1, 1, 1, 1);
        }

        vh.imvSelectPic.setImageBitmap(itemList.get(position).getBitmap());
        return convertView;
    }

    /**
     * 自定义类
     */
    private class ViewHolder{
        ImageView imvSelectPic;
    }
}
