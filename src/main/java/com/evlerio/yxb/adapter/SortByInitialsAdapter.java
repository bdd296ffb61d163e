/*
 * Fills each row of a contacts list with avatar, name, department and mobile number, and adds a
 * call button that dials that row's number. Rows are recycled: a new row is inflated only when
 * convertView is null, and its child views are cached in a ViewHolder kept as the view's tag. A
 * letter header appears only on the first row of its sort letter, found by pairing
 * getSectionForPosition with getPositionForSection. The list must be grouped by sort letter for
 * each group to get exactly one header.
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
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.util.ImageUtil;

import java.util.List;

public class SortByInitialsAdapter extends YxbBaseAdapter<Contacts> {

    public SortByInitialsAdapter(Context context, List<Contacts> list) {
        super(context);
        this.itemList = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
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
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 每次绑定都重设监听，保证回收复用的条目拨打的是当前位置的号码
        viewHolder.ibtnClickCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from itemList when the button is tapped, so it is whichever
                // contact sits at this index at that moment.
                String phoneNumber = itemList.get(position).getMobile();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                context.startActivity(intent);
            }
        });
        // Example with sort letters A, A, B: position 1 gives section 'A', whose first position is
        // 0, so its header is hidden; position 2 gives 'B', first found at 2, so its header shows.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvCatalog.setVisibility(View.VISIBLE);
            viewHolder.tvCatalog.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvCatalog.setVisibility(View.GONE);
        }
        ImageUtil.displayImage(itemList.get(position).getHeadImg(), viewHolder.imvContactsLogo);
        viewHolder.tvContactsName.setText(itemList.get(position).getUsersName());
        viewHolder.tvDepartment.setText(itemList.get(position).getOrgName());
        viewHolder.tvPhoneNumber.setText(itemList.get(position).getMobile());
        return convertView;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter as stored, without upper-casing; an empty
        // sortLetters string makes charAt(0) throw.
        return itemList.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, run once per bound row; the upper-cased first letter is
        // compared with the section code, and -1 comes back when nothing matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = itemList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }


    private String getAlpha(String str) {
        // Takes the first character after trimming, so " bob" yields "B"; anything outside A to Z,
        // such as a digit or a Chinese character, becomes "#". An empty or all-blank string makes
        // substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    private class ViewHolder {
        ImageView imvContactsLogo;
        TextView tvContactsName;
        TextView tvDepartment;
        TextView tvPhoneNumber;
        TextView tvCatalog;
        ImageButton ibtnClickCall;
    }
}
