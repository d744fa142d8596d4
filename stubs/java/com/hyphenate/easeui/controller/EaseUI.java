/* Stand-in for the Hyphenate EaseUI kit: sets up the chat SDK stand-in, keeps the screens in front and asks the app for user names and pictures. */
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

public class EaseUI {

    /** The app tells the kit who a chat user is. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    private static EaseUI instance;

    private EaseNotifier notifier;
    private EaseUserProfileProvider userProvider;
    private final List<Activity> activityList = new ArrayList<Activity>();

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        EMClient.getInstance().init(context);
        notifier = new EaseNotifier(context.getApplicationContext());
        activityList.clear();
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    public synchronized void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public synchronized void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    synchronized boolean hasForegroundActivities() {
        return !activityList.isEmpty();
    }
}
