/* Stand-in for the Hyphenate (Easemob) chat SDK: chat rooms, made in memory when first joined. */
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Any id joins at once here, named by the id itself, with the callback run on the caller's thread,
 * while the SDK asks the server.
 */
public class EMChatRoomManager {

    private final Map<String, EMChatRoom> joinedRooms = new HashMap<String, EMChatRoom>();
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<EMChatRoomChangeListener>();

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        EMChatRoom room;
        synchronized (this) {
            room = joinedRooms.get(roomId);
            if (room == null) {
                room = new EMChatRoom(roomId, roomId);
                joinedRooms.put(roomId, room);
            }
        }
        callback.onSuccess(room);
    }

    public synchronized EMChatRoom getChatRoom(String roomId) {
        return joinedRooms.get(roomId);
    }

    public synchronized void leaveChatRoom(String roomId) {
        joinedRooms.remove(roomId);
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }
}
