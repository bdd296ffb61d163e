/*
 * Binds CustomerContactVo items to rows that show name, position and phone. It relies on the base
 * class for itemList, the inflater and the row count. getView recycles rows through a ViewHolder
 * stored in each view's tag, so the layout lookups run only once per row view.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.CustomerContactVo;

import java.util.List;

/**
 * 客户联系人列表（结束拜访界面）：姓名、职位、电话。持有调用方给的列表本身，
 * 调用方往里追加后 notifyDataSetChanged 即可。
 */
public class CustomerContactsAdapter extends YxbBaseAdapter<CustomerContactVo> {

    public CustomerContactsAdapter(Context context, List<CustomerContactVo> dataList) {
        super(context);
        itemList = dataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row inflates the layout and caches its three TextViews in a holder kept as the
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_customer_contacts, null);
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_contact_name);
            vh.tvPosition = (TextView) convertView.findViewById(R.id.tv_contact_position);
            vh.tvTel = (TextView) convertView.findViewById(R.id.tv_contact_tel);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // All three texts are set on every call, which overwrites whatever a recycled row showed
        // for its previous contact.
        CustomerContactVo contact = itemList.get(position);
        vh.tvName.setText(contact.getName());
        vh.tvPosition.setText(contact.getPosition());
        vh.tvTel.setText(contact.getTel());
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;      // 联系人姓名
        TextView tvPosition;  // 职位
        TextView tvTel;       // 电话
    }
}
