/*
 * Lists the contacts already picked, each with an avatar, a name and a remove icon. Tapping the
 * icon removes that entry from itemList and sends "from_select_result" to the
 * SelectOperationListener given at construction.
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
import com.evlerio.yxb.view.SelectOperationListener;

public class SelectContactResultAdapter extends YxbBaseAdapter<Contacts> {
    public SelectContactResultAdapter(Context context, SelectOperationListener selectOperationListener) {
        super(context);
        this.selectOperationListener = selectOperationListener;
    }
    private SelectOperationListener selectOperationListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_select_contacts_result, null);
            vh.imvRemove = (ImageView) convertView.findViewById(R.id.imv_remove);
            vh.imvContactsLogo = (ImageView) convertView.findViewById(R.id.imv_contacts_logo);
            vh.tvContactsName = (TextView) convertView.findViewById(R.id.tv_contacts_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The tag carries the position so the click removes the row this recycled view shows now.
        vh.imvRemove.setTag(position);
        vh.imvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                // The int argument picks List.remove(int), which removes by index rather than by
                // object.
                itemList.remove(position);
                if (selectOperationListener != null) {
                    selectOperationListener.selectOperationCallBack("from_select_result");
                }
            }
        });

        ImageUtil.displayImage(itemList.get(position).getHeadImg(), vh.imvContactsLogo);
        vh.tvContactsName.setText(itemList.get(position).getUsersName());
        return convertView;
    }

    /**
     * 自定义类
     */
    private class ViewHolder{
        ImageView imvContactsLogo, imvRemove;
        TextView tvContactsName;
    }
}
