/* Stand-in for the Hyphenate (Easemob) chat SDK: a chat message with its body and attributes, kept in memory. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    private String msgId;
    private final Type type;
    private Direct direct = Direct.SEND;
    private Status status = Status.CREATE;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private final EMMessageBody body;
    private final long msgTime;
    private final Map<String, Object> attributes = new HashMap<String, Object>();
    private boolean unread;
    private boolean acked;
    private EMCallBack statusCallback;

    private EMMessage(Type type, EMMessageBody body, String to) {
        this.msgId = String.valueOf(lastId.incrementAndGet());
        this.type = type;
        this.body = body;
        this.from = EMClient.getInstance().getCurrentUser();
        this.to = to;
        this.msgTime = System.currentTimeMillis();
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    /**
     * The sendOriginalImage flag is ignored, and the body keeps only the file path.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return new EMMessage(Type.IMAGE, new EMImageMessageBody(filePath), username);
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String username) {
        return new EMMessage(Type.VOICE, new EMVoiceMessageBody(filePath, timeLength), username);
    }

    /**
     * The thumbnail path is ignored here, unlike the SDK, whose video body keeps it.
     */
    public static EMMessage createVideoSendMessage(String videofilePath, String imageThumbPath, int timeLength, String username) {
        return new EMMessage(Type.VIDEO, new EMVideoMessageBody(videofilePath, timeLength), username);
    }

    /**
     * Latitude and longitude are dropped because this body keeps only the address, while the SDK's
     * location body also holds the coordinates.
     */
    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return new EMMessage(Type.LOCATION, new EMLocationMessageBody(locationAddress), username);
    }

    public static EMMessage createFileSendMessage(String filePath, String username) {
        return new EMMessage(Type.FILE, new EMNormalFileMessageBody(filePath), username);
    }

    /** The copy of a sent message that lands in the receiver's conversation. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage(type, body, to, msgTime);
        copy.msgId = msgId;
        copy.from = from;
        copy.chatType = chatType;
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        copy.attributes.putAll(attributes);
        return copy;
    }

    private EMMessage(Type type, EMMessageBody body, String to, long msgTime) {
        this.type = type;
        this.body = body;
        this.to = to;
        this.msgTime = msgTime;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public synchronized Status status() {
        return status;
    }

    public synchronized void setStatus(Status status) {
        this.status = status;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other side of a one-to-one message: the sender of a received one, the receiver of a sent one. */
    public String getUserName() {
        return direct == Direct.RECEIVE ? from : to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isAcked() {
        return acked;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    public synchronized void setAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public synchronized void setAttribute(String attribute, int value) {
        attributes.put(attribute, value);
    }

    public synchronized void setAttribute(String attribute, boolean value) {
        attributes.put(attribute, value);
    }

    public synchronized String getStringAttribute(String attribute, String defaultValue) {
        Object value = attributes.get(attribute);
        return value != null ? String.valueOf(value) : defaultValue;
    }

    public synchronized boolean getBooleanAttribute(String attribute, boolean defaultValue) {
        Object value = attributes.get(attribute);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public synchronized void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    /** Sets the send result and tells the status callback, if one is set. */
    void finishSending(boolean success, int error, String errorMessage) {
        EMCallBack callback;
        synchronized (this) {
            status = success ? Status.SUCCESS : Status.FAIL;
            callback = statusCallback;
        }
        if (callback == null) {
            return;
        }
        if (success) {
            callback.onSuccess();
        } else {
            callback.onError(error, errorMessage);
        }
    }
}
