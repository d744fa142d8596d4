/*
 * Stand-in for the Hyphenate (Easemob) chat SDK: conversations and messages. It keeps every user's
 * conversations (one process = one device): a message sent from A to B is stored in A's conversation
 * with B and, unread, in B's conversation with A; B's listeners hear of it when B logs in here (as the
 * server hands over offline messages at log-in).
 */
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    /** owner user name -> conversation id -> conversation */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();
    /** receiver user name -> the messages sent to him that his listeners have not heard of yet */
    private final Map<String, List<EMMessage>> undelivered = new HashMap<String, List<EMMessage>>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /** Without a log-in the conversations are kept under "" (nothing can be sent from them). */
    private Map<String, EMConversation> conversationsOf(String user) {
        if (user == null) {
            user = "";
        }
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<String, EMConversation>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversationOf(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        EMConversation conversation = conversations.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    private static EMConversation.EMConversationType conversationType(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    /** The logged-in user's conversation. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversationOf(client.getCurrentUser(), id, type, createIfNotExists);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(conversationsOf(client.getCurrentUser()));
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * The Hyphenate SDK loads the saved conversations from its local database here; this stub
     * keeps them only in memory, so they last only as long as the process.
     */
    public void loadAllConversations() {
        // every conversation is already in memory
    }

    public synchronized EMMessage getMessage(String messageId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        EMConversation conversation = conversationsOf(client.getCurrentUser()).remove(username);
        if (conversation != null && deleteMessages) {
            conversation.clear();
        }
        return conversation != null;
    }

    /**
     * Stores the message in the sender's conversation and, for a one-to-one message, a received copy
     * in the receiver's conversation; then reports the result to the message's status callback. The
     * receiver's listeners hear of it now if he is the one logged in, else when he logs in.
     */
    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            synchronized (this) {
                conversationOf(null, message.getTo(), conversationType(message.getChatType()), true).insertMessage(message);
            }
            message.finishSending(false, EMError.USER_NOT_LOGIN, "not logged in");
            return;
        }
        String sender = message.getFrom() != null ? message.getFrom() : user;
        String receiver = message.getTo();
        EMMessage received = null;
        synchronized (this) {
            message.setStatus(EMMessage.Status.INPROGRESS);
            conversationOf(sender, receiver, conversationType(message.getChatType()), true).insertMessage(message);
            if (message.getChatType() == EMMessage.ChatType.Chat && !sender.equals(receiver)) {
                received = message.copyForReceiver();
                hold(receiver, sender, received);
            }
        }
        message.finishSending(true, 0, null);
        if (received != null && receiver.equals(client.getCurrentUser())) {
            deliverPendingMessages(receiver);
        }
    }

    /**
     * What the chat server's REST API does for the app's server (the backend stand-in calls it): a text
     * message with extension attributes (name, value, ...) from one user to another, which only the
     * receiver gets. His listeners hear of it now if he is the one logged in, else when he logs in.
     */
    public void sendFromServer(String from, String to, String text, String... attributes) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setFrom(from);
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            message.setAttribute(attributes[i], attributes[i + 1]);
        }
        synchronized (this) {
            hold(to, from, message.copyForReceiver());
        }
        if (to.equals(client.getCurrentUser())) {
            deliverPendingMessages(to);
        }
    }

    /** Stores a received message in the receiver's conversation, unheard of by his listeners. */
    private void hold(String receiver, String sender, EMMessage received) {
        conversationOf(receiver, sender, EMConversation.EMConversationType.Chat, true).insertMessage(received);
        List<EMMessage> pending = undelivered.get(receiver);
        if (pending == null) {
            pending = new ArrayList<EMMessage>();
            undelivered.put(receiver, pending);
        }
        pending.add(received);
    }

    /** Called at log-in: the user's listeners hear of the messages sent to him while he was away. */
    void deliverPendingMessages(String user) {
        List<EMMessage> pending;
        synchronized (this) {
            pending = undelivered.remove(user);
        }
        if (pending == null || pending.isEmpty()) {
            return;
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(new ArrayList<EMMessage>(pending));
        }
    }

    /** Marks a received message as read on both sides. */
    public void ackMessageRead(String username, String messageId) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException("not logged in");
        }
        synchronized (this) {
            EMConversation mine = conversationOf(user, username, EMConversation.EMConversationType.Chat, false);
            EMMessage message = mine != null ? mine.getMessage(messageId, false) : null;
            if (message != null) {
                message.setAcked(true);
            }
            EMConversation theirs = conversationOf(username, user, EMConversation.EMConversationType.Chat, false);
            EMMessage sent = theirs != null ? theirs.getMessage(messageId, false) : null;
            if (sent != null) {
                sent.setAcked(true);
            }
        }
    }
}
