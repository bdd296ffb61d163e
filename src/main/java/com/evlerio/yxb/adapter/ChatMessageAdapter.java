/*
 * Renders messaging-SDK messages in a list, one row per message, reusing rows through a holder
 * kept in the view tag. A row aligns right when its sender equals the logged-in user. It shows the
 * sender's nickname followed by the send time, and shows text only for text message bodies.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;

/**
 * 聊天消息列表适配器：发送人（昵称）、时间和文字；自己发的消息靠右。
 */
public class ChatMessageAdapter extends YxbBaseAdapter<EMMessage> {

    public ChatMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chat_message, null);
            vh = new ViewHolder();
            vh.llMessage = (LinearLayout) convertView.findViewById(R.id.ll_message);
            vh.tvFrom = (TextView) convertView.findViewById(R.id.tv_message_from);
            vh.tvContent = (TextView) convertView.findViewById(R.id.tv_message_content);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        EMMessage message = itemList.get(position);
        // A message with a null sender counts as someone else's.
        boolean isMine = message.getFrom() != null && message.getFrom().equals(EMClient.getInstance().getCurrentUser());
        vh.llMessage.setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);
        EaseUserUtils.setUserNick(message.getFrom(), vh.tvFrom);
        // The time is appended after setUserNick writes the nickname, so it follows the name with
        // two spaces, formatted as month-day and hour:minute. Setting it before the nickname would
        // let the nickname overwrite it.
        vh.tvFrom.append("  " + DateFormat.format("MM-dd HH:mm", message.getMsgTime()));
        if (message.getBody() instanceof EMTextMessageBody) {
            vh.tvContent.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else {
            // Any non-text body clears the content, so a recycled row does not keep an earlier
            // message's text.
            vh.tvContent.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        LinearLayout llMessage;
        TextView tvFrom, tvContent;
    }
}
