/*
 * Builds one list of four fixed message rows followed by chat conversation rows, and opens the
 * matching screen on click. refresh rebuilds the list from the unread counts last stored in
 * unReadCount and from the chat client's local conversations. The presenter's unread-count query
 * answers through updateUiMsgList, which stores the counts and refreshes again. That cycle runs on
 * resume, when the tab becomes visible, and on the get_un_read_count event. messageList and
 * conversationList stay aligned, with conversation i at row KIND_COUNT + i.
 */
package com.evlerio.yxb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evlerio.yxb.EaseChatHelper;
import com.evlerio.yxb.R;
import com.evlerio.yxb.activity.AnnouncementActivity;
import com.evlerio.yxb.activity.ChatActivity;
import com.evlerio.yxb.activity.NoticeActivity;
import com.evlerio.yxb.activity.ShareNoticeActivity;
import com.evlerio.yxb.activity.WorkRemindActivity;
import com.evlerio.yxb.adapter.MessageAdapter;
import com.evlerio.yxb.bean.Event;
import com.evlerio.yxb.bean.MessageBean;
import com.evlerio.yxb.carrier.CarrierUnReadCount;
import com.evlerio.yxb.iView.IViewMessage;
import com.evlerio.yxb.presenter.MessagePresenter;
import com.evlerio.yxb.util.nodoubleclick.OnItemNoDoubleClickListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 消息页（消息 tab 的第一页）：公告、通知、工作提醒、分享通知四类消息及其未读条数
 * （m/org/msg/unReadCount），其后是聊天会话，最近的在前。点击打开对应的列表页或聊天页。
 */
public class MessageFragment extends MVPBaseFragment<IViewMessage, MessagePresenter> implements IViewMessage {

    /** 列表前四行依次为：公告、通知、工作提醒、分享通知；之后为聊天会话 */
    private static final int ROW_ANNOUNCEMENT = 0;
    private static final int ROW_NOTICE = 1;
    private static final int ROW_WORK_REMIND = 2;
    private static final int ROW_SHARE_NOTICE = 3;
    /**
     * Number of fixed rows, which is also the index of the first chat row. A new fixed row means
     * raising this value, adding a case in openRow and adding a row in refresh.
     */
    private static final int KIND_COUNT = 4;

    private View rootView;
    private ListView lvMessage;
    private MessageAdapter adapter;
    /**
     * refresh clears and refills this list in place before calling notifyDataSetChanged; the list
     * object itself is never replaced.
     */
    private List<MessageBean> messageList = new ArrayList<MessageBean>();
    /** 与 messageList 中第 KIND_COUNT 行起的会话行一一对应 */
    private List<EMConversation> conversationList = new ArrayList<EMConversation>();
    /**
     * Last unread counts from the server. It is null until the first reply, and refresh then shows
     * no counts.
     */
    private CarrierUnReadCount unReadCount;

    @Override
    protected MessagePresenter createdPresenter() {
        // Assigns mPresenter here as well; the base onCreate then assigns the same returned
        // instance again and attaches the view.
        mPresenter = new MessagePresenter(mActivity);
        return mPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
        }
        // Registered on every onCreateView and unregistered in onDestroyView, so the two stay
        // paired even when the kept rootView is reused.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds at once from the cached counts, then asks for fresh counts, whose reply
        // refreshes the list again.
        refresh();
        mPresenter.getUnReadCount();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a tab does not call onResume, so the same reload is repeated here when
        // the fragment becomes visible.
        if (!hidden) {
            refresh();
            mPresenter.getUnReadCount();
        }
    }

    private void initView() {
        lvMessage = (ListView) rootView.findViewById(R.id.lv_message);
        adapter = new MessageAdapter(mActivity, messageList);
        lvMessage.setAdapter(adapter);
        lvMessage.setOnItemClickListener(new OnItemNoDoubleClickListener() {
            @Override
            public void onItemNoDoubleClick(AdapterView<?> parent, View view, int position, long id) {
                openRow(position);
            }
        });
    }

    /**
     * Positions 0 to 3 open the fixed message screens; any higher position is a chat row.
     */
    private void openRow(int position) {
        switch (position) {
            case ROW_ANNOUNCEMENT:
                startActivity(new Intent(mActivity, AnnouncementActivity.class));
                break;
            case ROW_NOTICE:
                startActivity(new Intent(mActivity, NoticeActivity.class));
                break;
            case ROW_WORK_REMIND:
                startActivity(new Intent(mActivity, WorkRemindActivity.class));
                break;
            case ROW_SHARE_NOTICE:
                startActivity(new Intent(mActivity, ShareNoticeActivity.class));
                break;
            default:
                // Row KIND_COUNT maps to conversation 0, so for example position 6 opens
                // conversationList.get(2).
                int index = position - KIND_COUNT;
                // The bounds check skips a click on a row that has no matching conversation.
                if (index >= 0 && index < conversationList.size()) {
                    EMConversation conversation = conversationList.get(index);
                    boolean isGroup = conversation.getType() == EMConversation.EMConversationType.GroupChat;
                    Intent intent = new Intent(mActivity, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    // 与通讯录、发起聊天页相同：chatType 1 单聊，2 群聊；userId 为对方环信账号或群 id
                    bundle.putInt("chatType", isGroup ? ChatActivity.CHAT_TYPE_GROUP : ChatActivity.CHAT_TYPE_SINGLE);
                    bundle.putString("userId", conversation.conversationId());
                    if (!isGroup) {
                        // Single chats also pass the row title, which is the contact's nickname or
                        // the conversation id when no nickname is known; group chats pass no name.
                        bundle.putString("userName", messageList.get(position).getTitle());
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 重建列表：四类消息（带最近一次取得的未读条数）和当前用户的聊天会话
     */
    public void refresh() {
        // Skipped before initView has created the adapter, and while the fragment is not added,
        // because getString needs an attached fragment.
        if (adapter == null || !isAdded()) {
            return;
        }
        messageList.clear();
        // Each fixed row shows its count from unReadCount, or null before the first reply.
        messageList.add(new MessageBean(R.mipmap.ic_micro_website, getString(R.string.text_announcement),
                getString(R.string.text_msg_explain_announcement), unReadCount == null ? null : unReadCount.getAnncCount()));
        messageList.add(new MessageBean(R.mipmap.ic_online_approval, getString(R.string.text_notice),
                getString(R.string.text_msg_explain_notice), unReadCount == null ? null : unReadCount.getNoticeCount()));
        messageList.add(new MessageBean(R.mipmap.ic_work_summary, getString(R.string.text_work_remind),
                getString(R.string.text_msg_explain_work_remind), unReadCount == null ? null : unReadCount.getWorkWarnCount()));
        messageList.add(new MessageBean(R.mipmap.ic_task_assigned, getString(R.string.title_share_notice),
                getString(R.string.text_msg_explain_share), unReadCount == null ? null : unReadCount.getSharedNoticeCount()));

        conversationList.clear();
        // Conversations are read only when the chat client reports an earlier login; otherwise
        // only the four fixed rows remain.
        if (EMClient.getInstance().isLoggedInBefore()) {
            Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
            for (EMConversation conversation : conversations.values()) {
                // Empty conversations are skipped, so lastMessage, used by the sort and for row
                // text, never sees an empty message list.
                if (!conversation.getAllMessages().isEmpty()) {
                    conversationList.add(conversation);
                }
            }
        }
        // 最近有消息的会话在前
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                long t1 = lastMessage(c1).getMsgTime();
                long t2 = lastMessage(c2).getMsgTime();
                // Sorts in descending order of last message time. For example, t1 = 200 and t2 =
                // 100 returns -1, so c1 comes first. Comparing the values, rather than subtracting
                // them, avoids overflow when a long difference is squeezed into an int.
                return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
            }
        });
        for (EMConversation conversation : conversationList) {
            boolean isGroup = conversation.getType() == EMConversation.EMConversationType.GroupChat;
            // Group rows get the group icon and single chats the default avatar; chat rows carry
            // no unread count.
            messageList.add(new MessageBean(isGroup ? R.mipmap.chat_ : R.mipmap.img_def_head_portrait,
                    conversationName(conversation), lastMessageText(conversation), null));
        }
        adapter.notifyDataSetChanged();
    }

    private EMMessage lastMessage(EMConversation conversation) {
        List<EMMessage> messages = conversation.getAllMessages();
        // Takes the last element of the loaded messages as the latest one; callers pass only
        // non-empty conversations.
        return messages.get(messages.size() - 1);
    }

    private String lastMessageText(EMConversation conversation) {
        EMMessage message = lastMessage(conversation);
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        // A message whose body is not text shows an empty preview.
        return "";
    }

    /**
     * 单聊显示对方姓名，群聊显示群名称；查不到时显示会话 id
     */
    private String conversationName(EMConversation conversation) {
        // The id is also the fallback name when no group name or contact nickname is found.
        String id = conversation.conversationId();
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
            if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
                return group.getGroupName();
            }
        } else {
            // Single-chat names come from the helper's user map, keyed by the other party's chat
            // account id.
            EaseUser easeUser = EaseChatHelper.getInstance().getEaseUserMap().get(id);
            if (easeUser != null && !TextUtils.isEmpty(easeUser.getNick())) {
                return easeUser.getNick();
            }
        }
        return id;
    }

    @Override
    public void updateUiMsgList(CarrierUnReadCount result) {
        // Stored so that later refreshes without a new query reuse these counts.
        unReadCount = result;
        refresh();
        // 有未读时由 MessageAdapter 通知显示小红点；全部已读时在此通知隐藏
        if (totalUnRead(result) == 0) {
            EventBus.getDefault().post(new Event("event_no_read_msg", null));
        }
    }

    private int totalUnRead(CarrierUnReadCount result) {
        // A missing reply counts as zero unread, so updateUiMsgList still posts the all-read event
        // for it.
        if (result == null) {
            return 0;
        }
        // Sum of the four kinds. For example, "2", null, " 1 " and "x" give 2 + 0 + 1 + 0 = 3.
        return toInt(result.getAnncCount()) + toInt(result.getNoticeCount())
                + toInt(result.getWorkWarnCount()) + toInt(result.getSharedNoticeCount());
    }

    private int toInt(String count) {
        try {
            // Null counts as 0, and trim lets values padded with spaces such as " 1 " parse.
            return count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            // Non-numeric text counts as zero rather than making the whole sum fail.
            return 0;
        }
    }

    /**
     * 公告、通知、工作提醒等页面关闭时发出 get_un_read_count，重新查询未读条数
     */
    public void onEventMainThread(Event event) {
        // Only this flag starts a new count query, and its reply returns through updateUiMsgList.
        // By EventBus naming convention, this handler is delivered on the main thread, so it may
        // update the list.
        if (event != null && "get_un_read_count".equals(event.getEventFlag())) {
            mPresenter.getUnReadCount();
        }
    }
}
