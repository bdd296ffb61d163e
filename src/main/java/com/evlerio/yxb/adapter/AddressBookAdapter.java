/*
 * Binds a list of Contacts to the rows of a contacts list, showing avatar, name, department and
 * mobile number, plus a catalog header only on the first row of each sort-letter group. The list
 * is set in the constructor and can be swapped through updateListView, which also sets the filter
 * words. When those words are non-null, name and department are rendered through HighLightText so
 * matches stand out. Header visibility comes from getSectionForPosition and getPositionForSection
 * working as a pair. The call button dials the row's mobile number, except when the context is a
 * GoToChatActivity, where the button is hidden.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.GoToChatActivity;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.util.ImageUtil;
import com.evlerio.yxb.view.HighLightText;

import java.util.List;

/**
 * 通讯录适配器
 */
public class AddressBookAdapter extends YxbBaseAdapter<Contacts> {
    /**
     * Words to highlight in name and department; null means plain text. Only updateListView sets
     * it, so a new adapter starts unhighlighted.
     */
    private List<String> filterStr;

    /**
     * The given list reference itself becomes itemList, so later changes to that list show up
     * after the next refresh.
     */
    public AddressBookAdapter(Context context, List<Contacts> list) {
        super(context);
        this.itemList = list;
    }

    /**
     * Replaces both the data and the filter in one step and then redraws; passing a null filter
     * switches the rows back to plain text.
     */
    public void updateListView(List<Contacts> list, List<String> filterStr) {
        this.itemList = list;
        this.filterStr = filterStr;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final Contacts mContent = itemList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_contacts, null);
            viewHolder.imvContactsLogo = (ImageView) convertView.findViewById(R.id.imv_contacts_logo);
            viewHolder.tvContactsName = (TextView) convertView.findViewById(R.id.tv_contacts_name);
            viewHolder.tvDepartment = (TextView) convertView.findViewById(R.id.tv_department);
            viewHolder.tvPhoneNumber = (TextView) convertView.findViewById(R.id.tv_phone_number);
            viewHolder.tvCatalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            viewHolder.ibtnClickCall = (ImageButton) convertView.findViewById(R.id.ibtn_click_call);
            // The call listener is attached only once, when the row view is first created, so it
            // cannot capture a position. It reads the current row from the button's tag instead.
            if (context instanceof GoToChatActivity) {
                viewHolder.ibtnClickCall.setVisibility(View.GONE);
            } else {
                viewHolder.ibtnClickCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is refreshed on every bind, so a recycled row dials the contact
                        // it currently shows, not the one it was built for.
                        String phoneNumber = itemList.get((Integer) view.getTag()).getMobile();
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly rather than opening the dialer.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
                        context.startActivity(intent);
                    }
                });
            }
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // 复用的视图需记录当前位置，供拨号按钮使用
        viewHolder.ibtnClickCall.setTag(position);
        // 根据position获取字符串的ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分组第一次出现的位置
        if (position == getPositionForSection(section)) {
            viewHolder.tvCatalog.setVisibility(View.VISIBLE);
            viewHolder.tvCatalog.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvCatalog.setVisibility(View.GONE);
        }
        ImageUtil.displayImage(itemList.get(position).getHeadImg(), viewHolder.imvContactsLogo);
        if (filterStr==null){
            viewHolder.tvContactsName.setText(itemList.get(position).getUsersName());
            viewHolder.tvDepartment.setText(itemList.get(position).getOrgName());
        }else {
            viewHolder.tvContactsName.setText(HighLightText.setText(itemList.get(position).getUsersName(),filterStr, HighLightText.HtmlStyle.BLUE_TEXT));
            viewHolder.tvDepartment.setText(HighLightText.setText(itemList.get(position).getOrgName(),filterStr, HighLightText.HtmlStyle.RED_TEXT));
        }
        viewHolder.tvPhoneNumber.setText(itemList.get(position).getMobile());

        return convertView;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, for example "B" gives 66. An empty sort
        // string throws here.
        return itemList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, comparing the upper-cased first letter, so the earliest
        // matching row wins; returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = itemList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // Trims, takes the first character and upper-cases it: " zhang" gives "Z", while a
        // non-Latin first character gives "#". A blank string throws from substring.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Holds the looked-up child views in the row's tag, so findViewById runs only when a row is
     * first inflated.
     */
    private class ViewHolder {
        ImageView imvContactsLogo;
        TextView tvContactsName;
        TextView tvPhoneNumber;
        TextView tvDepartment;
        TextView tvCatalog;
        ImageButton ibtnClickCall;
    }
}
