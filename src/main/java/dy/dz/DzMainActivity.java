/*
 * Hosts a four-tab screen whose fragments share one container, and whose bottom-bar clicks hide
 * the current fragment and show or lazily add the chosen one, tracked through currentFragment and
 * the per-tab added flags. Device, push and location details are posted to the server on create,
 * pause and the first valid location fix after each resume. Event-bus events update the unread
 * badges or open a full-screen popup that shows a person's resume once the server replies. From
 * that popup, the chat button chains a job-list request (positionHandler) and a chat-check request
 * (chatHandler) before starting the chat screen. Chat-message and contact listeners forward new
 * messages to the notifier and close a chat whose contact was deleted.
 */
package dy.dz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import dy.activity.DemoHelper;
import dy.activity.MyApplication;
import dy.activity.MyBaseActivity;
import dy.activity.SplashActivity;
import dy.bean.AllPositionList;
import dy.bean.BaseBean;
import dy.bean.CheckChatResp;
import dy.bean.FriendInfo;
import dy.bean.JobResponse;
import dy.bean.MyResumePreviewInfoResp;
import dy.bean.PersonalInfoEvent;
import dy.bean.PreviewResumeInfo;
import dy.bean.UnReadEvent;
import dy.bean.UnReadMessageEvent;
import dy.bean.WorkList;
import dy.controller.CommonController;
import dy.dz.fragment.DZFoundFragment;
import dy.dz.fragment.DzMyFragment;
import dy.dz.fragment.MyConversationFragment;
import dy.dz.fragment.MyDzConversationFragment;
import dy.dz.fragment.RecruitNewFragment;
import dy.huanxin.db.InviteMessgeDao;
import dy.huanxin.ui.ChatActivity;
import dy.job.MainActivity;
import dy.util.Common;
import dy.util.CurrentBottomState_DZ;
import dy.util.MentionUtil;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.StatusBarUtils;
import dy.util.Utility;
import dy.view.CircleImageView;
import dy.view.LabelViewJob;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DzMainActivity extends MyBaseActivity {
    private BroadcastReceiver contactReceiver;
    private LocalBroadcastManager broadcastManager;
    private FragmentManager fragmentManager;
    private Fragment currentFragment;
    private MyApplication app;

    public LocationClient mLocationClient = null;
    private RecruitNewFragment recruitFragment;
    private MyDzConversationFragment dzConversationFragment;
    private DzMyFragment myFragment;
    private DZFoundFragment foundFragment;

    /**
     * Set to true when this activity queues an add for the matching fragment, and checked together
     * with isAdded() before adding again, because a committed transaction only runs later and
     * isAdded() stays false until then. initFragments resets all four to false after removing the
     * old fragments.
     */
    private boolean recruitAdded = false;
    private boolean foundAdded = false;
    private boolean conversationAdded = false;
    private boolean myAdded = false;
    /**
     * Static, so the flag is shared by every instance of this activity. exitApp sets it on the
     * first back press and exitHandler clears it 2000 ms later.
     */
    private static boolean backPressedOnce;

    private RelativeLayout mainLayout;    // 主面板
    private ImageView headBgView;

    private TextView messageCountView;  // 全部消息数量
    /**
     * Taken from UnReadEvent; only its sign is used, to show or hide recruitCountView, and the
     * number itself is never written to a view.
     */
    private int recruitCount;       // 职位未读数
    private TextView recruitCountView;  // 招聘中未读数
    /**
     * Taken from UnReadMessageEvent and, like recruitCount, only decides whether messageCountView
     * is visible.
     */
    private int dzMessageCount;     // 私聊未读消息数

    private RelativeLayout aboveLayout; // 弹窗父容器
    private PopupWindow popupWindow;
    private View popupView;

    private DisplayImageOptions displayOptions;

    private InviteMessgeDao inviteMessageDao;

    /**
     * Set by each PersonalInfoEvent and read later by the chat button in the popup, so a click
     * uses the most recent event's person.
     */
    private FriendInfo friendInfo;  // 传递的个人信息
    /**
     * Compared with "Recommend" when the chat starts: that value picks full_name as the chat
     * nickname, and any other value picks true_name.
     */
    private String eventType;       // 传递的数据类型

    // 头像、个人信息
    private TextView nameView;
    private TextView ageView;
    private TextView introduceView;
    private CircleImageView photoView;
    private TextView locationView;
    private TextView experienceView;
    private TextView infoView;

    // 意向
    private TextView intentView;
    private TextView positionView;
    private TextView otherView;
    private TextView salaryView;
    private TextView submitChatView;

    // 图片
    private TextView selectLifePicView;
    private LinearLayout photoContainer;

    // 学历
    private LinearLayout educationContainer;
    private TextView educationHintView;

    // 工作
    private LinearLayout workContainer;
    private TextView workHintView;
    private LinearLayout labelContainer;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Read once in onCreate; both the tag-row wrapping and the photo size in the popup are based
     * on it.
     */
    private int screenWidth;

    /**
     * Scroll position of the popup's ScrollView at the previous finger lift; showPopup resets it
     * to 0 so each new popup starts from zero.
     */
    private int lastScrollY = 0;
    /**
     * The popup closes only when a finger lift leaves the scroll position both below lastScrollY
     * and below this value, for example a lift at -250 after a previous lift at 0.
     */
    private int scrollThreshold = -200;

    /**
     * Copied from friendInfo when the chat button is pressed; sent with a "dy" prefix as the chat
     * peer, and passed without the prefix to the job-selection screen.
     */
    private String chatUserId;
    private String chatNickName;

    /**
     * Holds the latest parsed resume reply even when success is not 1; only a success of 1 is
     * rendered.
     */
    private MyResumePreviewInfoResp resumePreviewInfo; // 用户的简历信息
    /**
     * Receives the parsed reply to the resume request posted in
     * onEventMainThread(PersonalInfoEvent); msg.obj must be a MyResumePreviewInfoResp, because it
     * is cast without a check.
     */
    private Handler resumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resumePreviewInfo = (MyResumePreviewInfoResp) msg.obj;
            if (resumePreviewInfo.success == 1) {
                showResumePreview(resumePreviewInfo);
            }
        }
    };

    /**
     * Receives the chat-check reply. A success of 1 opens the chat with the server's greeting text
     * and an empty error; 2 opens the chat anyway but passes the server's error text; any other
     * value only shows that error as a toast. Both opening branches then close the popup.
     */
    private Handler chatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CheckChatResp json = (CheckChatResp) msg.obj;
            if (json.success == 1) {
                Intent i = new Intent(DzMainActivity.this, ChatActivity.class);
                i.putExtra("userId", "dy" + chatUserId);
                i.putExtra("nickName", chatNickName);
                i.putExtra("extra_say_hello", json.list.hello_msg);
                i.putExtra("error", "");
                startActivity(i);
                dismissPopup();
            } else if (json.success == 2) {
                Intent i = new Intent(DzMainActivity.this, ChatActivity.class);
                i.putExtra("userId", "dy" + chatUserId);
                i.putExtra("nickName", chatNickName);
                i.putExtra("error", json.error);
                startActivity(i);
                dismissPopup();
            } else {
                MentionUtil.showToast(DzMainActivity.this, json.error);
            }
        }
    };

    /**
     * Receives the company's job list. With more than one job the user picks one on a separate
     * screen; with exactly one, that job's id goes straight into the chat-check request, whose
     * reply goes to chatHandler. An empty or null list, or a failed reply, shows the same toast
     * asking the user to publish a job first.
     */
    private Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AllPositionList json = (AllPositionList) msg.obj;
            if (json.success == 1) {
                if (json.list != null && json.list.size() > 0) {
                    if (json.list.size() > 1) {
                        Intent i = new Intent(DzMainActivity.this, SelectTalkPositionActivity.class);
                        i.putExtra("userId", chatUserId);
                        startActivity(i);
                        dismissPopup();
                    } else {
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        // The sender is the stored company id prefixed with "dz" and the receiver
                        // is the chat user id prefixed with "dy", the same prefix chatHandler
                        // later passes to the chat screen.
                        map.put("from_user_id", "dz" + SharedPreferenceUtil.getInfoString(DzMainActivity.this, "companyid"));
                        map.put("to_user_id", "dy" + chatUserId);
                        map.put("job_id", json.list.get(0).job_id);
                        CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsg", map, DzMainActivity.this,
                                chatHandler, CheckChatResp.class);
                    }
                } else {
                    Toast.makeText(DzMainActivity.this, "请先发布职位", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(DzMainActivity.this, "请先发布职位", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Any message resets the exit flag; exitApp posts one with a 2000 ms delay, so a second back
     * press only exits if it comes within two seconds of the first.
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            backPressedOnce = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the @Subscribe methods below, which are removed again in onDestroy. They use
        // EventBus's default thread mode, so each runs on the thread that posts the event, and
        // because they touch views the events must be posted from the UI thread.
        EventBus.getDefault().register(this);
        ScreenManager.getScreenManager().pushActivity(this);

        fragmentManager = getSupportFragmentManager();
        // Must run before initBottomButtons, because every tab click hides currentFragment, and
        // this call is what first sets it.
        initFragments();
        initBottomButtons();

        // 上传设备ID
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Reports the device id, platform, company id, stored phone number and OS version. The
        // empty Handler means the reply is discarded.
        String openudid = Utility.getDeviceId(this);
        map.put("openudid", openudid);
        map.put("clientType", "android");
        map.put("company_id", SharedPreferenceUtil.getInfoString(this, "companyid"));
        map.put("mobile", SharedPreferenceUtil.getInfoString(this, "user_phone"));
        map.put("os", "android." + Build.VERSION.RELEASE);
        CommonController.getInstance().postNoProgressDialog("https://api.recruit.example/System/getCompanyDID", map, DzMainActivity.this,
                new Handler(), BaseBean.class);

        app = (MyApplication) getApplication();
        // The location client belongs to the application object; initLocationOption must come
        // after this line because it configures that same client.
        mLocationClient = app.mLocationClient;

        screenWidth = Utility.getScreenWidth(this);
        initLocationOption();

        loadData();

        // These badge views are the ones the unread-event handlers show and hide.
        aboveLayout = (RelativeLayout) findViewById(R.id.aboveLayout);
        recruitCountView = (TextView) findViewById(R.id.tv_recruit_count);
        messageCountView = (TextView) findViewById(R.id.tv_allmessage_count);

        // The popup and all its child views are built once here and reused for every person shown.
        initPopupViews();

        // The default avatar is used while loading, for an empty URI and on failure, and images
        // are cached both in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public void initStausBar() {
        // Makes the root view fit the system windows and sets a translucent status bar tinted with
        // the top_bg color.
        StatusBarUtils.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.top_bg));
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Sets up two change sources: the local broadcast receiver for contact and group changes, and
     * the chat SDK's contact listener. Neither is unregistered in the code shown.
     */
    private void loadData() {
        // 注册一个监听好友和群组变化的广播接收器
        registerContactReceiver();
        // 注册一个监听联系人变化的listener
        EMClient.getInstance().contactManager().setContactListener(new MyContactListener());
    }

    /**
     * Removes any fragments still registered under the four tags, for example ones the fragment
     * manager restored after the activity was recreated. It then clears the added flags, adds the
     * first tab's fragment and marks tab 1 as current, so the screen never shows restored copies
     * next to new ones.
     */
    private void initFragments() {
        try {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentByTag("dzone") != null) {
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dzone"));
            }
            if (fragmentManager.findFragmentByTag("dztwo") != null) {
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dztwo"));
            }
            if (fragmentManager.findFragmentByTag("dzthree") != null) {
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dzthree"));
            }
            if (fragmentManager.findFragmentByTag("dzfour") != null) {
                fragmentTransaction.remove(fragmentManager.findFragmentByTag("dzfour"));
            }
            // The removal transaction is committed before the add transaction below, so the
            // pending operations run in that order.
            fragmentTransaction.commit();

            recruitAdded = false;
            foundAdded = false;
            conversationAdded = false;
            myAdded = false;
        } catch (Exception e) {
            // A failure here is only printed; the first tab is still added and shown below.
            System.out.println(e.toString());
        }

        if (recruitFragment == null) {
            recruitFragment = new RecruitNewFragment();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!recruitFragment.isAdded() && !recruitAdded) {
            transaction.add(R.id.fragmentRoot, recruitFragment, "dzone");
            recruitAdded = true;
        }
        transaction.show(recruitFragment).commit();
        CurrentBottomState_DZ.changeBottomButtonsState_DZ(this, 1);
        currentFragment = recruitFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Restarted on every resume; the callback below stops it again once a usable fix has been
        // reported.
        mLocationClient.start();

        // A fix counts only if it is non-null and neither coordinate is Double.MIN_VALUE, and it
        // is stored and reported only if both coordinates are positive. For example, 31.2 and
        // 121.5 are saved as the strings "31.2" and "121.5", sent with the push id and the dz_uid,
        // and the client is then stopped. A fix with a zero or negative coordinate leaves the
        // client running, so it keeps trying at the scan interval.
        app.setOnGetGpsData(new MyApplication.OnGetGpsData() {
            @Override
            public void onGetData(BDLocation location) {
                if (location != null && location.getLatitude() != Double.MIN_VALUE && location.getLongitude() != Double.MIN_VALUE) {
                    app.curLat = location.getLatitude();
                    app.curLng = location.getLongitude();
                    if (app.curLat > 0 && app.curLng > 0) {
                        SharedPreferenceUtil.putInfoString(DzMainActivity.this, "curLat", app.curLat + "");
                        SharedPreferenceUtil.putInfoString(DzMainActivity.this, "curLng", app.curLng + "");
                        // The address is only written when present, so a fix without an address
                        // keeps the previously stored one.
                        if (location.getAddrStr() != null)
                            SharedPreferenceUtil.putInfoString(DzMainActivity.this, "address", location.getAddrStr() + "");

                        String registerId = JPushInterface.getRegistrationID(DzMainActivity.this);
                        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                        map.put("push_id", registerId);
                        map.put("platform", "android");
                        map.put("lat", app.curLat + "");
                        map.put("lng", app.curLng + "");
                        map.put("uid", SharedPreferenceUtil.getInfoString(DzMainActivity.this, "dz_uid"));
                        CommonController.getInstance().postNoProgressDialog("https://api.recruit.example/FastRecruit/updatePushInfo", map, DzMainActivity.this,
                                new Handler(), BaseBean.class);

                        if (mLocationClient != null && mLocationClient.isStarted()) {
                            mLocationClient.stop();
                        }
                    }
                }
            }
        });
        // The message listener added here is removed in onStop, so messages arriving while the
        // screen is stopped do not reach this listener.
        DemoHelper.getInstance().pushActivity(this);
        // register the event listener when enter the foreground
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * High-accuracy mode returns gcj02 coordinates and an address, repeating every 5000 ms until
     * the onResume callback stops the client.
     */
    private void initLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("gcj02");//返回的定位结果坐标系
        option.setScanSpan(5000);//定位请求间隔5000ms
        option.setIsNeedAddress(true);//需要地址信息
        mLocationClient.setLocOption(option);
    }

    /**
     * Sends only the push id and platform, with no coordinates, each time the screen is paused;
     * the reply is ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);

        String registerId = JPushInterface.getRegistrationID(this);
        System.out.println("push_id==" + registerId);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("push_id", registerId);
        map.put("platform", "android");
        CommonController.getInstance().postNoProgressDialog("https://api.recruit.example/FastRecruit/updatePushInfo", map, DzMainActivity.this,
                new Handler(), BaseBean.class);
    }

    /**
     * Each tab follows the same steps: return early if its fragment is already visible, create it
     * if needed, hide the current fragment, update the bottom bar, add the fragment if neither
     * isAdded() nor its flag says it was added, then show and commit. Tab 3 first requires a login
     * and otherwise opens the login screen without switching tabs. Tab 4 has no visibility check,
     * so clicking it again hides and shows the same fragment in one transaction.
     */
    private void initBottomButtons() {
        findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentManager.findFragmentByTag("dzone") != null
                        && fragmentManager.findFragmentByTag("dzone").isVisible()) return;

                if (recruitFragment == null) {
                    recruitFragment = new RecruitNewFragment();
                }

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment);
                CurrentBottomState_DZ.changeBottomButtonsState_DZ(DzMainActivity.this, 1);
                currentFragment = recruitFragment;
                if (!recruitFragment.isAdded() && !recruitAdded) {
                    transaction.add(R.id.fragmentRoot, recruitFragment, "dzone");
                    recruitAdded = true;
                }
                transaction.show(recruitFragment).commit();
            }
        });
        findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentManager.findFragmentByTag("dztwo") != null
                        && fragmentManager.findFragmentByTag("dztwo").isVisible()) return;

                if (foundFragment == null) {
                    foundFragment = new DZFoundFragment();
                }

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment);
                CurrentBottomState_DZ.changeBottomButtonsState_DZ(DzMainActivity.this, 2);
                currentFragment = foundFragment;
                if (!foundFragment.isAdded() && !foundAdded) {
                    transaction.add(R.id.fragmentRoot, foundFragment, "dztwo");
                    foundAdded = true;
                }
                transaction.show(foundFragment).commit();
            }
        });
        findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, the current tab stays selected and only the login screen is
                // opened.
                if (!SharedPreferenceUtil.isLogin(DzMainActivity.this)) {
                    Intent intent = new Intent(DzMainActivity.this, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                } else {
                    if (fragmentManager.findFragmentByTag("dzthree") != null
                            && fragmentManager.findFragmentByTag("dzthree").isVisible()) return;

                    if (dzConversationFragment == null)
                        dzConversationFragment = new MyDzConversationFragment();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.hide(currentFragment);
                    CurrentBottomState_DZ.changeBottomButtonsState_DZ(DzMainActivity.this, 3);
                    currentFragment = dzConversationFragment;
                    if (!dzConversationFragment.isAdded() && !conversationAdded) {
                        transaction.add(R.id.fragmentRoot, dzConversationFragment, "dzthree");
                        conversationAdded = true;
                    }
                    transaction.show(dzConversationFragment).commit();
                }
            }
        });
        findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myFragment == null) {
                    myFragment = new DzMyFragment();
                }

                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment);
                CurrentBottomState_DZ.changeBottomButtonsState_DZ(DzMainActivity.this, 4);
                currentFragment = myFragment;
                if (!myFragment.isAdded() && !myAdded) {
                    transaction.add(R.id.fragmentRoot, myFragment, "dzfour");
                    myAdded = true;
                }
                transaction.show(myFragment).commit();
            }
        });
    }

    /**
     * Supplies no request and returns null; this screen loads its data through the
     * CommonController calls with handlers instead.
     */
    @Override
    public Observable<JobResponse> doRequest() {
        return null;
    }

    @Override
    public int setBaseView() {
        return R.layout.dz_activity_main;
    }

    @Override
    public void showData(Object obj) {

    }

    /**
     * Only applies while the first tab's fragment is visible. There, any key press while the popup
     * is showing closes the popup, and otherwise the back key goes to the press-twice exit. Both
     * branches return false without calling super.onKeyDown, and on other tabs the key goes to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (recruitFragment instanceof RecruitNewFragment && recruitFragment.isVisible()) {
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPopup();
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exitApp();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出app
     */
    private void exitApp() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(DzMainActivity.this, "再按一次退出", Toast.LENGTH_LONG).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            try {
                ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);

                Activity act = ScreenManager.getScreenManager().currentActivity();
                if (act != null && act.getClass().equals(MainActivity.class))   //若求职端主界面仍未关闭则一并关闭
                    act.finish();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the first tab, back closes all stacked activities except the splash activity and finishes
     * this one. On any other tab it switches back to the first tab, following the same steps as
     * the tab-1 click handler.
     */
    @Override
    public void onBackPressed() {
        if (fragmentManager.findFragmentByTag("dzone") != null
                && fragmentManager.findFragmentByTag("dzone").isVisible()) {
            ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);
            finish();
        } else {
            if (recruitFragment == null) {
                recruitFragment = new RecruitNewFragment();
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            CurrentBottomState_DZ.changeBottomButtonsState_DZ(DzMainActivity.this, 1);
            currentFragment = recruitFragment;
            if (!recruitFragment.isAdded() && !recruitAdded) {
                transaction.add(R.id.fragmentRoot, recruitFragment, "dzone");
                recruitAdded = true;
            }
            transaction.show(recruitFragment).commit();
        }
    }

    /**
     * Undoes the listener registration and the helper push made in onResume.
     */
    @Override
    public void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        DemoHelper.getInstance().popActivity(this);
        super.onStop();
    }

    /**
     * Each received message is passed to the notifier before refreshUnread runs. refreshUnread
     * posts its work to the UI thread, so this callback may be called from any thread.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // notify new message
            for (EMMessage message : messages) {
                DemoHelper.getInstance().getNotifier().onNewMsg(message);
            }
            refreshUnread();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }
    };

    public void updateUnreadLabel() {

    }

    public void updateUnreadAddressLable() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Runs on the UI thread. It refreshes the conversation list only when currentFragment is a
     * MyConversationFragment and the conversation fragment has been created.
     */
    private void refreshUnread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUnreadLabel();
                if (currentFragment instanceof MyConversationFragment  && dzConversationFragment != null) {
                    dzConversationFragment.refresh();
                }
            }
        });
    }

    /**
     * Listens on the app-local broadcast bus for the two change actions. On either one it runs the
     * two unread-label methods and refreshes the conversation list under the same condition as
     * refreshUnread.
     */
    private void registerContactReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        contactReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateUnreadLabel();
                updateUnreadAddressLable();
                if (currentFragment instanceof MyConversationFragment  && dzConversationFragment != null) {
                    dzConversationFragment.refresh();
                }
            }
        };

        broadcastManager.registerReceiver(contactReceiver, intentFilter);
    }

    /**
     * Delegates to the invite-message store and returns whatever unread count it reports.
     */
    public int getUnreadAddressCountTotal() {
        return inviteMessageDao.getUnreadMessagesCount();
    }

    /**
     * Counts unread chat messages but leaves out chat rooms. For example, 12 unread in total with
     * chat rooms holding 3 and 2 returns 12 - 5 = 7.
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    /**
     * Shown at the bottom of aboveLayout. Resetting lastScrollY first keeps a lift position from
     * an earlier popup from counting toward the close gesture in this one.
     */
    private void showPopup() {
        lastScrollY = 0;
        popupWindow.showAtLocation(aboveLayout, Gravity.BOTTOM, 0, 0);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * Checks isShowing first, so calling this when the popup is already closed does nothing.
     */
    private void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void initPopupViews() {
        popupView = getLayoutInflater().inflate(R.layout.pop_main, null);
        // -1 is MATCH_PARENT, so the popup covers the whole window, and false makes it
        // non-focusable.
        popupWindow = new PopupWindow(popupView, -1, -1, false);

        // 半透明灰色，背景色
        ColorDrawable dw = new ColorDrawable(0xbb000000);
        // 0xbb000000 is black with alpha 0xbb (187 of 255, about 73% opaque), drawn behind the
        // popup content.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);

        RelativeLayout headLayout = (RelativeLayout) popupView.findViewById(R.id.rlHead);   // 头像父布局
        photoContainer = (LinearLayout) popupView.findViewById(R.id.llRoot);    // 图片父布局
        selectLifePicView = (TextView) popupView.findViewById(R.id.tvSelectLifePic);

        educationContainer = (LinearLayout) popupView.findViewById(R.id.llEducationRoot);
        educationHintView = (TextView) popupView.findViewById(R.id.tvEducationHint);

        workContainer = (LinearLayout) popupView.findViewById(R.id.llWorkExperienceRoot);
        workHintView = (TextView) popupView.findViewById(R.id.tvWorkHint);

        mainLayout = (RelativeLayout) popupView.findViewById(R.id.rlMain);
        nameView = (TextView) popupView.findViewById(R.id.tvName);
        ageView = (TextView) popupView.findViewById(R.id.tvAge);
        locationView = (TextView) popupView.findViewById(R.id.tvLocation);
        experienceView = (TextView) popupView.findViewById(R.id.tvExperience);
        infoView = (TextView) popupView.findViewById(R.id.tvInfo);

        introduceView = (TextView) popupView.findViewById(R.id.tv_selfIntroduce);

        intentView = (TextView) popupView.findViewById(R.id.tvIntent);
        positionView = (TextView) popupView.findViewById(R.id.tvPosition);
        otherView = (TextView) popupView.findViewById(R.id.tvOther);
        salaryView = (TextView) popupView.findViewById(R.id.tvSalary);
        submitChatView = (TextView) popupView.findViewById(R.id.tvSubmitChat);

        photoView = (CircleImageView) popupView.findViewById(R.id.ivPhoto);
        headBgView = (ImageView) popupView.findViewById(R.id.ivHeadBg);
        labelContainer = (LinearLayout) popupView.findViewById(R.id.ll_label);

        ScrollView myScrollView = (ScrollView) popupView.findViewById(R.id.sv);

        // Returns false so the ScrollView still scrolls normally. Only the finger lift is acted
        // on, where the current scroll position is compared with the one from the previous lift.
        myScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.i("aab", "lastY = " + lastScrollY);
                        Log.i("aab", "v.getScrollY() = " + v.getScrollY());
                        // Example: with lastScrollY at 0, a lift at scrollY -250 is below 0 and
                        // below -200, so the popup closes. A lift at -150 only updates
                        // lastScrollY.
                        if (v.getScrollY() < lastScrollY && v.getScrollY() < scrollThreshold) {
                            // 滑动超过阈值时关闭弹出框
                            dismissPopup();
                        }
                        lastScrollY = v.getScrollY();
                        break;
                }
                return false;
            }
        });


        /**
         * 点击头像父布局时关闭popup
         */
        headLayout.setOnClickListener(new View.OnClickListener() {
            // Any tap on the header area, apart from its clickable children, closes the popup.
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        /**
         * 消费头像背景的点击事件
         */
        headBgView.setOnClickListener(new View.OnClickListener() {
            // An empty listener makes the header background clickable, so taps on it are consumed
            // here and never reach headLayout's close handler.
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void showWorkTags(List<WorkList> workList) {
        // Lays the work tags out in rows that wrap at screenWidth. Each row starts at 2 dp, and
        // each label is measured with an unconstrained spec and added to the running width. If the
        // width plus 1 dp would pass the screen width and the row already holds a label, the loop
        // breaks without advancing i, so that label starts the next row. The first label of a row
        // is always placed, so a label wider than the screen still advances the loop.
        LinearLayout allLayout = (LinearLayout) this.getLayoutInflater().inflate(
                R.layout.jobd_content_layout, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        allLayout.setLayoutParams(lp);

        // The for loop has no update clause; i only advances inside the inner loop when a label is
        // placed. A null list gives an empty container, which still replaces the old tags.
        for (int i = 0; workList != null && i < workList.size(); ) {
            LinearLayout hslLayout = new LinearLayout(DzMainActivity.this);
            LinearLayout.LayoutParams hslp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            hslp.rightMargin = Common.dip2px(DzMainActivity.this, 1);
            hslp.leftMargin = Common.dip2px(DzMainActivity.this, 1);
            hslp.topMargin = Common.dip2px(DzMainActivity.this, 0);
            hslLayout.setLayoutParams(hslp);

            int rowWidth = Common.dip2px(DzMainActivity.this, 2);
            while (rowWidth < screenWidth && i < workList.size()) {
                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.jobdirection_text, null);
                LabelViewJob jobdtitles = (LabelViewJob) layout.findViewById(R.id.ItemText);
                jobdtitles.setLeftText(workList.get(i).title);
                layout.setTag(i);
                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(labelParams);//******必须设置，否则控件空间取不到值
                layout.requestLayout();
                // The label needs layout params and a measure pass before getMeasuredWidth returns
                // a usable width. Example: on a 1080 px screen at 2 px per dp, a row starts at 4
                // and labels of 400 px bring it to 404 and 804. A third label would reach 1204 + 2
                // > 1080, so it goes to the next row.
                layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));//*******必须
                int width = layout.getMeasuredWidth();
                rowWidth += width;
                if (rowWidth + Common.dip2px(DzMainActivity.this, 1) > screenWidth && hslLayout.getChildCount() > 0)
                    break;
                i++;
                hslLayout.addView(layout);
            }
            allLayout.addView(hslLayout);
        }
        // The old tag block is dropped before the new one is added, so repeated previews do not
        // stack tags.
        labelContainer.removeAllViewsInLayout();
        labelContainer.addView(allLayout);
    }

    @Subscribe
    public void onEventMainThread(PersonalInfoEvent event) {
        // Saves the person and event type for the chat button, asks the server for that user's
        // resume (the reply goes to resumeHandler), and shows the popup right away. The resume
        // fields are filled in only when the reply arrives.
        friendInfo = event.info;
        eventType = event.type;
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("user_id", friendInfo.user_id);
        CommonController.getInstance().post("http://api.recruit.example/User/getResumePreviewInfoV3", map, DzMainActivity.this,
                resumeHandler, MyResumePreviewInfoResp.class);
        showPopup();
    }

    @Subscribe
    public void onEventMainThread(UnReadEvent event) {
        // A positive count shows the recruiting badge and zero or less hides it; the count is not
        // written to the badge.
        recruitCount = event.recruitCount;
        if (recruitCount > 0) {
            recruitCountView.setVisibility(View.VISIBLE);
        } else {
            recruitCountView.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(UnReadMessageEvent event) {
        // Same rule for the overall message badge: visible only when the private-chat unread count
        // is above zero.
        dzMessageCount = event.dzMessageCount;
        if (dzMessageCount > 0) {
            messageCountView.setVisibility(View.VISIBLE);
        } else {
            messageCountView.setVisibility(View.GONE);
        }
    }

    private void showResumePreview(MyResumePreviewInfoResp response) {
        // Photos are shown whenever the photo list is non-null, so an empty list shows an empty
        // photo area and hides the hint. Without resume info or photos, the prompt to add life
        // photos is shown instead.
        if (response.list.resumeInfo != null && response.list.resumeInfo.photoList != null) {
            photoContainer.setVisibility(View.VISIBLE);
            showResumePhotos(response.list.resumeInfo);
            selectLifePicView.setVisibility(View.GONE);
        } else {
            selectLifePicView.setVisibility(View.VISIBLE);
            photoContainer.setVisibility(View.GONE);
        }
        if (response.list.resumeInfo != null) {
            imageLoader.displayImage(response.list.resumeInfo.logo_1, photoView, displayOptions);
            nameView.setText(response.list.resumeInfo.full_name);
            ageView.setText(response.list.resumeInfo.age + "岁");
            locationView.setText("现居" + response.list.resumeInfo.present_city);
            // A maximum work experience of exactly "0" shows the beginner label; any other value,
            // for example "3", becomes "3年工作经验".
            if (!TextUtils.equals(response.list.resumeInfo.work_experience_max, "0")) {
                experienceView.setText(response.list.resumeInfo.work_experience_max + "年工作经验");
            } else {
                experienceView.setText("新手");
            }
            // The self-introduction is shown in quotation marks only when non-empty; otherwise its
            // view is hidden.
            if (!TextUtils.isEmpty(response.list.resumeInfo.profile)) {
                introduceView.setText("“" + response.list.resumeInfo.profile + "”");
                introduceView.setVisibility(View.VISIBLE);
            } else {
                introduceView.setVisibility(View.GONE);
            }

            infoView.setText(response.list.resumeInfo.baseInfo);
            intentView.setText(response.list.resumeInfo.expected_job_address);
            positionView.setText(response.list.resumeInfo.expected_job_position);
            otherView.setText(response.list.resumeInfo.expected_job_welfare_tags);
            // A salary range is shown only when the maximum is non-empty and not "0". For example,
            // min 4000 and max 6000 show "4000~6000元/月"; anything else clears the field.
            if (!TextUtils.isEmpty(response.list.resumeInfo.expected_treatment_max)
                    && !TextUtils.equals(response.list.resumeInfo.expected_treatment_max, "0"))
                salaryView.setText(response.list.resumeInfo.expected_treatment_min + "~" + response.list.resumeInfo.expected_treatment_max + "元/月");
            else
                salaryView.setText("");
        }

        // Set again on each preview. Clicking on one's own resume, where the stored userId equals
        // the shown user_id, only shows a toast. Otherwise the chat target is recorded and the
        // company's job list is requested, with the reply going to positionHandler.
        submitChatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPreferenceUtil.getInfoString(DzMainActivity.this, "userId").equals(friendInfo.user_id)) {
                    Toast.makeText(DzMainActivity.this, "点击自己头像", Toast.LENGTH_SHORT).show();
                } else {
                    chatUserId = friendInfo.user_id;
                    if ("Recommend".equals(eventType)) {
                        chatNickName = friendInfo.full_name;
                    } else {
                        chatNickName = friendInfo.true_name;
                    }
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    // The request map is left empty; positionHandler decides from the returned
                    // list whether a job must be picked.
                    CommonController.getInstance().post("http://api.recruit.example/company/getJobListByTalk", map, DzMainActivity.this,
                            positionHandler, AllPositionList.class);
                }
            }
        });

        // Cleared on every preview so rows from the previous person do not remain. Each school
        // becomes one row of "school (title)" and "start time (time in school)", with the detail
        // line hidden.
        educationContainer.removeAllViews();
        if (response.list.educationList != null && response.list.educationList.size() > 0) {
            popupView.findViewById(R.id.llEducation).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.llEducationTitle).setVisibility(View.VISIBLE);
            educationContainer.setVisibility(View.VISIBLE);
            educationHintView.setVisibility(View.GONE);
            for (int i = 0; i < response.list.educationList.size(); i++) {
                RelativeLayout contentLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item, null);
                TextView title = (TextView) contentLayout.findViewById(R.id.tvTitle);
                TextView subTitle = (TextView) contentLayout.findViewById(R.id.tvSubTitle);
                TextView detail = (TextView) contentLayout.findViewById(R.id.tvDetail);
                title.setText(response.list.educationList.get(i).school_name + "（" + response.list.educationList.get(i).title + "）");
                subTitle.setText(response.list.educationList.get(i).start_time + "（" + response.list.educationList.get(i).in_school_date + "）");
                detail.setVisibility(View.GONE);
                educationContainer.addView(contentLayout);
            }
        } else {
            popupView.findViewById(R.id.llEducation).setVisibility(View.GONE);
            popupView.findViewById(R.id.llEducationTitle).setVisibility(View.GONE);
        }

        // Tags are rendered whether or not the work list has entries; the block below decides
        // whether the work sections are visible.
        showWorkTags(response.list.work_experience_tags);

        // Rebuilt from scratch each time; each job becomes a row with the company name and "start
        // time (time at company)".
        workContainer.removeAllViews();
        if (response.list.workList != null && response.list.workList.size() > 0) {
            popupView.findViewById(R.id.llWorkExperience).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.VISIBLE);
            workContainer.setVisibility(View.VISIBLE);
            workHintView.setVisibility(View.GONE);

            for (int i = 0; i < response.list.workList.size(); i++) {
                RelativeLayout contentLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.perview_resume_item_popup, null);
                TextView title = (TextView) contentLayout.findViewById(R.id.tvTitle);
                TextView subTitle = (TextView) contentLayout.findViewById(R.id.tvSubTitle);
                title.setText(response.list.workList.get(i).company_name);
                subTitle.setText(response.list.workList.get(i).start_time + "（" + response.list.workList.get(i).in_company_date + "）");
                workContainer.addView(contentLayout);
            }
        } else {
            popupView.findViewById(R.id.llWorkExperience).setVisibility(View.GONE);
            popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.GONE);
        }
        // Must come after the work-list branch: when tags exist it shows the work sections again
        // even if that branch hid them for an empty work list, so tags alone keep the section
        // visible.
        if (response.list.work_experience_tags != null && response.list.work_experience_tags.size() > 0) {
            popupView.findViewById(R.id.llWorkExperience).setVisibility(View.VISIBLE);
            popupView.findViewById(R.id.llWorkExperienceTitle).setVisibility(View.VISIBLE);
            workHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Arranges the photos in rows of three. A new horizontal row starts at every index divisible
     * by 3, and each image is a square of screenWidth / 4, for example 270 px on a 1080 px screen,
     * cropped to fill.
     */
    private void showResumePhotos(PreviewResumeInfo resumeInfo) {
        photoContainer.removeAllViews();

        for (int i = 0; i < resumeInfo.photoList.size(); i++) {
            if (i % 3 == 0) {
                LinearLayout linearLayout = new LinearLayout(DzMainActivity.this);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(lp);
                photoContainer.addView(linearLayout);
            }

            View view = getLayoutInflater().inflate(R.layout.popup_window_image_around, null);
            RelativeLayout rlMain = (RelativeLayout) view.findViewById(R.id.rlMain);
            ImageView ivMain = (ImageView) view.findViewById(R.id.ivMain);
            int imageSize = screenWidth / 4;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = Utility.dip2px(DzMainActivity.this, 5);
            params.leftMargin = Utility.dip2px(DzMainActivity.this, 5);
            params.topMargin = Utility.dip2px(DzMainActivity.this, 10);

            rlMain.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                    imageSize,
                    imageSize);
            params1.rightMargin = Utility.dip2px(DzMainActivity.this, 1);
            params1.leftMargin = Utility.dip2px(DzMainActivity.this, 1);
            params1.topMargin = Utility.dip2px(DzMainActivity.this, 1);
            params1.bottomMargin = Utility.dip2px(DzMainActivity.this, 1);

            ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivMain.setLayoutParams(params1);
            // Each image view goes into the most recently added row, which is the one created when
            // i was last a multiple of 3.
            imageLoader.displayImage(resumeInfo.photoList.get(i).content, ivMain, displayOptions);
            ((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(view);

            // After the last photo, the final row is padded with invisible placeholders tagged
            // "more" so it holds three items: 4 photos leave 4 % 3 = 1 and get two placeholders, 5
            // photos leave 2 and get one, and 6 photos get none.
            if (resumeInfo.photoList.size() == (i + 1)) {
                // 判断多余的位置
                int count = resumeInfo.photoList.size() % 3;
                if (count == 1) {
                    TextView textView = new TextView(DzMainActivity.this);     //加入两个不可见的占位
                    textView.setLayoutParams(params);
                    textView.setTag("more");
                    textView.setVisibility(View.INVISIBLE);

                    TextView textView2 = new TextView(DzMainActivity.this);
                    textView2.setLayoutParams(params);
                    textView2.setTag("more");
                    textView2.setVisibility(View.INVISIBLE);

                    ((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(textView);
                    ((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(textView2);
                }
                if (count == 2) {
                    TextView textView = new TextView(DzMainActivity.this);     //加入一个不可见的占位
                    textView.setLayoutParams(params);
                    textView.setTag("more");
                    textView.setVisibility(View.INVISIBLE);

                    ((LinearLayout) photoContainer.getChildAt(photoContainer.getChildCount() - 1)).addView(textView);
                }
            }
        }
    }

    /**
     * MyContactListener
     * 联系人状态改变listener
     */
    public class MyContactListener implements EMContactListener {

        @Override
        public void onContactAdded(String username) {
        }

        /**
         * Of the contact callbacks, only deletion acts. On the UI thread, if an open chat screen
         * is talking to the deleted user, it shows that user's name with the removed message and
         * closes that chat screen.
         */
        @Override
        public void onContactDeleted(final String username) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Both the chat screen instance and its peer name are checked for null before
                    // comparing, so a deletion with no open chat does nothing.
                    if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUsername != null &&
                            username.equals(ChatActivity.activityInstance.toChatUsername)) {
                        String removedText = getResources().getString(R.string.have_you_removed);
                        Toast.makeText(DzMainActivity.this, ChatActivity.activityInstance.getToChatUsername() + removedText, Toast.LENGTH_SHORT)
                                .show();
                        ChatActivity.activityInstance.finish();
                    }
                }
            });
        }

        @Override
        public void onContactInvited(String username, String reason) {
        }

        @Override
        public void onFriendRequestAccepted(String username) {
        }

        @Override
        public void onFriendRequestDeclined(String username) {
        }
    }
}
