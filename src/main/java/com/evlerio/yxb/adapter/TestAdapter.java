/*
 * Shows each contact's user name next to a checkbox and shows a toast when the box is clicked and
 * another when its checked state changes. A single tap therefore triggers both toasts.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.Contacts;
import com.evlerio.yxb.util.UiUtil;

public class TestAdapter extends YxbBaseAdapter<Contacts> {

    public TestAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflates through the inflater field inherited from YxbBaseAdapter.
            convertView = inflater.inflate(R.layout.item_test, null);
            vh.tvCatalog = (TextView) convertView.findViewById(R.id.tv_test);
            vh.cbClickSelect = (CheckBox) convertView.findViewById(R.id.cb_test);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        // itemList is read without a null check, so a list must be set before any row is drawn.
        vh.tvCatalog.setText(itemList.get(position).getUsersName());
        vh.cbClickSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtil.showToast(context, "CheckBox 被点击");
            }
        });
        // Both listeners are replaced on every bind, so a recycled checkbox never keeps a handler
        // from another row.
        vh.cbClickSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UiUtil.showToast(context, "CheckBox 发生了改变");
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvCatalog;  //字母
        CheckBox cbClickSelect;  //点选的单选框
    }
}
