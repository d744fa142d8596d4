package dy;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dy.activity.ChangeActerActivity;
import dy.activity.SplashActivity;
import dy.activity.register.BaseInfoActivity;
import dy.api.RequestManager;
import dy.bean.HelpFirstItem;
import dy.dz.BindMobileActivity;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.DzMainActivity;
import dy.dz.DzRegisterActivityNew;
import dy.dz.FinishInfoActivity;
import dy.dz.SetUPUserPasswordActivity;
import dy.event.DownloadNotificationService;
import dy.job.AboutUsActivity;
import dy.job.FeedBackActivity;
import dy.job.HelpActivity;
import dy.job.InputPersonalInitActivity;
import dy.job.MainActivity;
import dy.job.SettingActivity;
import dy.job.UrlFragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start and account. */
public class StartAndAccountTest extends AppTest {

    @Before
    public void startFresh() throws Exception {
        freshToasts();
        Shadows.shadowOf(app).clearNextStartedActivities();
    }

    private Intent launch() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The launcher shows the splash, registers the device and, with no one logged in, opens the log-in. */
    @Test
    public void launchRegistersTheDeviceAndOpensLogIn() {
        SplashActivity splash = start(SplashActivity.class, launch());
        assertTrue(texts(splash), texts(splash).contains("秒后关闭"));
        Intent next = waitForStarted();
        assertEquals(DzCheckCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        waitFor("the device id from getDIDV2", () -> !prefs().getString("did", "").isEmpty());
    }

    /** With no start ad on the server, the next launch still counts down and opens the log-in. */
    @Test
    public void launchWithoutAStartAdOpensLogIn() {
        com.google.gson.JsonArray ads = serverTable("ads");
        com.google.gson.JsonArray kept = ads.deepCopy();
        while (ads.size() > 0) {
            ads.remove(0);
        }
        try {
            start(SplashActivity.class, launch());
            waitFor("the empty ad answer kept", () -> dy.util.ACache.get(app).getAsObject("splash_resp") != null);
            Shadows.shadowOf(app).clearNextStartedActivities();
            SplashActivity splash = start(SplashActivity.class, launch());
            assertTrue(texts(splash), texts(splash).contains("秒后关闭"));
            assertEquals(DzCheckCodeLoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        } finally {
            ads.addAll(kept);
        }
    }

    /** A screen that loads data from the main thread leaves the main thread's priority as it was. */
    @Test
    public void loadingDataKeepsTheMainThreadsPriority() {
        start(SplashActivity.class, launch());
        waitFor("the device id from getDIDV2", () -> !prefs().getString("did", "").isEmpty());
        assertEquals(android.os.Process.THREAD_PRIORITY_DEFAULT,
                android.os.Process.getThreadPriority(android.os.Process.myTid()));
    }

    /** A logged-in user is routed by the stored flags. */
    @Test
    public void launchRoutesByTheStoredFlags() {
        assertEquals(ChangeActerActivity.class.getName(), routeWith("1001", "", false, false, false, false));
        assertEquals(MainActivity.class.getName(), routeWith("1001", "", true, false, false, true));
        assertEquals(DzMainActivity.class.getName(), routeWith("1002", "2001", true, true, true, false));
        // the server says the seeker's account has no store yet
        assertEquals(FinishInfoActivity.class.getName(), routeWith("1001", "", true, true, true, false));
        // a seeker without a resume on the server starts the resume wizard
        assertEquals(BaseInfoActivity.class.getName(), routeWith("1003", "", true, false, false, true));
    }

    private String routeWith(String user, String company, boolean hasIdentity, boolean isDz, boolean hasMerchant,
            boolean hasResume) {
        prefs().edit().clear().putBoolean("is_login", true).putString("uid", user).putString("userId", user)
                .putString("companyid", company).putBoolean("has_identity", hasIdentity).putBoolean("is_dz", isDz)
                .putBoolean("hasMerchant", hasMerchant).putBoolean("hasResume", hasResume).commit();
        Shadows.shadowOf(app).clearNextStartedActivities();
        start(SplashActivity.class, launch());
        return waitForStarted().getComponent().getClassName();
    }

    /** With no user id stored yet, a tab tapped before the server's id has come opens, and stays when it comes. */
    @Test
    public void tabTappedBeforeTheUserIdStaysShown() {
        java.util.concurrent.CountDownLatch slowNetwork = new java.util.concurrent.CountDownLatch(1);
        for (int i = 0; i < 4; i++) {
            dy.util.MyExecutorService.getExecutorService().execute(() -> {
                try {
                    slowNetwork.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        MainActivity main = start(MainActivity.class);
        click(main, R.id.bottomItemCurrentBg5);
        slowNetwork.countDown();
        waitFor("the user id", () -> !prefs().getString("uid", "").isEmpty());
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("dyfive").isVisible());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("dyone"));
    }

    /** A newer version on the server is offered in the settings and downloaded with progress. */
    @Test
    public void newerVersionIsOfferedAndDownloadedWithProgress() {
        PackageInfo installed = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName());
        installed.versionName = "0.9";
        SettingActivity settings = start(SettingActivity.class);
        waitFor("the update check", () -> text(settings, R.id.tvVersion).equals("发现新版本v1.0"));
        click(settings, R.id.rlCheckVersion);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer), texts(offer).contains("更新通知"));
        offer.findViewById(R.id.btnConfirm).performClick();
        idle();
        // on mobile data the app asks first
        Dialog mobile = ShadowDialog.getLatestDialog();
        assertTrue(texts(mobile), texts(mobile).contains("继续下载将消耗流量"));
        // the notification service, up as the host starts it
        ServiceController<DownloadNotificationService> service = Robolectric.buildService(
                DownloadNotificationService.class, new Intent(app, DownloadNotificationService.class));
        service.create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        mobile.findViewById(R.id.btnConfirm).performClick();
        assertEquals(DownloadNotificationService.class.getName(),
                Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        waitFor("the finished download's notification", () -> {
            Notification n = Shadows.shadowOf(nm).getNotification(0);
            return n != null && "下载成功".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the progress dialog to close", () -> !progress.isShowing());
        assertTrue(texts(progress), texts(progress).matches("(?s).*\\d+%.*"));
        service.destroy();
    }

    /** The same version as the server's says it is current. */
    @Test
    public void sameVersionSaysItIsCurrent() {
        SettingActivity settings = start(SettingActivity.class);
        waitFor("the update check", () -> text(settings, R.id.tvVersion).equals("当前已是最新版v1.0"));
        click(settings, R.id.rlCheckVersion);
        assertEquals("当前已是最新版", ShadowToast.getTextOfLatestToast());
    }

    /** With no version on the server the settings open, and the check asks to try again. */
    @Test
    public void settingsOpenWithoutAVersionOnTheServer() throws Exception {
        com.google.gson.JsonArray versions = serverTable("versions");
        com.google.gson.JsonArray kept = versions.deepCopy();
        while (versions.size() > 0) {
            versions.remove(0);
        }
        try {
            SettingActivity settings = start(SettingActivity.class);
            finishRequests();
            click(settings, R.id.rlCheckVersion);
            assertEquals("您的网络不给力，请检查后重试", ShadowToast.getTextOfLatestToast());
        } finally {
            versions.addAll(kept);
        }
    }

    /** Phone and password log in; a seeker who chose that side opens the seeker home. */
    @Test
    public void logInWithPasswordOpensTheSeekerHome() {
        prefs().edit().clear().putBoolean("has_identity", true).putBoolean("is_dz", false).commit();
        assertEquals(MainActivity.class.getName(), logIn(SEEKER_PHONE, PASSWORD));
        assertTrue(prefs().getBoolean("is_login", false));
        assertEquals("1001", prefs().getString("userId", ""));
        assertTrue(prefs().getBoolean("hasResume", false));
    }

    /** The other sides of the role routing, the server's refusal and the app's prompts. */
    @Test
    public void logInRoutesByRoleAndShowsRefusals() throws Exception {
        prefs().edit().clear().commit();
        assertEquals(ChangeActerActivity.class.getName(), logIn(SEEKER_PHONE, PASSWORD));
        prefs().edit().putBoolean("has_identity", true).putBoolean("is_dz", true).commit();
        assertEquals(DzMainActivity.class.getName(), logIn(EMPLOYER_PHONE, PASSWORD));
        assertEquals(FinishInfoActivity.class.getName(), logIn(SEEKER_PHONE, PASSWORD));
        prefs().edit().putBoolean("is_dz", false).commit();
        assertEquals(InputPersonalInitActivity.class.getName(), logIn(NEW_PHONE, PASSWORD));
        Shadows.shadowOf(app).clearNextStartedActivities();

        DzCheckCodeLoginActivity login = start(DzCheckCodeLoginActivity.class);
        type(login, R.id.etAcount, SEEKER_PHONE);
        type(login, R.id.etPassword, "wrong1");
        click(login, R.id.tvLogin);
        assertEquals("手机号或密码错误", waitForToast());
        freshToasts();
        type(login, R.id.etPassword, "");
        click(login, R.id.tvLogin);
        assertEquals("输入密码", ShadowToast.getTextOfLatestToast());
        freshToasts();
        type(login, R.id.etAcount, "");
        type(login, R.id.etPassword, PASSWORD);
        click(login, R.id.tvLogin);
        assertEquals("输入手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(app).peekNextStartedActivity());
    }

    /**
     * Without the phone permission (or on a newer OS) the phone's device id can't be read: the password log-in still
     * opens the employer home.
     */
    @Test
    public void logInWithoutThePhonePermission() throws Exception {
        prefs().edit().clear().putBoolean("has_identity", true).putBoolean("is_dz", true).commit();
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertEquals(DzMainActivity.class.getName(), logIn(EMPLOYER_PHONE, PASSWORD));
        assertFalse(startNext(DzMainActivity.class).isFinishing());
    }

    /** QQ/WeChat can't authorise on the stand-in, so the log-in stays; binding a phone by SMS code logs in, also where the device id can't be read. */
    @Test
    public void thirdPartySignInStaysAndBindingAPhoneLogsIn() throws Exception {
        prefs().edit().clear().commit();
        DzCheckCodeLoginActivity login = start(DzCheckCodeLoginActivity.class);
        click(login, R.id.rlQQ);
        click(login, R.id.rlWeChat);
        assertNull(Shadows.shadowOf(app).peekNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        // the screen the third-party log-in opens for an account with no phone yet ("需要手机号"), here on a phone
        // whose device id can't be read
        Shadows.shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Intent bindIntent = new Intent(app, BindMobileActivity.class).putExtra("token", "qq-token")
                .putExtra("appkey", "qq-7001").putExtra("user_name", "QQ小李").putExtra("type", "1")
                .putExtra("user_gender", "男");
        BindMobileActivity bind = start(BindMobileActivity.class, bindIntent);
        assertTrue(texts(bind), texts(bind).contains("绑定手机号") && texts(bind).contains("QQ小李"));
        String phone = "13900000401";
        type(bind, R.id.etUserPhone, phone);
        String code = newSms(phone, () -> click(bind, R.id.btnGetCode));
        assertEquals("验证码已发送，请等待", waitForToast());
        type(bind, R.id.etCode, code);
        click(bind, R.id.btnVerify);
        assertEquals(MainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_login", false));
    }

    /** Binding refuses empty fields and a wrong code. */
    @Test
    public void bindingRefusesEmptyFieldsAndAWrongCode() throws Exception {
        BindMobileActivity bind = start(BindMobileActivity.class,
                new Intent(app, BindMobileActivity.class).putExtra("appkey", "wx-7002").putExtra("type", "2"));
        click(bind, R.id.btnVerify);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        freshToasts();
        String phone = "13900000402";
        type(bind, R.id.etUserPhone, phone);
        click(bind, R.id.btnVerify);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        freshToasts();
        String code = newSms(phone, () -> click(bind, R.id.btnGetCode));
        assertEquals("验证码已发送，请等待", waitForToast());
        freshToasts();
        type(bind, R.id.etCode, wrong(code));
        click(bind, R.id.btnVerify);
        assertEquals("验证码错误", waitForToast());
        assertNull(Shadows.shadowOf(app).peekNextStartedActivity());
    }

    /** Register from the log-in with the SMS code; the new account goes on to choose its side. */
    @Test
    public void registerWithAnSmsCodeOpensTheRoleChoice() throws Exception {
        prefs().edit().clear().commit();
        DzCheckCodeLoginActivity login = start(DzCheckCodeLoginActivity.class);
        type(login, R.id.etAcount, "13900000501");
        click(login, R.id.tvRegister);
        DzRegisterActivityNew register = (DzRegisterActivityNew) startNext();
        assertEquals(ChangeActerActivity.class.getName(), register(register, "13900000501", "abc123"));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("is_login", false));
        assertFalse(prefs().getBoolean("has_identity", true));
        assertFalse(prefs().getString("userId", "").isEmpty());
    }

    /** Gets a code on the register screen, types it and the password, and registers; returns the next screen. */
    private String register(DzRegisterActivityNew register, String phone, String password) throws Exception {
        String code = newSms(phone, () -> click(register, R.id.btnGetCode));
        type(register, R.id.etCode, code);
        type(register, R.id.etPassword, password);
        click(register, R.id.tvRegister);
        return waitForStarted().getComponent().getClassName();
    }

    /** A registered phone is named at once, a short password and a wrong code are refused. */
    @Test
    public void registerRefusesARegisteredPhoneAShortPasswordAndAWrongCode() throws Exception {
        DzRegisterActivityNew register = start(DzRegisterActivityNew.class);
        type(register, R.id.etAcount, SEEKER_PHONE);
        assertEquals("该手机号已注册，请直接登录", waitForToast());
        freshToasts();
        String phone = "13900000502";
        type(register, R.id.etAcount, phone);
        String code = newSms(phone, () -> click(register, R.id.btnGetCode));
        type(register, R.id.etCode, code);
        type(register, R.id.etPassword, "abc");
        click(register, R.id.tvRegister);
        assertEquals("密码最少设置6位", ShadowToast.getTextOfLatestToast());
        freshToasts();
        type(register, R.id.etCode, wrong(code));
        type(register, R.id.etPassword, "abc123");
        click(register, R.id.tvRegister);
        assertEquals("验证码错误", waitForToast());
        assertNull(Shadows.shadowOf(app).peekNextStartedActivity());
    }

    /** Forgot password from the log-in: the SMS code sets a new password, which then logs in. */
    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        String phone = "13900000601";
        register(start(DzRegisterActivityNew.class,
                new Intent(app, DzRegisterActivityNew.class).putExtra("phone", phone)), phone, "abc123");
        prefs().edit().clear().commit();
        startFresh();
        DzCheckCodeLoginActivity login = start(DzCheckCodeLoginActivity.class);
        click(login, R.id.tvFindBackPassword);
        SetUPUserPasswordActivity reset = (SetUPUserPasswordActivity) startNext();
        assertTrue(texts(reset), texts(reset).contains("找回密码"));
        type(reset, R.id.etUserPhone, phone);
        type(reset, R.id.etUserPassword, "new456");
        String code = newSms(phone, () -> click(reset, R.id.btnGetCode));
        assertEquals("验证码已发送，请等待", waitForToast());
        freshToasts();
        type(reset, R.id.etCode, code);
        click(reset, R.id.tvVerify);
        assertEquals("找回密码成功", waitForToast());
        assertTrue(reset.isFinishing());
        assertEquals(ChangeActerActivity.class.getName(), logIn(phone, "new456"));
    }

    /** An unknown phone gets no code, a wrong code is refused; logged in, the screen changes the password. */
    @Test
    public void passwordResetRefusesUnknownPhonesAndWrongCodes() throws Exception {
        signInAsSeeker();
        click(start(SettingActivity.class), R.id.rlChangePassword);
        SetUPUserPasswordActivity change = (SetUPUserPasswordActivity) startNext();
        assertTrue(texts(change), texts(change).contains("修改密码"));
        type(change, R.id.etUserPhone, "13900000699");
        type(change, R.id.etUserPassword, "new456");
        click(change, R.id.btnGetCode);
        assertEquals("该手机号未注册", waitForToast());
        freshToasts();
        type(change, R.id.etUserPhone, NEW_PHONE);
        String code = newSms(NEW_PHONE, () -> click(change, R.id.btnGetCode));
        assertEquals("验证码已发送，请等待", waitForToast());
        freshToasts();
        type(change, R.id.etCode, wrong(code));
        click(change, R.id.tvVerify);
        assertEquals("验证码错误", waitForToast());
        assertFalse(change.isFinishing());
    }

    /** A seeker chooses the seeker side, and switches to the employer side from the My tab. */
    @Test
    public void chooseTheSeekerSideThenSwitchFromTheMyTab() {
        signInAsSeeker();
        prefs().edit().putBoolean("has_identity", false).commit();
        ChangeActerActivity choose = start(ChangeActerActivity.class);
        click(choose, R.id.rlFindJob);
        MainActivity main = (MainActivity) startNext();
        click(main, R.id.bottomItemCurrentBg5);
        // no blank band of the older home's tab words between 头像 and 分享
        assertEquals(main.findViewById(R.id.rlUserLogoTemp).getBottom(), main.findViewById(R.id.rl_Share).getTop());
        assertEquals(main.findViewById(R.id.rlUserLogoTemp), main.findViewById(R.id.ivUserLogo).getParent()); // the avatar in 头像's row
        Shadows.shadowOf(app).clearNextStartedActivities();
        click(main, R.id.llChangeActor);
        assertEquals(ChangeActerActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertFalse(prefs().getBoolean("has_identity", true));
        ChangeActerActivity again = (ChangeActerActivity) startNext();
        click(again, R.id.rlDz);
        // this account has no store yet: the employer side starts with its details
        assertEquals(FinishInfoActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertTrue(prefs().getBoolean("is_dz", false));
    }

    /** The role screen's look-up goes through the app's Retrofit client, whose request registry forgets each id once answered. */
    @Test
    public void answeredRequestLeavesNoPendingId() {
        signInAsSeeker();
        prefs().edit().putBoolean("hasResume", false).commit();
        List<?> before = pendingRequestIds();
        start(ChangeActerActivity.class);
        waitFor("the complete resume looked up and its id forgotten", () -> prefs().getBoolean("hasResume", false)
                && before.containsAll(pendingRequestIds()));
    }

    /** An employer with a store opens the employer home; log-out from the role screen and the settings. */
    @Test
    public void employerSideOpensItsHomeAndLogOutReturnsToLogIn() {
        signInAsEmployer();
        prefs().edit().putBoolean("has_identity", false).commit();
        ChangeActerActivity choose = start(ChangeActerActivity.class);
        click(choose, R.id.rlDz);
        assertEquals(DzMainActivity.class.getName(), waitForStarted().getComponent().getClassName());
        click(choose, R.id.tvLogout);
        assertEquals(DzCheckCodeLoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertFalse(prefs().getBoolean("is_login", true));
        // logged out, choosing a side asks to log in
        Shadows.shadowOf(app).clearNextStartedActivities();
        click(start(ChangeActerActivity.class), R.id.rlFindJob);
        assertEquals(DzCheckCodeLoginActivity.class.getName(), waitForStarted().getComponent().getClassName());

        signInAsEmployer();
        Shadows.shadowOf(app).clearNextStartedActivities();
        click(start(SettingActivity.class), R.id.btnLogout);
        assertEquals(DzCheckCodeLoginActivity.class.getName(), waitForStarted().getComponent().getClassName());
        assertFalse(prefs().getBoolean("is_login", true));
        assertEquals("", prefs().getString("companyid", "x"));
    }

    /** Settings: work status, clear cache, share. */
    @Test
    public void settingsSetWorkStatusClearCacheAndShare() throws Exception {
        signInAsSeeker();
        SettingActivity settings = start(SettingActivity.class);
        assertTrue("退出登录 after the rows", settings.findViewById(R.id.btnLogout).getTop() >= settings.findViewById(R.id.rlShare).getBottom());
        click(settings, R.id.rlIsWork);
        ListView states = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvAllCategory);
        View lookingForWork = states.getAdapter().getView(0, null, states);
        assertEquals("我在找工作", ((TextView) lookingForWork.findViewById(R.id.tvMainItemName)).getText().toString());
        lookingForWork.performClick();
        assertEquals("操作成功", waitForToast());
        assertEquals("我在找工作", text(settings, R.id.tvWorkMode));
        assertBeside("工作状态", settings.findViewById(R.id.tvWorkMode));
        assertTrue(serverText("users"), serverText("users").contains("\"user_id\":\"1001\"")
                && serverText("users").matches("(?s).*\"user_id\":\"1001\"[^}]*\"work_mode\":\"0\".*"));

        freshToasts();
        click(settings, R.id.rlClearCache);
        assertEquals("清空成功!", waitForToast());
        assertEquals("已清空缓存", text(settings, R.id.tvCacheSize));
        assertBeside("清空缓存", settings.findViewById(R.id.tvCacheSize));

        waitFor("the share text", () -> {
            click(settings, R.id.rlShare);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.bottomItemCurrentBg4) != null;
        });
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.bottomItemCurrentBg4).performClick();
        idle();
        assertFalse(share.isShowing());
    }

    /** About us links, the FAQ list, and feedback that reaches the server. */
    @Test
    public void aboutUsFaqAndFeedbackReachTheServer() throws Exception {
        signInAsSeeker();
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.rlAboutUs);
        AboutUsActivity about = (AboutUsActivity) startNext();
        assertTrue(texts(about), texts(about).contains("关于我们") && texts(about).contains("v1.0"));
        click(about, R.id.rlSimpleDes);
        Intent page = waitForStarted();
        assertEquals(UrlFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("产品简介", page.getStringExtra("title"));
        Shadows.shadowOf(app).clearNextStartedActivities();

        HelpActivity help = start(HelpActivity.class);
        ListView questions = (ListView) help.findViewById(R.id.lvHelp);
        waitFor("the questions", () -> questions.getAdapter() != null);
        assertEquals(2, questions.getAdapter().getCount());
        assertEquals("如何找到附近的工作？", ((HelpFirstItem) questions.getAdapter().getItem(0)).title);

        click(settings, R.id.rlSeggestionFeedback);
        FeedBackActivity feedback = (FeedBackActivity) startNext();
        click(feedback, R.id.btn_back);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        freshToasts();
        String words = "希望增加夜班岗位 " + System.nanoTime();
        type(feedback, R.id.etFeedInfo, words);
        click(feedback, R.id.btn_back);
        assertEquals("感谢您的反馈", waitForToast());
        assertTrue(feedback.isFinishing());
        waitFor("the feedback on the server", () -> serverText("feedback").contains(words));
    }

    // ---- helpers of this class

    /** Runs the request for a code and returns the new code the server's outbox holds for the phone. */
    private String newSms(String phone, Runnable request) throws InterruptedException {
        String before = lastSms(phone);
        request.run();
        String[] code = new String[1];
        waitFor("an SMS to " + phone, () -> !Objects.equals(code[0] = lastSms(phone), before) && code[0] != null);
        finishRequests(); // the app's answer to the send (its toast) comes before the test goes on
        return code[0];
    }

    /** The ids that dy.api.RequestManager still holds as in flight. */
    private static List<?> pendingRequestIds() {
        try {
            Field ids = RequestManager.class.getDeclaredField("requestIds");
            ids.setAccessible(true);
            synchronized (RequestManager.getInstance()) {
                return new ArrayList<>((List<?>) ids.get(RequestManager.getInstance()));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String lastSms(String phone) {
        try {
            return smsCode(phone);
        } catch (Exception | AssertionError e) {
            return null;
        }
    }
}
