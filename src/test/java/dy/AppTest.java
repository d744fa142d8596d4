package dy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import dy.util.MentionUtil;
import dy.util.MyExecutorService;
import stubserver.BackendServer;

import static org.junit.Assert.fail;

/**
 * What the job tests share: the backend stand-in, starting screens as the host does, waiting for the app's network
 * threads, reading what the user sees, and the seeded accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected static final String SEEKER_PHONE = "13800000001";
    protected static final String EMPLOYER_PHONE = "13800000002";
    protected static final String NEW_PHONE = "13800000003";
    protected static final String PASSWORD = "123456";

    protected Application app;

    @Before
    public void startServer() throws Exception {
        BackendServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // a new start of the app: no toast of the last test still blocks MentionUtil's next one
        Field showing = MentionUtil.class.getDeclaredField("isShowing");
        showing.setAccessible(true);
        showing.setBoolean(null, false);
        // the app's CrashHandler ends the process 3 s after any uncaught exception, which would end the whole test
        // run without a word: here such an exception is only printed, and the test that caused it fails on its own
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("uncaught exception in thread " + thread.getName());
            e.printStackTrace();
        });
    }

    /** Lets the requests a test started finish, so that their answers don't reach the next test's screens. */
    @After
    public void finishRequests() throws InterruptedException {
        if (MyExecutorService._pool instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) MyExecutorService._pool;
            long end = System.currentTimeMillis() + 10000;
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }
        idle();
    }

    /** The app's preferences, where SharedPreferenceUtil keeps the log-in state. */
    protected SharedPreferences prefs() {
        return app.getSharedPreferences("sharedpreference_id", 0);
    }

    /** The state that a seeker's log-in and role choice leave (DzCheckCodeLoginActivity, ChangeActerActivity). */
    protected void signInAsSeeker() {
        prefs().edit().putBoolean("is_login", true).putBoolean("has_identity", true).putBoolean("is_dz", false)
                .putBoolean("hasResume", true).putString("uid", "1001").putString("userId", "1001")
                .putString("dz_uid", "1001").putString("companyid", "").putString("checkcode", "9")
                .putString("phone", SEEKER_PHONE).putString("user_name", "张小明").commit();
    }

    /** The state that an employer's log-in and role choice leave. */
    protected void signInAsEmployer() {
        prefs().edit().putBoolean("is_login", true).putBoolean("has_identity", true).putBoolean("is_dz", true)
                .putBoolean("hasMerchant", true).putString("uid", "1002").putString("userId", "1002")
                .putString("dz_uid", "1002").putString("companyid", "2001").putString("checkcode", "9")
                .putString("phone", EMPLOYER_PHONE).putString("user_name", "王店长").commit();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        idle();
        return controller.get();
    }

    /** Starts the screen that the app asked for last, as the host would. */
    protected Activity startNext() {
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        if (next == null) {
            fail("no screen was started");
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return start(cls, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what the main looper holds, including what is due within 100 ms. */
    protected void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Lets the app's background threads (network) work, and the main looper deliver, until the condition holds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the app starts another screen, and returns its intent (without starting it). */
    protected Intent waitForStarted() {
        Intent[] started = new Intent[1];
        waitFor("a started screen", () -> (started[0] = Shadows.shadowOf(app).peekNextStartedActivity()) != null);
        return started[0];
    }

    protected String waitForToast() {
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        if (v == null) {
            fail("no view " + screen.getResources().getResourceEntryName(id));
        }
        v.performClick();
        idle();
    }

    protected void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        idle();
    }

    /** Every visible text of the screen, one per line. */
    protected static String texts(Activity screen) {
        StringBuilder sb = new StringBuilder();
        collect(screen.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The newest SMS code that the stand-in server "sent" to the phone (its outbox). */
    protected static String smsCode(String phone) throws Exception {
        File outbox = new File(System.getProperty("stubserver.dir", "target/stubserver"), "outbox.log");
        String code = null;
        if (outbox.isFile()) {
            List<String> lines = Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                String[] f = line.split(" ");
                if (f.length == 3 && f[1].equals(phone)) {
                    code = f[2];
                }
            }
        }
        if (code == null) {
            fail("no SMS to " + phone + " in the outbox");
        }
        return code;
    }
}
