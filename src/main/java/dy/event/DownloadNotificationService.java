/*
 * Mirrors download progress as a single notification. It listens on the EventBus for download
 * start, progress and finish events, and posts or replaces notification id 0 with the item's
 * percentage. On finish it shows a full bar, then cancels it and stops itself after one second. It
 * subscribes in onCreate and unsubscribes in onDestroy, and onBind returns null, so it is used
 * only as a started service.
 */
package dy.event;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.zenroro.xiaomei.R;

import dy.bean.AppsItem;
import dy.download.AppEvent;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadNotificationService extends Service{
    protected static final String TAG = "dns";
    /**
     * Fetched in onCreate; every notify and cancel call goes through it.
     */
    private NotificationManager notificationManager;
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("aab", "startCommand");
        // A null intent happens on a restart by the system; the manager is already fetched in
        // onCreate.
        if (intent == null) {
            //让onStartCommand方法走super,执行onStart方法
            return super.onStartCommand(intent, flags, startId);
        }
        // Also set in onCreate, so a download event arriving before the first non-null start
        // command finds a manager.
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Subscribe
    public void onEventMainThread(AppEvent.OnDownloadStartEvent event){
        Log.d(TAG,"onEvent:OnDownloadStartEvent:"+event.getItem().toString());
        // Start and progress events share one path, so the first update simply shows the current
        // percentage.
        showProgressNotification(event.getItem());
    }

    @Subscribe
    public void onEventMainThread(AppEvent.OnDownloadingEvent event){
        Log.d(TAG,"onEvent:OnDownloadingEvent:"+event.getItem().toString());
        showProgressNotification(event.getItem());
    }

    @Subscribe
    public void onEventMainThread(AppEvent.OnDownloadFinishEvent event){
        Log.d(TAG,"onEvent:OnDownloadFinishEvent:"+event.getItem().toString());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("正在下载："+ event.getItem().title)
                .setTicker("下载成功")
                .setSmallIcon(R.drawable.ic_xiaomei)
                .setContentText("下载成功")
                .setProgress(100, 100, false);

        Notification notification = builder.build();
        // Uses the same id 0 as the progress notification, so the bar is replaced rather than
        // stacked.
        notificationManager.notify(0, notification);

        // Runs on the Timer's own thread after 1000 ms. It clears the notification, then stops the
        // service, which leads to onDestroy and the EventBus unregister.
        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                notificationManager.cancel(0);
                stopSelf();
            }
        }, 1000);
    }
    private void showProgressNotification(AppsItem item){
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // item.progress is read as a percent against a maximum of 100; for example, 42 shows
        // "已下载42%" and a bar 42% full.
        builder.setContentTitle("正在下载："+item.title)
                .setTicker("正在下载")
                .setSmallIcon(R.drawable.ic_xiaomei)
                .setContentText("已下载"+item.progress+"%")
                .setProgress(100, item.progress, false);

        Notification notification = builder.build();
        notificationManager.notify(0, notification);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
