/*
 * Hosts the app's five-tab home screen: a bottom bar switches between job-search, discovery,
 * academy, conversation and profile fragments by hiding the current fragment and showing or adding
 * the chosen one under a fixed tag ("dyone" to "dyfive"). While resumed, it also runs the shared
 * location client and reports the push registration id, with coordinates once a fix arrives, to
 * the server; it sends the id again on pause. It listens for chat messages and contact changes
 * through the chat SDK and a local broadcast. EventBus events open two reusable full-screen
 * popups, a merchant card filled from the event's data and a lucky-money card that leads into
 * chat, and a third event toggles an unread badge. EventBus and the contact receiver are
 * registered in onCreate and released in onDestroy, while the message listener is added in
 * onResume and removed in onStop.
 */
package dy.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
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
import android.view.ViewGroup;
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
import com.litesuits.http.log.HttpLog;
import com.zenroro.xiaomei.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;

import dy.activity.DemoHelper;
import dy.activity.MyApplication;
import dy.activity.MyBaseActivity;
import dy.activity.SplashActivity;
import dy.bean.BaseBean;
import dy.bean.CheckChatResp;
import dy.bean.JobResponse;
import dy.bean.LuckyMoneyEvent;
import dy.bean.MerchantInfoEvent;
import dy.bean.MerchantListDetailItem;
import dy.bean.UnReadDYMessageEvent;
import dy.controller.CommonController;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.fragment.MyConversationFragment;
import dy.fragment.AcademyFragment;
import dy.fragment.FindJobNewFragment;
import dy.fragment.FoundFragment;
import dy.fragment.MyFragment;
import dy.huanxin.db.InviteMessgeDao;
import dy.huanxin.ui.ChatActivity;
import dy.util.CurrentBottomState_DY;
import dy.util.MentionUtil;
import dy.util.ScreenInfo;
import dy.util.ScreenManager;
import dy.util.SharedPreferenceUtil;
import dy.util.StatusBarUtils;
import dy.util.Utility;
import dy.view.CircleImageView;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends MyBaseActivity {


    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private MyApplication app;
    public LocationClient mLocationClient = null;
    private FragmentManager fragmentManager;
    /**
     * The fragment visible in fragmentRoot; each tab switch hides it in the same transaction that
     * shows the new one, so at most one tab fragment stays shown. It stays null until the first
     * fragment is shown.
     */
    private Fragment currentFragment;
    private FindJobNewFragment findJobFragment;
    /**
     * Set as soon as a fragment's add is queued. A commit runs asynchronously, so isAdded() can
     * still be false for a fast second tap; this flag keeps the same fragment from being added
     * twice. onCreate resets all five after removing restored fragments.
     */
    private boolean foundAdded = false;
    private boolean findJobAdded = false;
    private boolean academyAdded = false;
    private boolean conversationAdded = false;
    private boolean myAdded = false;
    private FoundFragment foundFragment;
    private AcademyFragment academyFragment;
    private MyConversationFragment conversationFragment;
    private MyFragment myFragment;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver contactReceiver;
    /**
     * Both popups are inflated once in onCreate and reused; each show call refills or rewires the
     * same views.
     */
    private PopupWindow merchantPopup, luckyMoneyPopup;
    private RelativeLayout aboveLayout;
    private LinearLayout photosLayout, jobListLayout, merchantTypeLayout;
    private TextView subtitleText, nameText, aboutUsText, submitChatText, dyMessageCountText, selectLifePicText;
    private CircleImageView photoView;
    private RelativeLayout mainLayout, aboutUsLayout;
    private ScrollView scrollView;
    /**
     * Scroll position at the previous finger-up inside the merchant popup, compared with the
     * current one to detect a downward pull; reset to 0 each time the popup opens.
     */
    private int lastScrollY = 0;
    /**
     * Pull distance in pixels: a release counts as a dismiss gesture only when scrollY is below
     * this value, for example -250 but not -150.
     */
    private int scrollThreshold = -200;
    private InviteMessgeDao inviteMessageDao;
    private View merchantPopupView, luckyMoneyView;
    private DisplayImageOptions imageOptions;
    /**
     * The merchant whose card was last opened; checkChatHandler reads its company id and name when
     * the chat check returns.
     */
    private MerchantListDetailItem currentMerchant;
    private ImageView luckyMoneyPhoto;
    private int unreadDyMessageCount;
    /**
     * Static, so the armed state outlives this instance; exitHandler clears it 2000 ms after the
     * first back press.
     */
    private static boolean exitArmed;

    /**
     * Handles a restored state that flags a removed account or a login conflict by finishing and
     * opening the login screen before any view or fragment setup. Otherwise it clears restored tab
     * fragments, shows the home tab or first fetches a uid, and then sets up location, tab
     * listeners, contact listeners and both popups.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the early returns below, so onDestroy unregisters it on every path.
        EventBus.getDefault().register(this);
        // "account_removed" also logs the chat helper out before leaving; "isConflict" only
        // leaves. Both return early, so none of the fields below are set on those paths.
        if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
            DemoHelper.getInstance().logout(true,null);
            finish();
            startActivity(new Intent(this, DzCheckCodeLoginActivity.class));
            return;
        } else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
            finish();
            startActivity(new Intent(this, DzCheckCodeLoginActivity.class));
            return;
        }
        aboveLayout = (RelativeLayout) findViewById(R.id.aboveLayout);
        dyMessageCountText = (TextView) findViewById(R.id.tv_dymessage_count);
        // The same default avatar is used while loading, for an empty URI and on failure, with
        // memory and disk caching; the merchant logo and photos share these options.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.user_logo_default_big)
                .showImageForEmptyUri(R.drawable.user_logo_default_big)
                .showImageOnFail(R.drawable.user_logo_default_big)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
        inviteMessageDao = new InviteMessgeDao(this);
        // Recorded in the app's activity stack so popAllActivityExceptOne can close this screen
        // together with the others when the user exits.
        ScreenManager.getScreenManager().pushActivity(this);
        fragmentManager = getSupportFragmentManager();

        // After a restore, the fragment manager brings back fragments under the old tags while the
        // fields here start null. Removing them and clearing the added flags lets the tab code add
        // fresh instances without stacking duplicates in fragmentRoot.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (fragmentManager.findFragmentByTag("dyone") != null) {
                transaction.remove(fragmentManager.findFragmentByTag("dyone"));
            }
            if (fragmentManager.findFragmentByTag("dytwo") != null) {
                transaction.remove(fragmentManager.findFragmentByTag("dytwo"));
            }
            if (fragmentManager.findFragmentByTag("dythree") != null) {
                transaction.remove(fragmentManager.findFragmentByTag("dythree"));
            }
            if (fragmentManager.findFragmentByTag("dyfour") != null) {
                transaction.remove(fragmentManager.findFragmentByTag("dyfour"));
            }
            if (fragmentManager.findFragmentByTag("dyfive") != null) {
                transaction.remove(fragmentManager.findFragmentByTag("dyfive"));
            }
            transaction.commit();
            foundAdded = false;
            findJobAdded = false;
            academyAdded = false;
            conversationAdded = false;
            myAdded = false;

        } catch (Exception e) {
            // A failure here is only printed, and startup continues with whatever fragments
            // remain.
            System.out.println(e.toString());
        }
        // Without a stored uid, the home tab waits for the asynchronous getUid response handled by
        // uidHandler; with one, it is shown at once.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getInfoString(this, "uid"))) {
            CommonController.getInstance().postNoProgressDialog("http://api.recruit.example/User/getUid", new LinkedHashMap<String, String>(), this, uidHandler, BaseBean.class);
        } else {
            showFindJobFragment();
        }
        // mLocationClient must be taken from the application before setupLocationOption, which
        // configures it.
        app = (MyApplication) getApplication();
        mLocationClient = app.mLocationClient;
        setupLocationOption();
        setBottomClickListeners();
        // Registers the contact broadcast receiver and the chat SDK contact listener.
        loadData();
        initMerchantPopup();
        initLuckyMoneyPopup();
    }


    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void initStausBar() {
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.top_bg));
        topPadding(StatusBarUtils.getStatusBarHeight(this) + 15);
    }

    public void topPadding(int top) {
        View view = findViewById(R.id.main_bg);
        view.setPadding(0, top, 0, 0);
    }

    /**
     * Contact and group changes reach this screen by two routes: the local broadcast registered
     * here and MyContactListener set on the chat client.
     */
    private void loadData() {
        registerContactReceiver();
        EMClient.getInstance().contactManager().setContactListener(new MyContactListener());
    }

    /**
     * Shows the home tab without hiding anything or changing the bottom-bar state. It is called
     * from onCreate and from uidHandler when currentFragment is still null.
     */
    private void showFindJobFragment() {
        if (findJobFragment == null) {
            findJobFragment = new FindJobNewFragment();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both checks must fail before adding: isAdded covers a committed add, and the flag covers
        // one still queued.
        if (!findJobFragment.isAdded() && !findJobAdded) {
            transaction.add(R.id.fragmentRoot, findJobFragment,
                    "dyone");
            findJobAdded = true;
        }
        transaction.show(findJobFragment).commit();
        currentFragment = findJobFragment;
    }


    /**
     * currentFragment is set by showFindJobFragment or an earlier tab switch; a tab tapped before
     * that has nothing to hide.
     */
    private void hideCurrentFragment(FragmentTransaction transaction) {
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
    }

    private void setBottomClickListeners() {

        // Tab one is the job-search fragment. Each tab listener follows the same order: return if
        // its tagged fragment is already visible, create the fragment lazily, hide the current
        // one, update the bottom bar, then add on first use and show in one commit.
        findViewById(R.id.bottomItemCurrentBg1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A repeated tap on the visible tab returns here, so the fragment is not hidden
                // and re-shown.
                if (fragmentManager.findFragmentByTag("dyone") != null && fragmentManager.findFragmentByTag("dyone").isVisible()) {
                    return;
                }
                if (findJobFragment == null) {
                    findJobFragment = new FindJobNewFragment();
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideCurrentFragment(transaction);
                // This tab passes index 2 to the bottom-bar helper, the same index onBackPressed
                // uses when it returns to this tab.
                CurrentBottomState_DY.changeBottomButtonsState_DY(MainActivity.this, 2);
                // currentFragment is updated before the commit runs, so the next switch hides this
                // fragment even if the commit is still pending.
                currentFragment = findJobFragment;
                if (!findJobFragment.isAdded() && !findJobAdded) {
                    transaction.add(R.id.fragmentRoot, findJobFragment,
                            "dyone");
                    findJobAdded = true;
                }
                transaction.show(findJobFragment).commit();


            }
        });

        // Tab two is the discovery fragment; it passes bottom-bar index 1.
        findViewById(R.id.bottomItemCurrentBg2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (fragmentManager.findFragmentByTag("dytwo") != null && fragmentManager.findFragmentByTag("dytwo").isVisible()) {
                    return;
                }
                if (foundFragment == null) {
                    foundFragment = new FoundFragment();
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideCurrentFragment(transaction);
                CurrentBottomState_DY.changeBottomButtonsState_DY(MainActivity.this, 1);
                currentFragment = foundFragment;
                if (!foundFragment.isAdded() && !foundAdded) {
                    transaction.add(R.id.fragmentRoot, foundFragment,
                            "dytwo");
                    foundAdded = true;
                }
                transaction.show(foundFragment).commit();


            }
        });
        // Tab three is the academy fragment, with bottom-bar index 3.
        findViewById(R.id.bottomItemCurrentBg3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (fragmentManager.findFragmentByTag("dythree") != null && fragmentManager.findFragmentByTag("dythree").isVisible()) {
                    return;
                }
                if (academyFragment == null) {
                    academyFragment = new AcademyFragment();
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideCurrentFragment(transaction);
                CurrentBottomState_DY.changeBottomButtonsState_DY(MainActivity.this, 3);
                currentFragment = academyFragment;
                if (!academyFragment.isAdded() && !academyAdded) {
                    transaction.add(R.id.fragmentRoot, academyFragment,
                            "dythree");
                    academyAdded = true;
                }
                transaction.show(academyFragment).commit();


            }
        });
        // The conversation tab requires a login: without one it opens the login screen and leaves
        // the visible tab unchanged.
        findViewById(R.id.bottomItemCurrentBg4).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!SharedPreferenceUtil.isLogin(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, DzCheckCodeLoginActivity.class);
                    startActivity(intent);
                    return;
                }


                if (fragmentManager.findFragmentByTag("dyfour") != null && fragmentManager.findFragmentByTag("dyfour").isVisible()) {
                    return;
                }
                if (conversationFragment == null) {
                    conversationFragment = new MyConversationFragment();
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideCurrentFragment(transaction);
                CurrentBottomState_DY.changeBottomButtonsState_DY(MainActivity.this, 4);
                currentFragment = conversationFragment;
                if (!conversationFragment.isAdded() && !conversationAdded) {
                    transaction.add(R.id.fragmentRoot, conversationFragment,
                            "dyfour");
                    conversationAdded = true;
                }
                transaction.show(conversationFragment).commit();
            }
        });
        // Tab five is the profile fragment, with bottom-bar index 5.
        findViewById(R.id.bottomItemCurrentBg5).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (fragmentManager.findFragmentByTag("dyfive") != null && fragmentManager.findFragmentByTag("dyfive").isVisible()) {
                    return;
                }
                if (myFragment == null) {
                    myFragment = new MyFragment();
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                hideCurrentFragment(transaction);
                CurrentBottomState_DY.changeBottomButtonsState_DY(MainActivity.this, 5);
                currentFragment = myFragment;
                if (!myFragment.isAdded() && !myAdded) {
                    transaction.add(R.id.fragmentRoot, myFragment,
                            "dyfive");
                    myAdded = true;
                }
                transaction.show(myFragment).commit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        HttpLog.i("aab", "back2");
        try {
            if (fragmentManager.findFragmentByTag("dyone") != null && fragmentManager.findFragmentByTag("dyone").isVisible()) {
                HttpLog.i("aab", "退出");
                // An empty "currentItem" is written so later reads of this preference find no
                // stored tab.
                SharedPreferenceUtil.putInfoString(MainActivity.this, "currentItem", "");
                ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);
                finish();
            } else {
                // The log text says the app is returning to the home page.
                HttpLog.i("aab", "跳转到首页");
                if (findJobFragment == null) {
                    findJobFragment = new FindJobNewFragment();
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(currentFragment);
                CurrentBottomState_DY.changeBottomButtonsState_DY(MainActivity.this, 2);
                currentFragment = findJobFragment;
                if (!findJobFragment.isAdded() && !findJobAdded) {
                    transaction.add(R.id.fragmentRoot, findJobFragment,
                            "dyone");
                    findJobAdded = true;
                }
                transaction.show(findJobFragment).commit();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * While the home fragment is visible, a key press first closes an open lucky-money popup, then
     * an open merchant popup, and only then treats the back key as an exit request. Each of these
     * cases returns false without calling super. On any other tab, or for other keys, the default
     * handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (findJobFragment instanceof FindJobNewFragment && findJobFragment.isVisible()) {
            // The lucky-money popup is checked first, so if both popups are open, one press closes
            // it and the next press closes the merchant card.
            if (luckyMoneyPopup != null && luckyMoneyPopup.isShowing()) {
                luckyMoneyPopup.dismiss();
                return false;
            }
            if (merchantPopup != null && merchantPopup.isShowing()) {
                merchantPopup.dismiss();
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                handleBackExit();
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * Two-press exit: the first press arms the flag and shows a toast asking for another press,
     * and a second press within 2000 ms closes the activity stack except the splash activity.
     * After the delay, exitHandler disarms the flag, so a later press starts over.
     */
    private void handleBackExit() {
        if (exitArmed == false) {
            exitArmed = true;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_LONG).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            try {
                ScreenManager.getScreenManager().popAllActivityExceptOne(SplashActivity.class);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears exitArmed when the delayed message from handleBackExit arrives. It ignores the
     * message contents.
     */
    Handler exitHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitArmed = false;
        }
    };

    /**
     * Starts location updates and installs a callback on the application. On a usable fix the
     * callback stores the coordinates and address, reports them with the push id, and stops the
     * client. The activity is also pushed onto the chat helper, and the message listener is added;
     * onStop undoes both.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The client is read from the application again because onResume can run after onCreate's
        // copy was taken.
        mLocationClient = app.mLocationClient;
        mLocationClient.start();
        app.setOnGetGpsData(new MyApplication.OnGetGpsData() {
            @Override
            public void onGetData(BDLocation bdLocation) {
                // A null location or a coordinate equal to Double.MIN_VALUE is treated as no fix
                // and skipped; the client keeps running, so another update can follow.
                if (bdLocation == null || bdLocation.getLatitude() == Double.MIN_VALUE || bdLocation.getLongitude() == Double.MIN_VALUE) {
                } else {

                    app.curLat = bdLocation.getLatitude();
                    app.curLng = bdLocation.getLongitude();

                    // Values are stored and sent only when both coordinates are positive.
                    // Otherwise they stay only in the application fields, and the client is not
                    // stopped.
                    if (app.curLat > 0 && app.curLng > 0) {
                        // Coordinates are stored as strings built by string concatenation, e.g.
                        // "31.23".
                        SharedPreferenceUtil.putInfoString(MainActivity.this, "curLat", app.curLat + "");
                        SharedPreferenceUtil.putInfoString(MainActivity.this, "curLng", app.curLng + "");
                        if (bdLocation.getAddrStr() != null) {
                            SharedPreferenceUtil.putInfoString(MainActivity.this, "address", bdLocation.getAddrStr() + "");
                        }
                        // The push registration id, platform, coordinates and the "dz_uid"
                        // preference are posted with a fresh Handler, so the reply is not acted on
                        // here.
                        String registrationID = JPushInterface.getRegistrationID(MainActivity.this);
                        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                        params.put("push_id", registrationID);
                        params.put("platform", "android");
                        params.put("lat", "" + app.curLat);
                        params.put("lng", "" + app.curLng);
                        params.put("uid", SharedPreferenceUtil.getInfoString(MainActivity.this, "dz_uid"));
                        CommonController.getInstance().postNoProgressDialog("https://api.recruit.example/FastRecruit/updatePushInfo", params, MainActivity.this, new Handler(), BaseBean.class);
                        // Stopping after the first accepted fix means one report per resume;
                        // onResume starts the client again.
                        if (mLocationClient != null && mLocationClient.isStarted()) {
                            mLocationClient.stop();
                        }
                    }

                }
            }
        });
        DemoHelper.getInstance().pushActivity(this);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * Requests high-accuracy fixes in gcj02 coordinates with address lookup, so getAddrStr can be
     * filled. The scan span sets a 5000 ms interval between requests until the client is stopped.
     */
    private void setupLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }


    /**
     * Handles the reply to the chat check sent from the merchant card. success 1 opens chat with
     * the server's greeting, success 2 opens chat carrying the error text, and any other value
     * only shows the error as a toast.
     */
    private Handler checkChatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast assumes msg.obj is the CheckChatResp requested in showMerchantDetail; a
            // null reply would fail on the next line.
            CheckChatResp resp = (CheckChatResp) msg.obj;
            if (resp.success == 1) {
                //进入聊天，带招呼语
                Intent intent = new Intent(MainActivity.this, ChatActivity.class);
                // The chat peer id is "dz" followed by the merchant's company id, matching the
                // "to_user_id" sent in the check; e.g. company 57 gives "dz57".
                intent.putExtra("userId", "dz" + currentMerchant.company_id);
                intent.putExtra("nickName", currentMerchant.true_name);
                intent.putExtra("extra_say_hello", resp.list.hello_msg);

                startActivity(intent);
            } else if (resp.success == 2) {
                //进入聊天，带错误信息
                Intent intent = new Intent(MainActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dz" + currentMerchant.company_id);
                intent.putExtra("nickName", currentMerchant.true_name);
                intent.putExtra("error", resp.error);
                startActivity(intent);
            } else {
                MentionUtil.showToast(MainActivity.this, resp.error);
            }

        }
    };

    /**
     * Reports the push id and uid without coordinates each time the screen pauses, and ignores the
     * response.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        String registrationID = JPushInterface.getRegistrationID(MainActivity.this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("push_id", registrationID);
        params.put("platform", "android");
        params.put("uid", SharedPreferenceUtil.getInfoString(MainActivity.this, "dz_uid"));
        CommonController.getInstance().postNoProgressDialog("https://api.recruit.example/FastRecruit/updatePushInfo", params, MainActivity.this, new Handler(), BaseBean.class);
    }

    /**
     * Releases EventBus and the contact receiver registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterContactReceiver();
        StatService.onStop(this);
    }

    /**
     * Removing the listener here pairs with adding it in onResume, so messages are not routed to
     * this screen while it is stopped.
     */
    @Override
    public void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        DemoHelper.getInstance().popActivity(this);
        super.onStop();
    }

    /**
     * Handles the getUid reply requested in onCreate when no uid was stored.
     */
    private Handler uidHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseBean data = (BaseBean) msg.obj;
            if (null != data) {
                // The fetched uid and a cleared checkcode are written only when no user is logged
                // in, so an existing login is not overwritten. The home fragment is shown only
                // when a response object arrived and no tab was tapped before it.
                if (!SharedPreferenceUtil.isLogin(MainActivity.this)) {
                    SharedPreferenceUtil.putInfoString(MainActivity.this, "checkcode", "");
                    SharedPreferenceUtil.putInfoString(MainActivity.this, "uid", data.uid);
                }
                if (currentFragment == null) {
                    showFindJobFragment();
                }
            }
        }
    };

    /**
     * Chat SDK callbacks: only new messages are handled. Each message is passed to the helper's
     * notifier, then the badge and conversation list are refreshed.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //消息监听
            for (final EMMessage message : messages) {
                DemoHelper.getInstance().getNotifier().onNewMsg(message);
            }
            // The refresh goes through runOnUiThread because views are touched there.
            refreshUnreadOnUi();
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

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the merchant card for the event's merchant; the merchant view fields must already be
     * set up by initMerchantPopup in onCreate.
     */
    @Subscribe
    public void onEventMainThread(MerchantInfoEvent merchant) {
        showMerchantDetail(merchant.info);
    }

    /**
     * Inflates the full-screen merchant popup and caches its child views for showMerchantDetail to
     * fill. It is created non-focusable with a transparent background drawable. Tapping the header
     * or pulling the scroll view down past scrollThreshold dismisses it.
     */
    private void initMerchantPopup() {
        merchantPopupView = getLayoutInflater().inflate(R.layout.pop_merchant, null);
        merchantPopup = new PopupWindow(merchantPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        merchantPopup.setBackgroundDrawable(dw);
        merchantPopup.setAnimationStyle(R.style.popwin_anim_style);
        mainLayout = (RelativeLayout) merchantPopupView.findViewById(R.id.rlMain);
        RelativeLayout headLayout = (RelativeLayout) merchantPopupView.findViewById(R.id.rlHead);
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissMerchantPopup();
            }
        });
        jobListLayout = (LinearLayout) merchantPopupView.findViewById(R.id.llPositionPop);
        selectLifePicText = (TextView) merchantPopupView.findViewById(R.id.tvSelectLifePic);
        aboutUsLayout = (RelativeLayout) merchantPopupView.findViewById(R.id.rlAboutUs);
        aboutUsText = (TextView) merchantPopupView.findViewById(R.id.tvAboutUs);
        photosLayout = (LinearLayout) merchantPopupView.findViewById(R.id.llRoot);
        subtitleText = (TextView) merchantPopupView.findViewById(R.id.tvSubtitle);
        nameText = (TextView) merchantPopupView.findViewById(R.id.tvName);
        photoView = (CircleImageView) merchantPopupView.findViewById(R.id.ivPhoto);
        merchantTypeLayout = (LinearLayout) merchantPopupView.findViewById(R.id.llInfo);
        submitChatText = (TextView) merchantPopupView.findViewById(R.id.tvSubmitChat);
        scrollView = (ScrollView) merchantPopupView.findViewById(R.id.sv);
        // On each finger release it compares the scroll position with the one from the previous
        // release: a smaller position that is also below -200 dismisses the card. For example,
        // with lastScrollY at 0, a release at -250 closes it.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        Log.i("aab", "lastY = " + lastScrollY);
                        Log.i("aab", "v.getScrollY() = " + v.getScrollY());
                        if (v.getScrollY() < lastScrollY && v.getScrollY() < scrollThreshold) {
                            dismissMerchantPopup();
                        }
                        // The position is saved on every release, including ones that do not
                        // dismiss, so the next comparison is against the latest release.
                        lastScrollY = v.getScrollY();
                        break;
                }

                // Returning false leaves the touch to the ScrollView, so scrolling works normally.
                return false;
            }
        });
    }

    /**
     * Shows the merchant popup and fills it: logo, name with position title, company with store
     * count, an optional description, merchant type labels, a grid of jobs in rows of two, and
     * photos. It stores the merchant for checkChatHandler and rewires the chat button for this
     * merchant.
     */
    private void showMerchantDetail(final MerchantListDetailItem merchant) {
        // Reset so a pull distance left from a previous card cannot dismiss this one on its first
        // release.
        lastScrollY = 0;
        merchantPopup.showAtLocation(aboveLayout, Gravity.BOTTOM, 0, 0);
        merchantPopup.setOutsideTouchable(false);
        imageLoader.displayImage(merchant.logo, photoView, imageOptions);
        nameText.setText(merchant.true_name + " " + merchant.position_title);
        // The subtitle is the company title, a slash, the store count and a suffix meaning
        // "stores"; e.g. a title with count 3 reads "title/3家门店".
        subtitleText.setText(merchant.company_title + "/" + merchant.merchant_count + "家门店");
        // An empty or null description hides both the text and its section.
        if (!TextUtils.isEmpty(merchant.description)) {
            aboutUsText.setText(merchant.description);
            aboutUsText.setVisibility(View.VISIBLE);
            aboutUsLayout.setVisibility(View.VISIBLE);
        } else {
            aboutUsText.setVisibility(View.GONE);
            aboutUsLayout.setVisibility(View.GONE);
        }

        currentMerchant = merchant;
        // Asks the server whether chat is allowed from "dy" plus the stored "userId" to "dz" plus
        // the company id; checkChatHandler acts on the reply.
        submitChatText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("from_user_id", "dy" + SharedPreferenceUtil.getInfoString(MainActivity.this, "userId"));
                map.put("to_user_id", "dz" + merchant.company_id);
                CommonController.getInstance().post("http://api.recruit.example/FastRecruit/checkEasemobMsgByUSER", map, MainActivity.this, checkChatHandler, CheckChatResp.class);
            }
        });

        // Views from the previous merchant are cleared before each type label is inflated and
        // appended.
        merchantTypeLayout.removeAllViews();
        for (int i = 0; i < merchant.merchant_type.size(); i++) {
            View typeLayout = getLayoutInflater().inflate(R.layout.merchant_pop_item, null);
            TextView titleText = (TextView) typeLayout.findViewById(R.id.tvTitle);
            titleText.setText(merchant.merchant_type.get(i).type_name);
            merchantTypeLayout.addView(typeLayout);
        }

        // Jobs go into horizontal rows of two equal-weight cells; a new row starts at each even
        // index, and each cell is added to the last row.
        jobListLayout.removeAllViews();
        // With more than four jobs, only the first three are shown. The cells fill row 1 with jobs
        // 0 and 1 and row 2 with job 2. A "more" cell then takes the fourth slot in row 2.
        if (merchant.joblist.size() > 4) {
            for (int i = 0; i < 3; i++) {
                if (i % 2 == 0) {
                    LinearLayout rowLayout = new LinearLayout(this);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    jobListLayout.addView(rowLayout);
                }
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                View jobLayout = getLayoutInflater().inflate(R.layout.merchant_list_item_new_item, null);
                TextView jobTitle = (TextView) jobLayout.findViewById(R.id.tvRecruitPositionName);
                TextView price = (TextView) jobLayout.findViewById(R.id.tvPrice);
                RelativeLayout normalLayout = (RelativeLayout) jobLayout.findViewById(R.id.rlNormal);
                RelativeLayout moreLayout = (RelativeLayout) jobLayout.findViewById(R.id.rlMore);
                ImageView isJp = (ImageView) jobLayout.findViewById(R.id.ivJp);
                // The "is_jp" marker image is shown only when the job's is_jp field equals "1".
                if (TextUtils.equals(merchant.joblist.get(i).is_jp, "1")) {
                    isJp.setVisibility(View.VISIBLE);
                } else {
                    isJp.setVisibility(View.GONE);
                }
                normalLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.INVISIBLE);
                jobTitle.setText(merchant.joblist.get(i).job_title);
                price.setText(merchant.joblist.get(i).base_treatment_min + "~" + merchant.joblist.get(i).base_treatment_max);
                // The price shows the minimum and maximum pay joined by "~", e.g. "4000~6000", and
                // a DIN font is loaded from assets for each cell.
                price.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DIN-REGULAR.TTF"));
                jobLayout.setLayoutParams(params);
                ((LinearLayout) jobListLayout.getChildAt(jobListLayout.getChildCount() - 1)).addView(jobLayout);

                if (merchant.joblist.size() == i + 1) {
                    if (merchant.joblist.size() % 2 == 1) {
                        TextView textView1 = new TextView(this);
                        textView1.setLayoutParams(params);
                        textView1.setTag("more");
                        textView1.setVisibility(View.INVISIBLE);
                        ((LinearLayout) jobListLayout.getChildAt(jobListLayout.getChildCount() - 1)).addView(textView1);
                    }
                }
                // A final copy of the index is captured so each cell's click opens its own job.
                final int finalI1 = i;
                jobLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainActivity.this, JobDetailActivityNewFrist.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("jobId", merchant.joblist.get(finalI1).job_id);
                        bundle.putString("merchant_id", merchant.merchant_id);
                        bundle.putString("merchantTitle", merchant.merchant_title);
                        // Integer.valueOf throws NumberFormatException if position_id is not
                        // numeric, and the click then fails instead of opening the detail screen.
                        bundle.putInt("positionid", Integer.valueOf(merchant.joblist.get(finalI1).position_id));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            // The "more" cell uses the same layout with the normal content hidden and the "more"
            // content shown; it opens the merchant detail screen with the merchant's rating field
            // and id.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            View jobLayout = getLayoutInflater().inflate(R.layout.merchant_list_item_new_item, null);
            RelativeLayout normalLayout1 = (RelativeLayout) jobLayout.findViewById(R.id.rlNormal);
            RelativeLayout moreLayout1 = (RelativeLayout) jobLayout.findViewById(R.id.rlMore);
            normalLayout1.setVisibility(View.INVISIBLE);
            moreLayout1.setVisibility(View.VISIBLE);
            jobLayout.setLayoutParams(params);
            ((LinearLayout) jobListLayout.getChildAt(jobListLayout.getChildCount() - 1)).addView(jobLayout);
            jobLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, MerchantDetailActivityNew.class);
                    intent.putExtra("evaluate_point", merchant.xj);
                    intent.putExtra("merchant_id", merchant.merchant_id);
                    startActivity(intent);
                }
            });

        } else {
            // Four or fewer jobs are all shown in rows of two. An odd count gets an invisible
            // placeholder in the last row so the last job keeps half the width: 3 jobs give rows
            // [0,1] and [2, placeholder]. An empty list adds nothing.
            for (int i = 0; i < merchant.joblist.size(); i++) {
                if (i % 2 == 0) {
                    LinearLayout rowLayout = new LinearLayout(this);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    jobListLayout.addView(rowLayout);
                }
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                View jobLayout = getLayoutInflater().inflate(R.layout.merchant_list_item_new_item, null);
                TextView jobTitle = (TextView) jobLayout.findViewById(R.id.tvRecruitPositionName);
                TextView price = (TextView) jobLayout.findViewById(R.id.tvPrice);
                RelativeLayout normalLayout = (RelativeLayout) jobLayout.findViewById(R.id.rlNormal);
                RelativeLayout moreLayout = (RelativeLayout) jobLayout.findViewById(R.id.rlMore);
                ImageView isJp = (ImageView) jobLayout.findViewById(R.id.ivJp);
                if (TextUtils.equals(merchant.joblist.get(i).is_jp, "1")) {
                    isJp.setVisibility(View.VISIBLE);
                } else {
                    isJp.setVisibility(View.GONE);
                }
                normalLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.INVISIBLE);
                jobTitle.setText(merchant.joblist.get(i).job_title);
                price.setText(merchant.joblist.get(i).base_treatment_min + "~" + merchant.joblist.get(i).base_treatment_max);
                price.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/DIN-REGULAR.TTF"));
                jobLayout.setLayoutParams(params);
                ((LinearLayout) jobListLayout.getChildAt(jobListLayout.getChildCount() - 1)).addView(jobLayout);

                if (merchant.joblist.size() == i + 1) {
                    if (merchant.joblist.size() % 2 == 1) {
                        TextView textView1 = new TextView(this);
                        textView1.setLayoutParams(params);
                        textView1.setTag("more");
                        textView1.setVisibility(View.INVISIBLE);
                        ((LinearLayout) jobListLayout.getChildAt(jobListLayout.getChildCount() - 1)).addView(textView1);
                    }
                }
                final int finalI = i;
                jobLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainActivity.this, JobDetailActivityNewFrist.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("jobId", merchant.joblist.get(finalI).job_id);
                        bundle.putString("merchant_id", merchant.merchant_id);
                        bundle.putString("merchantTitle", merchant.merchant_title);
                        bundle.putInt("positionid", Integer.valueOf(merchant.joblist.get(finalI).position_id));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
        }


        // Photos are shown when the list is non-empty; otherwise a prompt text about choosing
        // photos takes their place.
        if (merchant != null && merchant.photoslist != null && merchant.photoslist.size() > 0) {
            photosLayout.setVisibility(View.VISIBLE);
            showMerchantPhotos(merchant);
            selectLifePicText.setVisibility(View.GONE);
        } else {
            selectLifePicText.setVisibility(View.VISIBLE);
            photosLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lays out photos in rows of three square cells, each a quarter of the screen width with 5 dp
     * side and 2 dp top and bottom margins. Invisible placeholders fill the last row so every row
     * has three equal cells.
     */
    private void showMerchantPhotos(MerchantListDetailItem merchant) {
        photosLayout.removeAllViews();

        for (int i = 0; i < merchant.photoslist.size(); i++) {
            // A new row starts at each index divisible by three; each image is added to the last
            // row.
            if (i % 3 == 0) {
                LinearLayout rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                photosLayout.addView(rowLayout);
            }

            ImageView imageView = new ImageView(this);
            // Integer division: on a 1080 px wide screen each cell is 270 px square.
            int width = Utility.getScreenWidth(this) / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
            params.rightMargin = Utility.dip2px(this, 5);
            params.leftMargin = Utility.dip2px(this, 5);
            params.topMargin = Utility.dip2px(this, 2);
            params.bottomMargin = Utility.dip2px(this, 2);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            imageLoader.displayImage(merchant.photoslist.get(i).url, imageView, imageOptions);
            ((LinearLayout) photosLayout.getChildAt(photosLayout.getChildCount() - 1)).addView(imageView);
            // After the last photo, a remainder of 1 adds two placeholders and a remainder of 2
            // adds one. Example: 4 photos give [0,1,2] and [3,p,p]; 5 give [3,4,p].
            if (merchant.photoslist.size() == i + 1) {
                if (merchant.photoslist.size() % 3 == 1) {
                    TextView textView1 = new TextView(this);
                    textView1.setLayoutParams(params);
                    textView1.setTag("more");
                    textView1.setVisibility(View.INVISIBLE);
                    TextView textView2 = new TextView(this);
                    textView2.setLayoutParams(params);
                    textView2.setTag("more");
                    textView2.setVisibility(View.INVISIBLE);
                    ((LinearLayout) photosLayout.getChildAt(photosLayout.getChildCount() - 1)).addView(textView1);
                    ((LinearLayout) photosLayout.getChildAt(photosLayout.getChildCount() - 1)).addView(textView2);
                }
                if (merchant.photoslist.size() % 3 == 2) {
                    TextView textView1 = new TextView(this);
                    textView1.setLayoutParams(params);
                    textView1.setTag("more");
                    textView1.setVisibility(View.INVISIBLE);
                    ((LinearLayout) photosLayout.getChildAt(photosLayout.getChildCount() - 1)).addView(textView1);
                }
            }
        }
    }

    /**
     * Safe to call when the popup is already closed; it dismisses only a showing popup.
     */
    private void dismissMerchantPopup() {
        if (merchantPopup.isShowing()) {
            merchantPopup.dismiss();

        }
    }

    /**
     * Shows the lucky-money popup for the event's merchant; the popup views are built in onCreate.
     */
    @Subscribe
    public void onEventMainThread(LuckyMoneyEvent event) {
        showLuckyMoney(event);

    }

    /**
     * Builds the full-screen lucky-money popup once. The image is centred at three quarters of the
     * screen width with a 950:750 height ratio. Tapping the background or the close icon dismisses
     * the popup.
     */
    private void initLuckyMoneyPopup() {
        luckyMoneyView = getLayoutInflater().inflate(R.layout.lucky_money_popup, null);
        luckyMoneyPopup = new PopupWindow(luckyMoneyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        luckyMoneyPopup.setBackgroundDrawable(dw);

        RelativeLayout mainLayout = (RelativeLayout) luckyMoneyView.findViewById(R.id.rlMain);
        luckyMoneyPhoto = (ImageView) luckyMoneyView.findViewById(R.id.ivPhoto);
        // Example: a 1080 px wide screen gives a width of 810 and a height of 810 * 950 / 750 =
        // 1026 with integer division.
        int screenWidth = (int) ((ScreenInfo.getScreenInfo(this).widthPixels) * 3.0 / 4.0);
        int screenHeight = screenWidth * 950 / 750;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        luckyMoneyPhoto.setLayoutParams(params);
        ImageView closeView = (ImageView) luckyMoneyView.findViewById(R.id.ivClose);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissLuckyMoneyPopup();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissLuckyMoneyPopup();
            }
        });

    }

    /**
     * The image's click listener is replaced on each call, so the card leads to chat with the
     * merchant from the latest event: peer id "dz" plus dzId and an empty error. The popup is then
     * closed.
     */
    private void showLuckyMoney(final LuckyMoneyEvent event) {
        luckyMoneyPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入聊天
                Intent intent = new Intent(MainActivity.this, ChatActivity.class);
                intent.putExtra("userId", "dz" + event.dzId);
                intent.putExtra("nickName", event.true_name);
                intent.putExtra("error", "");
                startActivity(intent);
                dismissLuckyMoneyPopup();
            }
        });
        luckyMoneyPopup.showAtLocation(aboveLayout, Gravity.BOTTOM, 0, 0);
        luckyMoneyPopup.setOutsideTouchable(false);
    }

    private void dismissLuckyMoneyPopup() {
        if (luckyMoneyPopup.isShowing()) {
            luckyMoneyPopup.dismiss();

        }
    }

    /**
     * Chat SDK callbacks can arrive off the main thread, so the refresh is posted to the UI
     * thread. The conversation list refreshes only when its tab is the current fragment.
     */
    private void refreshUnreadOnUi() {
        runOnUiThread(new Runnable() {
            public void run() {
                updateUnreadLabel();
                if (currentFragment instanceof MyConversationFragment) {
                    if (conversationFragment != null) {
                        conversationFragment.refresh();
                    }
                }
            }
        });
    }

    private void unregisterContactReceiver() {
        // onCreate may have returned before the receiver was registered
        if (localBroadcastManager != null && contactReceiver != null) {
            localBroadcastManager.unregisterReceiver(contactReceiver);
        }
    }

    /**
     * Receives the two local-broadcast actions for contact and group changes, and refreshes the
     * conversation list when that tab is current. unregisterContactReceiver releases this receiver
     * in onDestroy.
     */
    private void registerContactReceiver() {
        // 动态注册local broadcast，接收联系人、群组变化
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_contact_changed");
        filter.addAction("action_group_changed");
        contactReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateUnreadLabel();
                updateUnreadAddressLable();
                if (currentFragment instanceof MyConversationFragment) {
                    if (conversationFragment != null) {
                        conversationFragment.refresh();
                    }
                }
            }
        };
        localBroadcastManager.registerReceiver(contactReceiver, filter);
    }

    /**
     * Shows the badge when the event's count is above zero and hides it for zero or a negative
     * value; the count is kept in unreadDyMessageCount.
     */
    @Subscribe
    public void onEventMainThread(UnReadDYMessageEvent event) {
        unreadDyMessageCount = event.dyMessageCount;
        if (unreadDyMessageCount > 0) {
            dyMessageCountText.setVisibility(View.VISIBLE);
        } else {
            dyMessageCountText.setVisibility(View.GONE);
        }
    }

    public void updateUnreadLabel() {
    }

    public void updateUnreadAddressLable() {
    }

    /**
     * 获取未读申请与通知消息
     */
    public int getUnreadAddressCountTotal() {
        int unreadAddressCountTotal = 0;
        // The count comes straight from the invite-message table through the DAO built in
        // onCreate.
        unreadAddressCountTotal = inviteMessageDao.getUnreadMessagesCount();
        return unreadAddressCountTotal;
    }

    /**
     * 获取未读消息数
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            // Only ChatRoom conversations are summed; other conversation types stay in the total.
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom)
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
        }
        return unreadMsgCountTotal - chatroomUnreadMsgCount;
    }

    /**
     * Contact callbacks from the chat SDK; only deletion is acted on. Work is posted to the UI
     * thread because it shows a toast and finishes an activity.
     */
    public class MyContactListener implements EMContactListener {
        @Override
        public void onContactAdded(String username) {
        }

        @Override
        public void onContactDeleted(final String username) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // If the open chat screen is talking to the deleted contact, a toast with that
                    // user name and the removed-contact text is shown, and the chat screen is
                    // closed. The null checks cover the case where no chat screen exists or it has
                    // no peer.
                    if (ChatActivity.activityInstance != null && ChatActivity.activityInstance.toChatUsername != null &&
                            username.equals(ChatActivity.activityInstance.toChatUsername)) {
                        String removedText = getResources().getString(R.string.have_you_removed);
                        Toast.makeText(MainActivity.this, ChatActivity.activityInstance.getToChatUsername() + removedText, Toast.LENGTH_SHORT)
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


    /**
     * The base activity inflates this layout, which holds fragmentRoot, the five bottom items and
     * the badge used above.
     */
    @Override
    public int setBaseView() {
        return R.layout.activity_main;
    }

    @Override
    public Observable<JobResponse> doRequest() {
        return null;
    }

    @Override
    public void showData(Object data) {

    }


}
