/*
 * Opens a Hyphenate conversation with one contact or one group, taken from the "chatType",
 * "userId" and "userName" extras. It lists the conversation's messages and sends text. initData
 * fetches or creates the conversation, and initWidget closes the screen when there is none;
 * otherwise it sets the title and, for groups, the owner-dependent settings. The rename and exit
 * entries open helper screens for a result. onActivityResult then makes the blocking group call on
 * a worker thread and posts screen updates back to the main thread.
 */
package com.evlerio.yxb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.yxb.R;
import com.evlerio.yxb.adapter.ChatMessageAdapter;
import com.evlerio.yxb.util.UiUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import org.kymjs.kjframe.ui.BindView;

/**
 * 聊天页：与一个同事（chatType 1，userId 为对方的环信账号，userName 为其姓名）
 * 或一个群（chatType 2，userId 为群 id）的会话。显示会话中的消息，发送文字消息；
 * 群聊时由“群设置”修改群名称（群主），或退出群聊（成员）/ 解散群聊（群主）。
 */
public class ChatActivity extends BaseActivity {

    /**
     * Values of the "chatType" extra; only 2 counts as a group chat, and any other value is
     * handled as a single chat.
     */
    public static final int CHAT_TYPE_SINGLE = 1;
    public static final int CHAT_TYPE_GROUP = 2;
    /**
     * Request codes that tell onActivityResult which group call to make.
     */
    private static final int REQUEST_CODE_CHANGE_GROUP_NAME = 1;
    private static final int REQUEST_CODE_EXIT_GROUP = 2;

    @BindView(id = R.id.imv_back, click = true)
    private ImageView imvBack;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.tv_click_action, click = true)
    private TextView tvGroupSetting;
    @BindView(id = R.id.ll_group_setting)
    private LinearLayout llGroupSetting;
    @BindView(id = R.id.tv_change_group_name, click = true)
    private TextView tvChangeGroupName;
    @BindView(id = R.id.tv_exit_group, click = true)
    private TextView tvExitGroup;
    @BindView(id = R.id.lv_messages)
    private ListView lvMessages;
    @BindView(id = R.id.et_message)
    private EditText etMessage;
    @BindView(id = R.id.tv_send, click = true)
    private TextView tvSend;

    private int chatType;
    /** 对方的环信账号或群 id */
    private String toChatId;
    private String toChatName;
    private EMConversation conversation;
    private ChatMessageAdapter adapter;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.aty_chat);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, toChatId stays null, so no conversation is created and initWidget
            // closes the screen.
            chatType = extras.getInt("chatType", CHAT_TYPE_SINGLE);
            toChatId = extras.getString("userId");
            toChatName = extras.getString("userName");
        }
        if (!TextUtils.isEmpty(toChatId)) {
            // The final true asks the SDK to create the conversation when none exists yet; its
            // type follows isGroup so a group id is opened as a group chat.
            conversation = EMClient.getInstance().chatManager().getConversation(toChatId,
                    isGroup() ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat, true);
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (conversation == null) {
            // 没有会话对象（未登录聊天或缺少 userId）
            UiUtil.showToast(this, R.string.pmt_chat_no_conversation);
            finish();
            return;
        }
        if (isGroup()) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatId);
            // With no local group object, the group id becomes the title and the settings entry is
            // hidden.
            tvTitle.setText(group != null ? group.getGroupName() : toChatId);
            tvGroupSetting.setVisibility(group != null ? View.VISIBLE : View.GONE);
            if (group != null) {
                // 群主可改名、可解散；成员只能退出
                tvChangeGroupName.setVisibility(isOwner(group) ? View.VISIBLE : View.GONE);
                tvExitGroup.setText(isOwner(group) ? R.string.dismiss_group : R.string.exit_group);
            }
        } else {
            // Falls back to the account id when no name was passed.
            tvTitle.setText(TextUtils.isEmpty(toChatName) ? toChatId : toChatName);
        }
        adapter = new ChatMessageAdapter(this);
        lvMessages.setAdapter(adapter);
        refreshMessages();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.imv_back:
                hideSoftInputFromWindow();
                finish();
                break;
            case R.id.tv_send:
                sendTextMessage(etMessage.getText().toString());
                break;
            case R.id.tv_click_action:
                llGroupSetting.setVisibility(llGroupSetting.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_change_group_name:
                EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatId);
                Intent intent = new Intent(this, ChangeGroupNameActivity.class);
                // Passes the current name, or null when the group is not found locally.
                intent.putExtra("groupName", group != null ? group.getGroupName() : null);
                startActivityForResult(intent, REQUEST_CODE_CHANGE_GROUP_NAME);
                break;
            case R.id.tv_exit_group:
                Intent exitIntent = new Intent(this, ExitOrDismissGroupActivity.class);
                // Only for the owner is a dismissToast text added; otherwise the exit screen gets
                // no extra.
                if (isOwner(EMClient.getInstance().groupManager().getGroup(toChatId))) {
                    exitIntent.putExtra("dismissToast", getString(R.string.dismiss_group_hint));
                }
                startActivityForResult(exitIntent, REQUEST_CODE_EXIT_GROUP);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled helper screen leads to no server call.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The group calls wait on the chat server, so they run off the main thread, as
        // GoToChatActivity makes a group; the screen changes on the main thread after them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (requestCode) {
                        case REQUEST_CODE_CHANGE_GROUP_NAME:
                            // The title is then set from the name that was sent, not read back
                            // from the server.
                            final String newName = data != null ? data.getStringExtra("groupNewName") : null;
                            EMClient.getInstance().groupManager().changeGroupName(toChatId, newName);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvTitle.setText(newName);
                                    llGroupSetting.setVisibility(View.GONE);
                                    UiUtil.showToast(ChatActivity.this, R.string.text_save_success);
                                }
                            });
                            break;
                        case REQUEST_CODE_EXIT_GROUP:
                            // Ownership is checked again at result time: the group is destroyed
                            // only when the current user owns it, and left otherwise.
                            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatId);
                            if (isOwner(group)) {
                                EMClient.getInstance().groupManager().destroyGroup(toChatId);
                            } else {
                                EMClient.getInstance().groupManager().leaveGroup(toChatId);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reached only when the destroy or leave call returned without
                                    // throwing.
                                    finish();
                                }
                            });
                            break;
                    }
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UiUtil.showToast(ChatActivity.this, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 发送文字消息：空内容只提示；发送后会话中即有这条消息。
     */
    private void sendTextMessage(String content) {
        // Whitespace-only text is rejected, but non-blank text is sent exactly as typed,
        // surrounding spaces included.
        if (TextUtils.isEmpty(content.trim())) {
            UiUtil.showToast(this, R.string.pmt_chat_input_message);
            return;
        }
        // Created as a single-chat message addressed to toChatId; switching the chat type below
        // makes the same id a group target.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatId);
        if (isGroup()) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        // The list is refreshed straight after the send call, without waiting for delivery.
        EMClient.getInstance().chatManager().sendMessage(message);
        etMessage.setText("");
        refreshMessages();
    }

    private void refreshMessages() {
        // Replaces the adapter's items with the conversation's messages and scrolls to the newest;
        // with 12 messages, row 11 is selected.
        adapter.setItems(conversation.getAllMessages());
        if (adapter.getCount() > 0) {
            lvMessages.setSelection(adapter.getCount() - 1);
        }
    }

    private boolean isGroup() {
        return chatType == CHAT_TYPE_GROUP;
    }

    private boolean isOwner(EMGroup group) {
        // Compares the group owner with the logged-in user; a null group counts as not owned.
        return group != null && group.getOwner().equals(EMClient.getInstance().getCurrentUser());
    }
}
