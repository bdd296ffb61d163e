/*
 * Shows a chat group's members as a grid followed by two control cells, one to add members and one
 * to delete them. Member cells show nickname and avatar through EaseUserUtils. Taps on member
 * cells and on the add cell go to a MyOnClickListener set by the caller. Tapping the delete cell
 * turns isInDeleteMode on and redraws. That hides both control cells and shows the delete badge on
 * every member.
 */
package com.evlerio.yxb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.evlerio.yxb.R;
import com.evlerio.yxb.util.Log;
import com.evlerio.yxb.util.nodoubleclick.NoDoubleClickListener;

import java.util.List;

public class EditGroupMembersAdapter extends YxbBaseAdapter<String> {

    private EMGroup group;
    private MyOnClickListener myOnClickListener;
    /**
     * Starts false; within this class only the delete cell's click changes it, setting it to true.
     */
    public boolean isInDeleteMode;

    public EditGroupMembersAdapter(Context context, EMGroup group, List<String> list) {
        super(context);
        this.group = group;
        itemList = list;
        isInDeleteMode = false;
    }

    // Two extra cells at the end: the add button and the delete button
    @Override
    public int getCount() {
        // With three members the count is 5: positions 0 to 2 are members, 3 is the add cell and 4
        // the delete cell.
        return super.getCount() + 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_chat_edit_group_members, null);
            viewHolder.tvMemberName = (TextView) convertView.findViewById(R.id.tv_member_name);
            viewHolder.imvAdd = (ImageView) convertView.findViewById(R.id.imv_add);
            viewHolder.imvDel = (ImageView) convertView.findViewById(R.id.imv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Looked up on every bind because the ViewHolder does not cache it.
        LinearLayout btnAvatar = (LinearLayout) convertView.findViewById(R.id.ll_btn_avatar);
        if (position == getCount() - 1) {
            viewHolder.tvMemberName.setText("");
            // The delete icon is drawn in imvAdd, the same ImageView that holds a member's avatar
            // or the add icon.
            viewHolder.imvAdd.setImageResource(R.drawable.chat_member_del);
            // Only the group owner, compared against the signed-in chat user, sees the delete
            // cell.
            if (!group.getOwner().equals(EMClient.getInstance().getCurrentUser())) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                if (isInDeleteMode) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    viewHolder.imvDel.setVisibility(View.INVISIBLE);
                }
                btnAvatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isInDeleteMode = true;
                        notifyDataSetChanged();
                    }
                });
            }
        } else if (position == getCount() - 2) {
            viewHolder.tvMemberName.setText("");
            viewHolder.imvAdd.setImageResource(R.drawable.chat_members_add_btn);
            // The add cell is shown when the group allows invites or the current user owns the
            // group, unless delete mode is on.
            if (group.isAllowInvites() || group.getOwner().equals(EMClient.getInstance().getCurrentUser())) {
                if (isInDeleteMode) {
                    convertView.setVisibility(View.INVISIBLE);
                } else {
                    convertView.setVisibility(View.VISIBLE);
                    viewHolder.imvDel.setVisibility(View.INVISIBLE);
                }
                btnAvatar.setOnClickListener(new NoDoubleClickListener() {

                    @Override
                    public void onNoDoubleClick(View v) {
                        // Callbacks are skipped while no listener has been set.
                        if (itemList != null && myOnClickListener != null) {
                            myOnClickListener.onAddMembersClickListener();
                        }

                    }
                });
            } else {
                convertView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Positions before the last two map directly to itemList indexes.
            final String userName = itemList.get(position);
            convertView.setVisibility(View.VISIBLE);
            btnAvatar.setVisibility(View.VISIBLE);

            Log.e("position: " + position);
            Log.e(userName);

            EaseUserUtils.setUserNick(userName, viewHolder.tvMemberName);
            EaseUserUtils.setUserAvatar(context, userName, viewHolder.imvAdd);

            // Badge visibility follows the mode, but the tap below reports the user name to the
            // listener in either mode.
            if (isInDeleteMode) {
                viewHolder.imvDel.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imvDel.setVisibility(View.INVISIBLE);
            }
            btnAvatar.setOnClickListener(new NoDoubleClickListener() {

                @Override
                public void onNoDoubleClick(View v) {

                    if (itemList != null && myOnClickListener != null) {
                        myOnClickListener.onDelMembersClickListener(userName);
                    }

                }
            });
        }
        return convertView;
    }

    /**
     * Implemented by the caller to handle add taps and member taps; the delete callback receives
     * the member's user name.
     */
    public interface MyOnClickListener {
        void onAddMembersClickListener();

        void onDelMembersClickListener(String string);
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    private class ViewHolder {
        TextView tvMemberName;
        ImageView imvAdd;
        ImageView imvDel;
    }
}
