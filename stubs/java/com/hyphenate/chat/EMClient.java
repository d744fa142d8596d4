/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (the served 3.9.2 lacks the call API and needs native
 * libraries and a server). One process is one device: log-in needs no server, and every user's
 * conversations stay in memory, so a message sent here reaches the other user when he logs in here.
 * As with the SDK, the logged-in user is remembered (in the app's preferences) until he logs out.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.util.PathUtil;

public class EMClient {

    private static EMClient instance;

    private static final String PREFS = "hyphenate_client";
    private static final String KEY_USER = "current_user";

    private SharedPreferences preferences;
    /** The app, which hears of incoming calls. */
    Context appContext;
    private String currentUser;
    private EMChatManager chatManager = new EMChatManager(this);
    private EMContactManager contactManager = new EMContactManager();
    private EMGroupManager groupManager = new EMGroupManager();
    private EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private EMCallManager callManager = new EMCallManager(this);

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    /** Starts the client as at a process start: memory is empty, the remembered user is logged in. */
    public synchronized void init(Context context) {
        PathUtil.getInstance().initDirs(context);
        appContext = context.getApplicationContext();
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        currentUser = preferences.getString(KEY_USER, null);
        chatManager = new EMChatManager(this);
        contactManager = new EMContactManager();
        groupManager = new EMGroupManager();
        chatroomManager = new EMChatRoomManager();
        callManager = new EMCallManager(this);
    }

    private void rememberUser(String user) {
        if (preferences != null) {
            preferences.edit().putString(KEY_USER, user).apply();
        }
    }

    /**
     * There is no account server: any non-empty name and password log in. Another user must log out
     * first; the user already logged in logs in again at once.
     */
    public void login(String username, String password, EMCallBack callback) {
        int error = 0;
        String message = null;
        synchronized (this) {
            if (TextUtils.isEmpty(username)) {
                error = EMError.INVALID_USER_NAME;
                message = "invalid user name";
            } else if (TextUtils.isEmpty(password)) {
                error = EMError.INVALID_PASSWORD;
                message = "invalid password";
            } else if (currentUser != null && !currentUser.equals(username)) {
                error = EMError.USER_ALREADY_LOGIN;
                message = "another user is logged in";
            } else {
                currentUser = username;
                rememberUser(username);
            }
        }
        if (callback != null) {
            if (error == 0) {
                callback.onSuccess();
            } else {
                callback.onError(error, message);
            }
        }
        if (error == 0) {
            chatManager().deliverPendingMessages(username);
        }
    }

    /**
     * unbindToken is ignored here, while the SDK uses it to unbind the device's push token.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            rememberUser(null);
        }
        callManager().endActiveCall();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized EMChatManager chatManager() {
        return chatManager;
    }

    public synchronized EMContactManager contactManager() {
        return contactManager;
    }

    public synchronized EMGroupManager groupManager() {
        return groupManager;
    }

    public synchronized EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public synchronized EMCallManager callManager() {
        return callManager;
    }
}
