/*
 * Binds Contacts entries to item_search_contacts rows with avatar, name, department and mobile
 * number. When updateListView passes filter terms, name and department are run through
 * HighLightText, the name in blue and the department in red; null terms show them plainly. The
 * avatar is requested through ImageUtil on every bind, recycled rows included.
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
import com.evlerio.yxb.view.HighLightText;

import java.util.List;

/**
 * 通讯录列表适配器 搜索时高亮匹配内容
 */

public class ContactsAdapter extends YxbBaseAdapter<Contacts> {

    /**
     * Terms from the last updateListView call; null until then, which keeps highlighting off.
     */
    private List<String> filterStr;

    public ContactsAdapter(Context context, List<Contacts> list) {
        super(context);
        itemList = list;
    }

    /**
     * Swaps the list and the terms together, then triggers a redraw of the visible rows.
     */
    public void updateListView(List<Contacts> list, List<String> filterStr) {
        this.itemList = list;
        this.filterStr = filterStr;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_search_contacts, null);
            viewHolder.imvLogo = (ImageView) convertView.findViewById(R.id.imv_contacts_logo);
            viewHolder.tvContactsName = (TextView) convertView.findViewById(R.id.tv_contacts_name);
            viewHolder.tvDepartment = (TextView) convertView.findViewById(R.id.tv_department);
            viewHolder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tv_phone_number);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageUtil.displayImage(itemList.get(position).getHeadImg(), viewHolder.imvLogo);
        if (filterStr == null) {
            viewHolder.tvContactsName.setText(itemList.get(position).getUsersName());
            viewHolder.tvDepartment.setText(itemList.get(position).getOrgName());
        }
        else {
            viewHolder.tvContactsName.setText(HighLightText.setText(itemList.get(position).getUsersName(), filterStr, HighLightText.HtmlStyle.BLUE_TEXT));
            viewHolder.tvDepartment.setText(HighLightText.setText(itemList.get(position).getOrgName(), filterStr, HighLightText.HtmlStyle.RED_TEXT));
        }
        // The phone number is shown as plain text whether or not terms are set.
        viewHolder.tvPhoneNumber.setText(itemList.get(position).getMobile());
        return convertView;
    }

    private class ViewHolder {
        ImageView imvLogo;
        TextView tvContactsName, tvDepartment, tvPhoneNumber;
    }
}
