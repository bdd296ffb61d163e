/*
 * Lists the users who liked a work-circle post, one name per row. The constructor takes no list,
 * so itemList stays null and getCount returns 0 until setItems or addItems supplies data.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.EmBean;

/**
 * 工作圈详情中点赞记录列表的适配器：每行显示点赞人姓名。数据通过 setItems 给出。
 */
public class MomentEmAdapter extends YxbBaseAdapter<EmBean> {

    public MomentEmAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_moment_comment_em, null);
            viewHolder.tvCommentEmContent = (TextView) convertView.findViewById(R.id.tv_comment_em_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only the user name is shown, and it replaces the recycled row's text on every call.
        viewHolder.tvCommentEmContent.setText(itemList.get(position).getUserName());
        return convertView;
    }

    class ViewHolder {
        TextView tvCommentEmContent;
    }
}
