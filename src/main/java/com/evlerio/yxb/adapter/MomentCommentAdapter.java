/*
 * Renders each comment as one line of HTML-formatted text built from a string template. The
 * constructor supplies no items, so rows come from whatever the base adapter's itemList holds when
 * the list draws.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.CommentBean;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * 作用 用來更新工作圈评论内容区列表展示数据
 */
public class MomentCommentAdapter extends YxbBaseAdapter<CommentBean> {

    public MomentCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_moment_comment_em, null);
            viewHolder.tvCommentEmContent = (TextView) convertView.findViewById(R.id.tv_comment_em_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CommentBean cb = itemList.get(position);

        String text;
        // Without a receiver, the two-argument template gets the sender and the content. With one,
        // the three-argument template gets the sender, receiver and content, so a reply shows both
        // names.
        if (StringUtils.isEmpty(cb.getReceiverName())) {
            text = String.format(context.getString(R.string.text_work_world_commet_content_mould_1), cb.getSenderName(), cb.getCommentContent());
        } else {
            text = String.format(context.getString(R.string.text_work_world_commet_content_mould_2), cb.getSenderName(), cb.getReceiverName(), cb.getCommentContent());
        }

        // The formatted text is parsed as HTML, so any markup in the templates takes effect.
        viewHolder.tvCommentEmContent.setText(Html.fromHtml(text));

        return convertView;
    }

    class ViewHolder {
        TextView tvCommentEmContent;
    }
}
