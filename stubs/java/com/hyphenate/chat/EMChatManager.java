/* Stand-in for the Hyphenate chat SDK's EMChatManager (chat service, not rebuilt): keeps the
   registered message listeners and, per signed-in user, the conversations with the messages that
   user sent. No messages arrive, as there is no chat server. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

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
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        String user = client.getCurrentUser();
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

    /** Sends as the signed-in user: the conversation with the message's receiver then holds it. */
    public void sendMessage(EMMessage message) {
        message.setFrom(client.getCurrentUser());
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        EMConversation conversation = getConversation(message.getTo(), type, true);
        if (conversation != null) {
            conversation.appendMessage(message);
        }
    }
}
