/*
 * Runs the settings screen of a job-recruitment Android app. It covers cache clearing, the
 * work-status picker, feedback and password screens, logout, app sharing through ShareSDK, and
 * checking for and installing app updates. Network replies come back through Handler fields that
 * store the results in shared fields such as updateResp, shareResp and workState, and later click
 * handlers read those fields. The update path goes from the checkUpdate reply to the version row
 * click, then an update dialog, then downloadApp and installDownloadedApk. The APK file is
 * installed only when its size and signature match. The request map, imageLoader and mCache are
 * not declared here, so they come from BaseActivity.
 */
package dy.job;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.hyphenate.EMCallBack;
import com.litesuits.http.network.Network;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dy.activity.DemoHelper;
import dy.activity.SplashActivity;
import dy.adapter.CategoryAdapter;
import dy.bean.AppsItem;
import dy.bean.BaseBean;
import dy.bean.CategoryItemBean;
import dy.bean.ShareList;
import dy.bean.ShareResourseResp;
import dy.bean.UpdateResp;
import dy.controller.CommonController;
import dy.download.AppEvent;
import dy.download.DownloadUtils;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.SetUPUserPasswordActivity;
import dy.event.DownloadNotificationService;
import dy.util.ACache;
import dy.util.Common;
import dy.util.KeyBoardUtil;
import dy.util.LoadingViewManager;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.view.SplashDownloadDialog;
import dy.view.SplashMyDialog;
import dy.view.SplashMyDialogNew;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the ShareSDK PlatformActionListener for every share button, so a share that
 * completes on any platform triggers the ShareApp report in onComplete.
 */
public class SettingActivity extends BaseActivity implements PlatformActionListener {

    /**
     * Holds the share bottom sheet so the QQ button's listener can cancel it after sharing.
     */
    private Dialog shareDialog;
    private TextView aboutView;
    private TextView versionView;
    private TextView cacheSizeView;
    private TextView titleView;
    private ImageView backView;
    /**
     * Update dialog for the optional-update case, which has a Later button. Kept as a field so its
     * own button listeners can dismiss it.
     */
    protected SplashMyDialog myDialog;
    private String updateContent;
    private String updateUrl;
    /**
     * Full path of the downloaded update APK. It is rebuilt from updateResp.list.version each time
     * it is used, so every method points at the same file for the same version.
     */
    private String apkPath;
    /**
     * versionName of the installed package, read in init. It is compared as a double against the
     * server version.
     */
    private String currentVersion;
    /**
     * Last checkUpdate reply. It stays null until a reply with a non-null list arrives, and a null
     * here makes the version row show the poor-network toast instead of comparing versions.
     */
    private UpdateResp updateResp;
    /**
     * Confirmation dialog shown before downloading over a mobile data connection.
     */
    protected SplashMyDialog myNetDialog;
    private SplashDownloadDialog downloadDialog;
    private BootstrapButton logoutButton;
    /**
     * Share content from getShareResourse. It is set whenever a reply arrives, even when success
     * is not 1, and the share row only checks it for null.
     */
    private ShareResourseResp shareResp;
    private SplashMyDialogNew updateDialogNew;
    private PackageManager packageManager;
    private TextView workModeView;
    /**
     * Current work status id, where "0" means looking for work and any other value means work
     * found. It is read from preferences in init and replaced by the picker before the setWorkMode
     * request is sent.
     */
    private String workState;

    /**
     * Created on the main thread with the default constructor, so the message sent from the
     * cache-clearing worker thread is handled on the UI thread, where touching cacheSizeView is
     * allowed.
     */
    Handler clearCacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                MentionUtil.showToast(SettingActivity.this, "清空成功!");
                cacheSizeView.setText("已清空缓存");
            }
        }
    };
    /**
     * Stores the share resource reply for the share row. On a failed reply it shows the server
     * error but keeps the response object, and any exception, such as a null reply, is only
     * printed.
     */
    private Handler shareHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                shareResp = (ShareResourseResp) msg.obj;
                if (shareResp.success != 1) {
                    MentionUtil.showToast(SettingActivity.this, shareResp.error);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles the setWorkMode reply. workState was already set to the picked id before the
     * request, so on success this saves that picked value under is_work and relabels the row to
     * match. On failure the saved preference and the label stay as they were.
     */
    private Handler workModeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            BaseBean baseDetailResp = null;
            baseDetailResp = (BaseBean) msg.obj;
            if (baseDetailResp.success == 1) {
                SharedPreferenceUtil.putInfoString(SettingActivity.this, "is_work", workState);
                if (TextUtils.equals("0", workState)) {
                    workModeView.setText("我在找工作");
                } else {
                    workModeView.setText("我已经找到工作");
                }
                MentionUtil.showToast(SettingActivity.this, "操作成功");
            } else {
                MentionUtil.showToast(SettingActivity.this, "操作失败,稍后重试");
            }
        };
    };

    /**
     * Handles the checkUpdate reply and labels the version row. A null reply or null list clears
     * updateResp so later clicks treat the check as failed.
     */
    private Handler updateHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            updateResp = (UpdateResp) msg.obj;
            if (updateResp == null || updateResp.list == null) {
                updateResp = null;
                return;
            }
            boolean temp = true;
            // Compares the versions numerically, for example installed "2.3" against server "2.4"
            // gives 2.3 >= 2.4 = false, which means a newer version exists. If either string is
            // not a number, temp stays true and the app counts as up to date.
            try {
                temp = Double.valueOf(currentVersion) >= Double
                        .valueOf(updateResp.list.version) ? true
                        : false;
            } catch (NumberFormatException e) {
            }
            if (!temp) {
                versionView.setText("发现新版本v" + updateResp.list.version);
            } else {
                versionView.setText("当前已是最新版v" + currentVersion);
            }
        };
    };

    /**
     * Drives the download dialog from download callbacks. A message with what 0 carries the
     * percent in arg1 and shows the dialog on first use, and any other what closes it. It needs
     * downloadDialog to have been created by downloadApp before the first message.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int progress = msg.arg1;
                if (!downloadDialog.isShowing()) {
                    downloadDialog.show();
                }
                downloadDialog.setProgress(progress);
            } else {
                if (downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }
            }
        }
    };

    /**
     * cacheSizeView is used here right after super.onCreate, so the view must already be bound by
     * init at that point, otherwise the setText calls fail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised before any share button can call ShareSDK.getPlatform.
        ShareSDK.initSDK(this);

        // Measures the image loader's cache directory. The returned text decides which of three
        // labels the cache row shows.
        String size = Common.getPathSize(StorageUtils.getCacheDirectory(this));
        // A size string starting with ".00" is treated as an empty cache.
        if(size.startsWith(".00")){
            cacheSizeView.setText("已清空缓存");
        }else{
            int length = size.length();
            int cache = 0;
            // Drops the last four characters of the size text and reads the rest as a whole number
            // of megabytes. If that fails to parse, cache stays 0, which falls into the "under
            // 10M" label below.
            try {
                cache = Integer.parseInt(size.substring(0,length-4));
            } catch (NumberFormatException e) {
            }
            // Any size that mentions bytes or kilobytes, or parses below 10, is shown as "under
            // 10M". Only larger sizes show the exact text.
            if(size.contains("B")||size.contains("K") || cache < 10){
                cacheSizeView.setText("少于10M");
            }else{
                cacheSizeView.setText("已缓存:" + size);
            }
        }

        // Loads the share content in the background. The reply lands in shareHandler, and until it
        // arrives the share row only shows a "try later" toast.
        CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/getShareResourse", map, this, shareHandler, ShareResourseResp.class);
    }

    /**
     * Binds the views, reads the stored login and work state, wires every row's click handler and
     * then starts the update check. The update check must run here, because currentVersion is
     * needed by both updateHandler and the version row.
     */
    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTop);
        aboutView = (TextView) findViewById(R.id.tvAboutThis);
        titleView.setText("设置");
        aboutView.setText("关于我们");
        backView = (ImageView) findViewById(R.id.ivBack);
        backView.setVisibility(View.VISIBLE);

        // Closes the screen first, then hides any soft keyboard that is still up.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                KeyBoardUtil.hideKeyBoard(SettingActivity.this);
            }
        });
        cacheSizeView = (TextView)findViewById(R.id.tvCacheSize);
        versionView = (TextView)findViewById(R.id.tvVersion);
        workModeView = (TextView)findViewById(R.id.tvWorkMode);
        logoutButton = (BootstrapButton)findViewById(R.id.btnLogout);

        // A missing or unknown is_work value is shown as "found work", because only an exact "0"
        // selects the "looking for work" label.
        workState = SharedPreferenceUtil.getInfoString(this, "is_work");
        if (TextUtils.equals("0", workState)) {
            workModeView.setText("我在找工作");
        } else {
            workModeView.setText("我已经找到工作");
        }
        if (SharedPreferenceUtil.isLogin(this)) {
            logoutButton.setText("退出登录");
        } else {
            logoutButton.setText("退出登录");
        }

        // Version row. It needs a successful checkUpdate reply, shows "latest version" when the
        // installed version is not lower, and otherwise opens one of two update dialogs depending
        // on is_suport.
        findViewById(R.id.rlCheckVersion).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (updateResp == null) {
                    Toast.makeText(SettingActivity.this, "您的网络不给力，请检查后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean temp = true;
                try {
                    temp = Double.valueOf(currentVersion) >= Double
                            .valueOf(updateResp.list.version) ? true
                            : false;
                } catch (NumberFormatException e) {
                }
                if (temp) {
                    Toast.makeText(SettingActivity.this, "当前已是最新版", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (updateResp != null && updateResp.list != null) {
                    updateContent = updateResp.list.whatsnew;
                    updateContent = Common.newLine(updateContent);
                    updateUrl = updateResp.list.url;

                    // When is_suport is "0", the update is mandatory. The dialog cannot be
                    // cancelled, has no Later button, and pressing Back ends the whole process
                    // with System.exit. Its button downloads at once, with no Wi-Fi or mobile-data
                    // check.
                    if ("0".equals(updateResp.list.is_suport)) {
                        try {
                            updateDialogNew = new SplashMyDialogNew(SettingActivity.this, "更新通知",
                                    updateContent, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // For version "2.4" the file name is "2.4dy.apk", inside a
                                    // fixed folder on external storage. This is the same path that
                                    // downloadApp writes to.
                                    String apkRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                                    apkPath = apkRoot + "/xiaomei/xiaomei_dy_apk/" + updateResp.list.version + "dy.apk";
                                    File apkFile = new File(apkPath);
                                    boolean isExists = apkFile.exists();
                                    long serverFileSize = updateResp.list.size;
                                    // An existing file is installed only if its length equals the
                                    // size the server reported and it carries this app's package
                                    // name and signing certificates. Otherwise it is deleted and
                                    // downloaded again.
                                    if (isExists && serverFileSize == apkFile.length() && hasAppSignature(apkFile)) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.parse("file://" + apkPath),
                                                "application/vnd.android.package-archive");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (isExists) {
                                        // A partial or foreign APK is removed before downloading,
                                        // so the download starts with no file at the target path.
                                        apkFile.delete();
                                        AppsItem item = new AppsItem();
                                        item.url = updateUrl;
                                        item.title = "店长急聘";
                                        downloadApp(item);

                                    } else {
                                        AppsItem item = new AppsItem();
                                        item.url = updateUrl;
                                        item.title = "店长急聘";
                                        downloadApp(item);
                                    }
                                    updateDialogNew.dismiss();
                                }
                            });

                            // Not cancellable by touch. The key listener below handles Back by
                            // dismissing the dialog and calling System.exit, which ends the app.
                            updateDialogNew.setCancelable(false);
                            updateDialogNew.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                                        updateDialogNew.dismiss();
                                        System.exit(0);
                                    }
                                    return false;
                                }
                            });
                            updateDialogNew.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Optional update: the same file check as above, but a fresh download goes
                        // through startUpdateDownload, which asks before using mobile data. The
                        // second listener is the Later button.
                        try {
                            myDialog = new SplashMyDialog(SettingActivity.this, "更新通知",
                                    updateContent, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String apkRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                                    apkPath = apkRoot + "/xiaomei/xiaomei_dy_apk/" + updateResp.list.version + "dy.apk";
                                    File apkFile = new File(apkPath);
                                    boolean isExists = apkFile.exists();
                                    long serverFileSize = updateResp.list.size;
                                    if (isExists && serverFileSize == apkFile.length() && hasAppSignature(apkFile)) {
                                        Log.i("aab", "安装");
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setDataAndType(Uri.parse("file://" + apkPath),
                                                "application/vnd.android.package-archive");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else if (isExists) {
                                        // Deletes the stale or mismatched APK before
                                        // startUpdateDownload writes to the same path.
                                        apkFile.delete();
                                        startUpdateDownload();
                                    } else {
                                        startUpdateDownload();
                                    }
                                    myDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                            // Cannot be cancelled by touch. Back only dismisses the dialog, and
                            // onKey returns false so the key event is not consumed.
                            myDialog.setCancelable(false);
                            myDialog
                                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                myDialog.dismiss();
                                            }
                                            return false;
                                        }
                                    });
                            myDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

        // Feedback needs a logged-in user, so anyone logged out is sent to the check-code login
        // screen instead.
        findViewById(R.id.rlSeggestionFeedback).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (SharedPreferenceUtil.isLogin(SettingActivity.this)) {
                            Intent intent = new Intent(SettingActivity.this, FeedBackActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SettingActivity.this, DzCheckCodeLoginActivity.class);
                            startActivity(intent);
                        }
                    }
                });

        // The is_login flag is set to false right after logout4 starts, without waiting for the
        // asynchronous logout callback, so the flag is already false even if the logout then
        // fails.
        findViewById(R.id.btnLogout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (SharedPreferenceUtil.isLogin(SettingActivity.this)) {
                    logout4();
                    SharedPreferenceUtil.putInfoBoolean(SettingActivity.this, "is_login", false);
                } else {
                    openActivity(DzCheckCodeLoginActivity.class);
                }
            }
        });

        findViewById(R.id.rlAboutUs).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
            }
        });
        // Users marked is_dz do not see the work-status row or its divider.
        if (SharedPreferenceUtil.getInfoBoolean(this, "is_dz", false)) {
            findViewById(R.id.rlIsWork).setVisibility(View.GONE);
            findViewById(R.id.viewIsWork).setVisibility(View.GONE);
        }
        // Both choices use type 0, which is the only type the picker's click handler acts on.
        // Their ids "0" and "1" become the is_work value that is sent.
        findViewById(R.id.rlIsWork).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                List<CategoryItemBean> list = new ArrayList<CategoryItemBean>();
                list.add(new CategoryItemBean(0, "0", "我在找工作"));
                list.add(new CategoryItemBean(0, "1", "我已经找到工作"));
                showCategoryDialog(list, "工作状态");
            }
        });

        // Clearing runs on a new thread so disk deletes stay off the UI thread. The success
        // message is sent partway through, so the toast can show before the last cache keys are
        // removed.
        findViewById(R.id.rlClearCache).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Thread() {
                    public void run() {
                        imageLoader.clearDiscCache();
                        imageLoader.clearMemoryCache();
                        mCache.remove("map_condition");
                        mCache.remove("recuit_detail");
                        mCache.remove("topiclist_label");
                        clearCacheHandler.sendEmptyMessage(0);
                        mCache.remove("schoolIndexResp");
                        mCache.remove("findjobresp");
                        mCache.remove("workIndexResp");//工作主页
                        mCache.remove("findjobresp");
                        // Resets the stored currentItem to an empty string along with the cached
                        // data.
                        SharedPreferenceUtil.putInfoString(SettingActivity.this, "currentItem", "");
                    }
                }.start();
            }
        });

        findViewById(R.id.rlChangePassword).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openActivity(SetUPUserPasswordActivity.class);
            }
        });

        // Builds a ShareList from the loaded share content. QQ later uses the content field, which
        // is the title, a space, the URL and a trailing space. Every other platform uses
        // content_text.
        findViewById(R.id.rlShare).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {

                    // shareResp is still null when the share reply has not arrived yet. Any other
                    // failure while reading it is caught below and only printed.
                    if (shareResp == null) {
                        MentionUtil.showToast(SettingActivity.this, "暂无数据，稍后重试");
                        return;
                    }
                    ShareList list = new ShareList();
                    list.title = shareResp.list.title;
                    list.url = shareResp.list.url;
                    list.content_text = shareResp.list.content;
                    list.imgUrl = shareResp.list.imgUrl;
                    list.content =list.title + " " + list.url + " ";
                    showShareDialog(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Reads the installed versionName and sends it, together with the platform and the app_id
        // resource, to checkUpdate. If the package lookup fails, no check is sent and updateResp
        // stays null.
        try {
            packageManager = this.getPackageManager();
            currentVersion = packageManager.getPackageInfo(this.getPackageName(),0).versionName;

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("version", currentVersion);
            map.put("platform", "Android");
            map.put("app_id", getResources().getString(R.string.app_type));
            CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/FastRecruit/checkUpdate", map, this, updateHandler, UpdateResp.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs out of the chat helper while a progress dialog is shown. Only on success does it clear
     * the stored login, identity and user-id preferences and the cached responses, open the login
     * screen and close other screens.
     */
    void logout4() {

        LoadingViewManager.getProgressDialog(SettingActivity.this);
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Both callbacks switch to the UI thread with runOnUiThread, so the dialog,
                // preference and navigation work runs on the main thread whatever thread the
                // callback uses.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoadingViewManager.dimissProgressDialog(SettingActivity.this);
                        SharedPreferenceUtil.putInfoBoolean(SettingActivity.this, "is_login", false);
                        SharedPreferenceUtil.putInfoBoolean(SettingActivity.this, "hasMerchant", false);
                        SharedPreferenceUtil.putInfoBoolean(SettingActivity.this, "hasResume", false);
                        SharedPreferenceUtil.putInfoBoolean(SettingActivity.this, "has_identity", false);
                        SharedPreferenceUtil.putInfoString(SettingActivity.this, "userId", "");
                        SharedPreferenceUtil.putInfoString(SettingActivity.this, "companyid", "");
                        SharedPreferenceUtil.putInfoString(SettingActivity.this, "checkcode", "");
                        ACache.get(SettingActivity.this).remove("GetDidResp");
                        ACache.get(SettingActivity.this).remove("RecruitBaseResp");
                        ACache.get(SettingActivity.this).remove("findresp");
                        openActivity(DzCheckCodeLoginActivity.class);
                        // Once the login screen is opened, every tracked screen except
                        // SplashActivity is popped, and then this screen finishes.
                        ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            // On failure the user stays on this screen and only a toast appears. is_login has
            // already been cleared by the logout button handler.
            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingViewManager.dimissProgressDialog(SettingActivity.this);
                        MentionUtil.showToast(SettingActivity.this, "unbind devicetokens failed");
                    }
                });
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCancel(Platform arg0, int arg1) {

    }

    /**
     * Called after a share succeeds on any platform. It adds the device's uid to the shared
     * request map and reports the share to the ShareApp endpoint. The Handler passed in has no
     * handleMessage of its own, so the reply is not acted on.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        map.put("uid", Common.getUID(this));
        CommonController.getInstance().post("http://api.recruit.example/User/ShareApp", map, this,new Handler(), BaseBean.class);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {

    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.setting_fragment);
    }

    /**
     * Shows a bottom sheet with four targets: WeChat Moments, WeChat friends, QZone and QQ. Each
     * one shares the same title, URL and image, and each one reports back to this activity. Only
     * the QQ button closes the sheet itself, and the others leave it open.
     */
    private void showShareDialog(final ShareList list) {
        View view = getLayoutInflater().inflate(R.layout.share_choose_dialog, null);
        shareDialog = new Dialog(this, R.style.transparentFrameWindowStyleSharePhoto);
        shareDialog.setContentView(view,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Sets y to the full display height so the dialog window is placed against the bottom
        // edge, and its width fills the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle(list.title);
                        sp.setText(list.content_text);
                        sp.setUrl(list.url);
                        sp.setImageUrl(list.imgUrl);
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        Platform platform = ShareSDK.getPlatform(SettingActivity.this, WechatMoments.NAME);
                        platform.setPlatformActionListener(SettingActivity.this);
                        platform.share(sp);
                    }
                });
        view.findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle(list.title);
                        sp.setText(list.content_text);
                        sp.setUrl(list.url);
                        sp.setImageUrl(list.imgUrl);
                        sp.setShareType(Platform.SHARE_WEBPAGE);

                        Platform platform = ShareSDK.getPlatform(SettingActivity.this, Wechat.NAME);
                        platform.setPlatformActionListener(SettingActivity.this);
                        platform.share(sp);
                    }
                });
        // The QZone share sets a title link and a comment instead of a share type.
        view.findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setTitle(list.title);
                        sp.setText(list.content_text);
                        sp.setUrl(list.url);
                        sp.setTitleUrl(list.url); // 标题的超链接
                        sp.setComment("推荐");
                        sp.setImageUrl(list.imgUrl);
                        Platform platform = ShareSDK.getPlatform(SettingActivity.this, QZone.NAME);
                        platform.setPlatformActionListener(SettingActivity.this);
                        platform.share(sp);

                    }
                });
        view.findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(list.title);
                sp.setUrl(list.url);
                sp.setTitleUrl(list.url); // 标题的超链接
                // QQ uses the combined "title URL " text instead of content_text.
                sp.setText(list.content);
                sp.setImageUrl(list.imgUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);

                Platform platform = ShareSDK.getPlatform(SettingActivity.this, QQ.NAME);
                platform.setPlatformActionListener(SettingActivity.this);
                platform.share(sp);
                shareDialog.cancel();
            }
        });
        // The edited layout attributes take effect only when they are pushed back to the dialog
        // window here.
        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Downloads the update right away on Wi-Fi, asks for confirmation first on mobile data, and
     * only shows a network error toast when neither connection is available.
     */
    private void startUpdateDownload() {
        if (Network.isWifiAvailable(SettingActivity.this)) {
            AppsItem item = new AppsItem();
            item.url = updateUrl;
            item.title = "店长急聘";
            downloadApp(item);

        } else if (Network.isMobileAvailable(SettingActivity.this)) {
            // Mobile data: the download only starts if the user confirms in the dialog.
            try {
                myNetDialog = new SplashMyDialog(SettingActivity.this, "提示",
                        "当前处于2G/3G/4G网络，继续下载将消耗流量", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppsItem item = new AppsItem();
                        item.url = updateUrl;
                        item.title = "店长急聘";
                        downloadApp(item);

                        myNetDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myNetDialog.dismiss();
                    }
                });
                // Back dismisses the confirmation dialog without downloading, and touches outside
                // are ignored.
                myNetDialog.setCancelable(false);
                myNetDialog
                        .setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    myNetDialog.dismiss();
                                }
                                return false;
                            }
                        });
                myNetDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Neither Wi-Fi nor mobile data is available, so nothing is downloaded.
            Toast.makeText(SettingActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Starts downloading the update APK and sends its progress both to a local dialog and as
     * EventBus download events. It needs updateResp and its list to be non-null, because the
     * target path is built from updateResp.list.version.
     */
    private void downloadApp(final AppsItem item) {
        // Marks the item as downloading with 0 percent before the start event, so event receivers
        // read a consistent state.
        item.t_install = 1;
        item.progress = 0;
        EventBus.getDefault().post(new AppEvent.OnDownloadStartEvent(item));

        // A new progress dialog is created for each download but not shown here. progressHandler
        // shows it when the first progress message arrives.
        downloadDialog = new SplashDownloadDialog(SettingActivity.this);
        downloadDialog.setCanceledOnTouchOutside(false);

        String apkRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        apkPath = apkRoot + "/xiaomei/xiaomei_dy_apk/" + updateResp.list.version + "dy.apk";
        final File apkFile = new File(apkPath);
        // Starts the download notification service next to the download.
        startService(new Intent(this, DownloadNotificationService.class));

        DownloadUtils.start(SettingActivity.this, apkFile, item.url, new DownloadUtils.DownloadListener() {

            // Time of the last progress report. It throttles updates to at most one every 300 ms.
            private long lastProgressTime;

            @Override
            public void onStart(int totalSize) {

            }

            @Override
            public void onProgress(int totalSize, float downloadPercent) {
                // Progress is ignored once t_install is 4. Otherwise, for example, 42.7 percent
                // becomes progress 42 and goes out both to the dialog and as a downloading event.
                if (item.t_install != 4
                        && System.currentTimeMillis() - lastProgressTime > 300) { // 每300ms更新一次进度
                    item.t_install = 1;
                    item.progress = (int) downloadPercent;
                    lastProgressTime = System.currentTimeMillis();

                    Message progressMessage = Message.obtain();
                    progressMessage.what = 0;
                    progressMessage.arg1 = item.progress;
                    progressHandler.sendMessage(progressMessage);
                    EventBus.getDefault().post(new AppEvent.OnDownloadingEvent(item));
                }
            }

            // Marks the item finished at 100 percent, posts the finish event, closes the dialog
            // through a what-1 message, and then tries to install.
            @Override
            public void onFinish() {
                item.t_install = 3;
                item.progress = 100;
                EventBus.getDefault().post(new AppEvent.OnDownloadFinishEvent(item));
                Message progressMessage = Message.obtain();
                progressMessage.what = 1;
                progressHandler.sendMessage(progressMessage);
                installDownloadedApk(item);

            }

            // A cancelled download removes the partial file, so the next attempt starts from
            // scratch.
            @Override
            public void onCancel() {
                apkFile.delete();
            }
        });
    }

    /**
     * Opens the system package installer for the downloaded APK, but only if its length equals the
     * size the server reported. If the size matches but the signature check fails, the file is
     * deleted. If the size differs or the file is missing, nothing happens.
     */
    private void installDownloadedApk(AppsItem item) {

        item.t_install = 3;
        item.progress = 100;
        String apkRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        apkPath = apkRoot + "/xiaomei/xiaomei_dy_apk/" + updateResp.list.version + "dy.apk";
        File apkFile = new File(apkPath);
        boolean isExists = apkFile.exists();
        long serverFileSize = updateResp.list.size;
        if (isExists && serverFileSize == apkFile.length()) {
            if (!hasAppSignature(apkFile)) {
                apkFile.delete();
                return;
            }
            Log.i("aab", "安装");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + apkPath),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Returns true only when the APK file can be parsed with signatures, declares this app's own
     * package name, and has signatures exactly equal, in the same order, to those of the installed
     * app. An unreadable archive, null signatures or a lookup failure all give false.
     */
    private boolean hasAppSignature(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null
                    || !getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows a full-screen list dialog for picking the work status. Tapping the title, tapping
     * Cancel or tapping outside the dialog closes it without sending anything.
     */
    private void showCategoryDialog(List<CategoryItemBean> list, String title) {
        View view = getLayoutInflater().inflate(R.layout.recruit_choose_dialog, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        ListView lvShow = (ListView) view.findViewById(R.id.lvAllCategory);
        ImageView backView = (ImageView) view.findViewById(R.id.ivDialogBack);
        backView.setVisibility(View.VISIBLE);
        TextView titleView = (TextView) view.findViewById(R.id.tvTop);
        titleView.setText(title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        lvShow.setAdapter(new CategoryAdapter(this, list,
                new CategoryAdapter.ItemClickEvent() {
                    @Override
                    public void eventType(final CategoryItemBean bean) {
                        // Only type-0 items change the status. Picking the status that is already
                        // current sends no request and just closes the dialog.
                        if (bean.type == 0) {
                            // workState is updated before the request goes out, and is_work is put
                            // into the shared map so setWorkMode sends the new id. workModeHandler
                            // then saves it if the request succeeds.
                            if (!TextUtils.equals(workState, bean.id)) {
                                workState = bean.id;
                                map.put("is_work", bean.id);
                                CommonController.getInstance().post("http://api.recruit.example/User/setWorkMode", map,SettingActivity.this,workModeHandler, BaseBean.class);
                            }
                        }
                        dialog.cancel();
                    }
                }));

        // Removes the title bar, which must happen before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;

        view.findViewById(R.id.btnCancel).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        // Applies the full-width, full-height window size before showing the dialog.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
