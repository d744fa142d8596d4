/* Stand-in for the Hyphenate EaseUI kit: tells the user of a new chat message, by a tone while a chat screen is in front, else by a notification. */
package com.hyphenate.easeui.controller;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;

public class EaseNotifier {

    private static final String CHANNEL_ID = "chat_messages";
    private static final int NOTIFY_ID = 341;

    private final Context appContext;

    EaseNotifier(Context appContext) {
        this.appContext = appContext;
    }

    public void onNewMsg(EMMessage message) {
        if (EaseUI.getInstance().hasForegroundActivities()) {
            viberateAndPlayTone(message);
            return;
        }
        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        String text = message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage() : "发来一条消息";
        android.app.Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new android.app.Notification.Builder(appContext, CHANNEL_ID);
        } else {
            builder = new android.app.Notification.Builder(appContext);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(EaseUserUtils.getUserInfo(message.getFrom()).getNick())
                .setContentText(text)
                .setAutoCancel(true);
        manager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Only the default notification tone plays here, and the message is not read, whereas the
     * kit's notifier can also vibrate.
     */
    public void viberateAndPlayTone(EMMessage message) {
        Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }
}
