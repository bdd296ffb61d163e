/* Stand-in for the Hyphenate chat SDK's EMMessage (chat service, not rebuilt): a text message kept
   in memory by the conversation it was sent to. */
package com.hyphenate.chat;

public class EMMessage {

    public enum ChatType {
        Chat,
        GroupChat
    }

    private String from;
    private final String to;
    private final EMMessageBody body;
    private ChatType chatType = ChatType.Chat;
    private long msgTime;

    private EMMessage(String to, EMMessageBody body) {
        this.to = to;
        this.body = body;
        this.msgTime = System.currentTimeMillis();
    }

    /** A text message to a user, or to a group once setChatType(GroupChat) is called. */
    public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
        return new EMMessage(toChatUsername, new EMTextMessageBody(content));
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /** The sender; set by EMChatManager.sendMessage. */
    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    /** The user or group the message goes to. */
    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
