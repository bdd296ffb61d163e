/*
 * Fills a read-only grid of contacts, showing an avatar and a name for each. The list handed to
 * the constructor becomes the item list itself. The select-contacts result layout is reused, and
 * its remove button is hidden whenever a new cell is inflated.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.util.ImageUtil;

import java.util.List;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 抄送人网格适配器：头像和姓名，只读（不可移除）
 */
public class CopyUserAdapter extends YxbBaseAdapter<Contacts> {

    public CopyUserAdapter(Context context, List<Contacts> items) {
        super(context);
        // The caller's list is assigned directly, with no copy made here.
        itemList = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_contacts_result, null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.imv_contacts_logo);
            holder.name = (TextView) convertView.findViewById(R.id.tv_contacts_name);
            // 只读列表，不显示移除按钮
            convertView.findViewById(R.id.imv_remove).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Contacts item = itemList.get(position);
        // An empty or null avatar address shows the default portrait, and anything else is loaded
        // by ImageUtil. Both branches set the image, so a recycled cell never keeps the previous
        // contact's picture.
        if (StringUtils.isEmpty(item.getHeadImg())) {
            holder.headImg.setImageResource(R.mipmap.img_def_head_portrait);
        } else {
            ImageUtil.displayImage(item.getHeadImg(), holder.headImg);
        }
        holder.name.setText(item.getUsersName());
        return convertView;
    }

    class ViewHolder {
        ImageView headImg;
        TextView name;
    }
}
