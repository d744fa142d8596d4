/* Stand-in for the Hyphenate (Easemob) chat SDK: one user's conversation with another user, group or room, kept in memory in time order. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    /** A copy, so a caller may change the conversation while it walks the list. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getMessage(String messageId, boolean markAsRead) {
        for (EMMessage message : messages) {
            if (message.getMsgId().equals(messageId)) {
                if (markAsRead) {
                    message.setUnread(false);
                }
                return message;
            }
        }
        return null;
    }

    /** Every message is in memory already, so there is never an older page to load. */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return new ArrayList<EMMessage>();
    }

    /** Puts the message in time order; a message already there (same id) is not added twice. */
    public synchronized boolean insertMessage(EMMessage message) {
        int index = messages.size();
        for (int i = 0; i < messages.size(); i++) {
            EMMessage existing = messages.get(i);
            if (existing.getMsgId().equals(message.getMsgId())) {
                return false;
            }
            if (existing.getMsgTime() > message.getMsgTime() && index == messages.size()) {
                index = i;
            }
        }
        messages.add(index, message);
        return true;
    }

    public synchronized void removeMessage(String messageId) {
        EMMessage message = getMessage(messageId, false);
        if (message != null) {
            messages.remove(message);
        }
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    synchronized void clear() {
        messages.clear();
    }
}
