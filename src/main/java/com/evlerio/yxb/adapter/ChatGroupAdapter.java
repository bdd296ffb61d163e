/*
 * Lists chat groups from the Hyphenate SDK with an extra search-bar row on top, so the adapter
 * reports one more row than it holds groups and shifts every group position down by one. Two view
 * types keep the list from recycling a search bar as a group row or the reverse. Tapping the
 * search button hands the typed text to ArrayAdapter's filter, which narrows the groups shown
 * beneath the bar.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMGroup;
import com.evlerio.yxb.R;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;

import java.util.List;

/**
 * 群组列表适配器
 * 包含一个搜索栏的布局
 */

public class ChatGroupAdapter extends ArrayAdapter<EMGroup> {
    private Context context;
    private LayoutInflater inflater;

    public ChatGroupAdapter(Context context, int resource, List<EMGroup> objects) {

        super(context, resource, objects);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {

        // Type 0 is the search bar at position 0, type 1 is every group row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        // One extra row for the search bar; with no groups the list still shows just the bar.
        return super.getCount() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 第一个为搜索栏
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.v_top_search_bar, null);
            }
            // Bar styling, the focus request and the click listener are applied on every bind, not
            // only when the view is first inflated.
            LinearLayout llSearchBar = (LinearLayout) convertView.findViewById(R.id.ll_search_bar);
            llSearchBar.setBackgroundColor(context.getResources().getColor(R.color.c_search_layout_bg));
            llSearchBar.setPadding(10, 0, 0, 0);
            ImageView imvBack = (ImageView) convertView.findViewById(R.id.imv_back);
            imvBack.setVisibility(View.GONE);
            final EditText etSearch = (EditText) convertView.findViewById(R.id.et_search);
            etSearch.requestFocus();
            TextView tvClickSearch = (TextView) convertView.findViewById(R.id.tv_search);
            tvClickSearch.setTextColor(context.getResources().getColor(R.color.c_main));
            tvClickSearch.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(final View v) {
                    getFilter().filter(etSearch.getText());
                }
            });
        }
        else {
            // 其余为群组
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chat_group, null);
            }
            TextView tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name);
            // Position 1 maps to group 0 because position 0 is the search bar.
            EMGroup emGroup = getItem(position - 1);
            tvGroupName.setText(emGroup.getGroupName());
        }
        return convertView;
    }
}
