/*
 * Renders each comment of a visit record as one line of colored HTML in a single TextView. The
 * TextView is kept as the tag of the inflated layout, so recycled rows skip findViewById. getView
 * rebuilds the text from the item at that position on every bind.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.bean.VisitRecordCommentList;

public class VisitRecordCommentAdapter extends YxbBaseAdapter<VisitRecordCommentList>{

    public VisitRecordCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        TextView tvComment;
        if(convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_moment_comment_em,null);
            tvComment=(TextView) convertView.findViewById(R.id.tv_comment_em_content);
            convertView.setTag(tvComment);
        }
        else{
            tvComment=(TextView)convertView.getTag();
        }

        String comment=itemList.get(position).getContent();
        String sender="<font color='#12b7f5'>"+ itemList.get(position).getUserRealName() +"</font>";
        // A non-null, non-empty target user id makes the line a reply. For example, sender A
        // replying to B with text "ok" becomes A + reply label + B + ": ok"; otherwise the line is
        // just "A: ok".
        if(itemList.get(position).getTargetUserId()!=null&&!itemList.get(position).getTargetUserId().equals("")){
            String target="<font color='#12b7f5'>"+itemList.get(position).getTargetRealName()+"</font>";
            comment=sender + context.getString(R.string.text_visit_record_reply)+target+ ": " + comment;
        }else {
            comment=sender+": "+comment;
        }
        // Html.fromHtml turns the font tags into colored spans around the names, and the rest
        // shows as plain text.
        tvComment.setText(Html.fromHtml(comment));

        return convertView;
    }
}
