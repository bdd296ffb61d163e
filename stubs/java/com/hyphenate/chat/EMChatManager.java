/* Stand-in for the Hyphenate chat SDK's EMChatManager (chat service, not rebuilt): keeps the
   registered message listeners and, per user, the conversations in memory. A sent message is
   delivered at once to the receiver's conversation (a group message to each other member's), and
   the listeners hear it when its receiver is the one signed in. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();
    /** Keyed by signed-in user, then by conversation id. */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Conversations live in memory only, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /**
     * The signed-in user's conversation with a user or in a group; null when there is none and
     * createIfNotExists is false, or when nobody is signed in.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        return conversation(client.getCurrentUser(), id, type, createIfNotExists);
    }

    /** The user's conversation with a user or in a group, as getConversation. */
    private synchronized EMConversation conversation(String user, String id, EMConversation.EMConversationType type,
                                                     boolean createIfNotExists) {
        if (user == null || id == null) {
            return null;
        }
        Map<String, EMConversation> own = conversations.get(user);
        if (own == null) {
            own = new HashMap<String, EMConversation>();
            conversations.put(user, own);
        }
        EMConversation conversation = own.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            own.put(id, conversation);
        }
        return conversation;
    }

    /** The signed-in user's conversations by id (a copy); empty when nobody is signed in. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        Map<String, EMConversation> own = user == null ? null : conversations.get(user);
        return own == null ? new HashMap<String, EMConversation>() : new HashMap<String, EMConversation>(own);
    }

    /**
     * Sends as the signed-in user: the conversation with the message's receiver then holds it, and
     * so does the receiver's conversation with the sender (each other member's group conversation).
     */
    public void sendMessage(EMMessage message) {
        String from = client.getCurrentUser();
        message.setFrom(from);
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        EMConversation.EMConversationType type = group
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        EMConversation conversation = getConversation(message.getTo(), type, true);
        if (conversation == null) {
            return;
        }
        conversation.appendMessage(message);
        List<String> receivers = Collections.singletonList(message.getTo());
        if (group) {
            EMGroup inGroup = client.groupManager().getGroup(message.getTo());
            receivers = inGroup == null ? new ArrayList<String>() : inGroup.getMembers();
            receivers.remove(from);
        }
        for (String receiver : receivers) {
            conversation(receiver, group ? message.getTo() : from, type, true).appendMessage(message);
            if (receiver.equals(client.getCurrentUser())) {
                for (EMMessageListener listener : messageListeners) {
                    listener.onMessageReceived(Collections.singletonList(message));
                }
            }
        }
    }
}
