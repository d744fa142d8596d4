/*
 * Shows the details of one recommended app, fetched by the app_id extra, and drives a single
 * action button through downloading, installing and opening it. requestDetail posts the id, and
 * detailHandler fills the views from the reply. The handler then works out t_install from the
 * device, and refreshActionButton maps that value to button text, colour and progress visibility.
 * Downloads go through DownloadUtils and are tracked by URL in DownloadManager. Progress reaches
 * the screen both through progressHandler and through EventBus events, whose subscribers copy the
 * state back into detailResp.data. detailResp stays null until the first reply arrives.
 */
package dy.job;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import dy.bean.AppDetailResp;
import dy.bean.AppsItem;
import dy.controller.CommonController;
import dy.download.ApkUtils;
import dy.download.AppEvent;
import dy.download.DownloadManager;
import dy.download.DownloadUtils;
import dy.download.Downloader;
import dy.download.Globals;
import dy.util.MentionUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendAppActivity extends BaseActivity {

    private TextView titleView;

    private ImageView backButton;

    private ImageView logoView;

    private TextView nameView;

    private TextView versionView;

    private TextView sizeView;

    private TextView descriptionView;

    private TextView actionButton;


    private ProgressBar progressBar;

    private TextView progressText;

    private DisplayImageOptions displayOptions;

    private AppDetailResp detailResp;

    private TextView shortDesView;

    /**
     * Receives the reply from postWithAK with msg.obj cast to AppDetailResp; only code 1 fills the
     * views, any other code shows msg in a toast.
     */
    private Handler detailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Stored before the code check, so onResume and the subscribers see a non-null
            // detailResp even for a failed reply.
            detailResp = (AppDetailResp) msg.obj;
            if (detailResp.code == 1) {
                imageLoader.displayImage(detailResp.data.icon, logoView, displayOptions);
                nameView.setText(detailResp.data.title);
                versionView.setText(detailResp.data.version);
                sizeView.setText(detailResp.data.size);
                descriptionView.setText(detailResp.data.des);
                shortDesView.setText(detailResp.data.des_short);

                // The install state comes from the device, not from the reply, and the button is
                // redrawn to match it.
                updateInstallState(detailResp.data);
                refreshActionButton();
            } else {
                MentionUtil.showToast(RecommendAppActivity.this, "" + detailResp.msg);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Re-derives the state on return, because the app may have been installed or removed while
        // this screen was hidden; skipped until the first reply arrives.
        if (detailResp != null) {
            updateInstallState(detailResp.data);
            refreshActionButton();
        }
    }

    // t_install: 0 none, 1 downloading, 2 installed, 3 downloaded, 4 cancelled
    private void updateInstallState(AppsItem item) {
        // Installed wins over a downloaded file: a package that is installed while its APK is
        // still on disk gives 2, not 3. This method never yields 1 or 4.
        if (ApkUtils.isInstalled(this, item.pkg)) {
            item.t_install = 2;
        } else if (ApkUtils.getDownloadFile(item).exists()) {
            item.t_install = 3;
        } else {
            item.t_install = 0;
        }
    }

    private void refreshActionButton() {
        // Reads detailResp.data, so callers need a loaded reply. States 0 and 4 share the download
        // look, the progress views show only for 1, and an unknown value leaves the button
        // unchanged.
        switch (detailResp.data.t_install) {
            case 0:
            case 4:
                actionButton.setText("立即下载");
                actionButton.setBackgroundResource(R.drawable.shape_corner_pink);
                progressText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            case 1:
                actionButton.setText("正在下载");
                actionButton.setBackgroundResource(R.drawable.shape_corner_light_pink);
                progressText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                actionButton.setText("打开");
                actionButton.setBackgroundResource(R.drawable.shape_corner_yellow);
                progressText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            case 3:
                actionButton.setText("安装");
                actionButton.setBackgroundResource(R.drawable.shape_corner_red);
                progressText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * msg.obj carries the whole percent as an Integer; 42 shows "已下载42%..." and sets the bar to
     * 42.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressText.setText("已下载" + msg.obj + "%...");
            progressBar.setProgress((Integer) msg.obj);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any download can post events, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        Globals.init(this);
        // Set up here, ahead of any startDownload call made from the button.
        DownloadManager.init();
        requestDetail();
        // Uses the default logo while loading, for an empty URI and on failure, rounds the corners
        // with RoundedBitmapDisplayer(10), and caches in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.user_logo_default_big).showImageForEmptyUri(R.drawable.user_logo_default_big)
                .displayer(new RoundedBitmapDisplayer(10)).considerExifParams(true).showImageOnFail(R.drawable.user_logo_default_big)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    private void requestDetail() {
        // map comes from BaseActivity and receives the app_id extra given by whoever started this
        // screen.
        map.put("app_id", getIntent().getStringExtra("app_id"));
        CommonController.getInstance().postWithAK("http://api.example/jp/app/v1/recom/findRecomApp", map, this, detailHandler, AppDetailResp.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.recommend_app_activity);
    }

    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        titleView.setText("应用详情");
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        logoView = (ImageView) findViewById(R.id.ivLogo);
        nameView = (TextView) findViewById(R.id.tvName);
        sizeView = (TextView) findViewById(R.id.tvSize);
        shortDesView = (TextView) findViewById(R.id.tvShortDes);
        versionView = (TextView) findViewById(R.id.tvVersion);
        descriptionView = (TextView) findViewById(R.id.tvDescription);
        actionButton = (TextView) findViewById(R.id.tvButton);
        progressText = (TextView) findViewById(R.id.tvProgress);
        progressBar = (ProgressBar) findViewById(R.id.pb);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 1 has no branch, so tapping during a download does nothing.
                switch (detailResp.data.t_install) {
                    case 0:
                    case 4:
                        startDownload(detailResp.data);
                        break;
                    case 3:
                        installApk(detailResp.data);
                        break;
                    case 2:
                        openApp(detailResp.data);
                        break;
                }
            }
        });
    }

    private void startDownload(final AppsItem item) {
        // The item is marked downloading and the start event is posted before the duplicate check,
        // so the UI shows downloading even when a download for this URL is already running and the
        // method returns early.
        item.t_install = 1;
        item.progress = 0;
        EventBus.getDefault().post(new AppEvent.OnDownloadStartEvent(item));
        final File file = ApkUtils.getDownloadFile(item);
        System.out.println("url = " + item.url);
        if (DownloadManager.exist(item.url)) {
            return;
        }
        Downloader downloader = DownloadUtils.start(RecommendAppActivity.this, file, item.url, new DownloadUtils.DownloadListener() {
            // Starts at 0, so the first progress callback always passes the throttle.
            private long lastTime;

            @Override
            public void onStart(final int contentLength) {

            }

            @Override
            public void onProgress(int progress, final float percent) {
                // Once the item is marked 4, later progress callbacks are ignored.
                if (item.t_install != 4) {
                    // throttle progress updates to one every 300 ms
                    if (System.currentTimeMillis() - lastTime > 300) {
                        item.t_install = 1;
                        // The fraction is dropped: 57.9 becomes 57.
                        item.progress = (int) percent;
                        Log.i("aab", "progress = " + item.progress);
                        Message message = Message.obtain();
                        message.obj = item.progress;
                        // Hands the value to the thread that progressHandler was created on, so
                        // the views update there rather than on the callback's thread.
                        progressHandler.sendMessage(message);
                        lastTime = System.currentTimeMillis();
                        // Lets the OnDownloadingEvent subscriber copy the state on the main
                        // thread.
                        EventBus.getDefault().post(new AppEvent.OnDownloadingEvent(item));
                    }
                }
            }

            @Override
            public void onFinish() {
                item.t_install = 3;
                item.progress = 100;
                EventBus.getDefault().post(new AppEvent.OnDownloadFinishEvent(item));
                // Removed so that a later startDownload for the same URL is not stopped by the
                // DownloadManager.exist check.
                DownloadManager.remove(item.url);
                // The installer opens as soon as the file is complete.
                installApk(item);
            }

            @Override
            public void onCancel() {
                // Deletes the partial file so that updateInstallState does not find it and report
                // state 3.
                file.delete();
            }
        });
        // Registered by URL so that DownloadManager.exist blocks a second Downloader for the same
        // file.
        DownloadManager.add(item.url, downloader);
    }

    private void openApp(AppsItem item) {
        item.t_install = 2;
        item.progress = 0;
        // Sets state 2 before launching the package with ApkUtils.runPackge.
        ApkUtils.runPackge(this, item.pkg);
        EventBus.getDefault().post(new AppEvent.OnApkStartEvent(item));
    }

    /**
     * 安装應用
     */
    private void installApk(AppsItem item) {
        item.t_install = 3;
        item.progress = 100;
        // The state stays 3 until an OnPkgAddedEvent sets it to 2.
        EventBus.getDefault().post(new AppEvent.OnApkInstallEvent(item));
        ApkUtils.install(getApplicationContext(), ApkUtils.getDownloadFile(item));
    }

    @Subscribe
    public void onEvent(AppEvent.OnPkgAddedEvent event) {
        // The event's payload is not read; any OnPkgAddedEvent marks this screen's app installed.
        detailResp.data.t_install = 2;
        refreshActionButton();
    }

    @Subscribe
    public void onEvent(AppEvent.OnDownloadStartEvent onDownloadStartEvent) {
        if (detailResp == null) {
            return;
        }
        refreshActionButton();
    }

    @Subscribe
    public void onEvent(AppEvent.OnPkgRemovedEvent onPkgRemovedEvent) {
        // With the default thread mode, delivery happens on the posting thread, so the update is
        // moved to the UI thread. Only the state is recomputed; the button is redrawn on the next
        // refresh.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateInstallState(detailResp.data);
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so views are touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent.OnDownloadingEvent onDownloadingEvent) {
        if (detailResp == null) {
            return;
        }
        // Only t_install is copied; progress text and bar are driven by progressHandler.
        detailResp.data.t_install = onDownloadingEvent.getItem().t_install;
        refreshActionButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent.OnDownloadFinishEvent onDownloadFinishEvent) {
        if (detailResp == null) {
            return;
        }
        detailResp.data.t_install = onDownloadFinishEvent.getItem().t_install;
        // Set to 100 explicitly because the 300 ms throttle can skip the last progress callbacks.
        progressText.setText("100%");
        progressBar.setProgress(100);
        refreshActionButton();
    }

    @Subscribe
    public void onEvent(AppEvent.OnDownloadCancelEvent onDownloadCancelEvent) {
        if (detailResp == null) {
            return;
        }
        // Copies the state from the cancelled item, which may be 4, and redraws the button in the
        // download look.
        detailResp.data.t_install = onDownloadCancelEvent.getItem().t_install;
        refreshActionButton();
    }

}
