/*
 * Process-wide singleton around the Hyphenate chat client and EaseUI. init must run first. It
 * starts EaseUI, makes it ask getUserInfo for each chat user's nickname and avatar, empties that
 * cache and registers the incoming-call receiver. The contacts map is written by saveUserNick and
 * read by getUserInfo under its own lock, so lookups from EaseUI and writes from screens do not
 * interleave. logout forwards the client's result to an optional callback. The two call flags are
 * plain public fields.
 */
package dy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseNotifier;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

import dy.huanxin.ui.VideoCallActivity;
import dy.huanxin.ui.VoiceCallActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 环信聊天的初始化、登出、来电监听，以及聊天对象的昵称
 */
public class DemoHelper {

    /**
     * Created lazily by getInstance; because getInstance is synchronized, two threads cannot build
     * two helpers.
     */
    private static DemoHelper instance;

    /** 正在语音通话（VoiceCallActivity 打开期间） */
    public boolean isVoiceCalling;
    /** 正在视频通话（VideoCallActivity 打开期间） */
    public boolean isVideoCalling;

    /** 聊天对象：环信id -> 昵称和头像，聊天页打开时或会话列表向服务器要来时记下 */
    private final Map<String, EaseUser> contacts = new HashMap<String, EaseUser>();

    private DemoHelper() {
    }

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 初始化环信和聊天界面，注册来电广播
     */
    public void init(Context context) {
        // EaseUI and the receiver get the application context rather than the caller, so neither
        // holds on to the screen that called init.
        Context appContext = context.getApplicationContext();
        EaseUI.getInstance().init(appContext);
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
        // 进程启动时还没有打开过的聊天
        synchronized (contacts) {
            contacts.clear();
        }
        // 来电监听
        CallReceiver callReceiver = new CallReceiver();
        IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        // From API level 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering this broadcast to the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(callReceiver, callFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(callReceiver, callFilter);
        }
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * 退出环信登录
     *
     * @param unbindDeviceToken 是否解绑推送
     * @param callback          可以为null
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        // Each outcome is passed on only when a callback was given, which is why null is allowed.
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    public EaseNotifier getNotifier() {
        return EaseUI.getInstance().getNotifier();
    }

    /**
     * 聊天对象的信息，还没记下时为null
     */
    public EaseUser getUserInfo(String username) {
        synchronized (contacts) {
            return contacts.get(username);
        }
    }

    /**
     * 记下聊天对象的昵称和头像（头像为null时留着已知的）
     */
    public void saveUserNick(String username, String nickName, String avatar) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(nickName)) {
            return;
        }
        synchronized (contacts) {
            // An existing entry is updated in place, so a later call with a null avatar keeps the
            // stored one. For example, saving (u, "A", url) and then (u, "B", null) leaves nick
            // "B" with url.
            EaseUser user = contacts.containsKey(username) ? contacts.get(username) : new EaseUser(username);
            user.setNick(nickName);
            if (avatar != null) {
                user.setAvatar(avatar);
            }
            contacts.put(username, user);
        }
    }

    public void pushActivity(Activity activity) {
        EaseUI.getInstance().pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        EaseUI.getInstance().popActivity(activity);
    }

    /**
     * 来电：打开语音或视频通话页面
     */
    private class CallReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls that arrive while not logged in are dropped without opening any screen.
            if (!isLoggedIn()) {
                return;
            }
            // 拨打方的环信id, 通话类型 video 或 voice
            String from = intent.getStringExtra("from");
            String type = intent.getStringExtra("type");
            // Any type other than "video", including a missing one, opens the voice call screen.
            Intent callIntent = new Intent(context, "video".equals(type) ? VideoCallActivity.class : VoiceCallActivity.class);
            callIntent.putExtra("username", from);
            callIntent.putExtra("isComingCall", true);
            // Starting an activity from a receiver's context, which is not an activity, needs
            // NEW_TASK.
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(callIntent);
        }
    }
}
