/*
 * Base class of the app's Robolectric tests on a 360×640 dp xhdpi screen. Before each test it
 * makes sure BackendServer runs, resets toasts and MentionUtil's pause and swaps the
 * uncaught-exception handler; after each it waits for MyExecutorService's pool to drain. In
 * between, tests start screens (start, startNext, returnTo), act through tap, type and tapRow, and
 * poll with waitFor, which alternates running the main looper with short sleeps so network threads
 * can answer. Sign-in helpers write the log-in state into preferences, and api, postForm and
 * serverTable reach the server directly.
 */
package dy;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.zenroro.xiaomei.R;

import dy.dz.DzCheckCodeLoginActivity;
import dy.util.MentionUtil;
import dy.util.MyExecutorService;
import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * What the job tests share: the backend stand-in, starting screens as the host does, waiting for the app's network
 * threads, reading what the user sees, and the seeded accounts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /**
     * The seeker and employer numbers are the phones that the sign-in helpers store below.
     */
    protected static final String SEEKER_PHONE = "13800000001";
    protected static final String EMPLOYER_PHONE = "13800000002";
    protected static final String NEW_PHONE = "13800000003";
    protected static final String PASSWORD = "123456";

    protected Application app;

    @Before
    public void startServer() throws Exception {
        BackendServer.ensureStarted();
        // a test in another sandbox (e.g. of native graphics) gets the server's chat cards in its own chat client
        System.getProperties().put("stubserver.chat", com.hyphenate.chat.EMClient.getInstance());
        // Robolectric's application for this test; prefs and the start helpers use it.
        app = RuntimeEnvironment.getApplication();
        // a new start of the app: no toast of the last test still blocks MentionUtil's next one
        freshToasts();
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
        // The active count and queue can only be read from a ThreadPoolExecutor; any other pool is
        // not waited for.
        if (MyExecutorService._pool instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) MyExecutorService._pool;
            long end = System.currentTimeMillis() + 10000;
            // Polls every 20 ms for at most 10 s of wall clock; after that the test ends even with
            // requests still running.
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        }
        // Delivers the answers those threads posted to the main looper.
        idle();
    }

    /** The app's preferences, where SharedPreferenceUtil keeps the log-in state. */
    protected SharedPreferences prefs() {
        return app.getSharedPreferences("sharedpreference_id", Context.MODE_PRIVATE);
    }

    /** The state that a seeker's log-in and role choice leave (DzCheckCodeLoginActivity, ChangeActerActivity). */
    protected void signInAsSeeker() {
        // commit stores the values before returning, so a screen started right after reads the
        // log-in state; is_dz false marks the seeker, true the employer.
        prefs().edit().putBoolean("is_login", true).putBoolean("has_identity", true).putBoolean("is_dz", false)
                .putBoolean("hasResume", true).putString("uid", "1001").putString("userId", "1001")
                .putString("dz_uid", "1001").putString("companyid", "").putString("checkcode", "9")
                .putString("phone", SEEKER_PHONE).putString("user_name", "张小明").commit();
    }

    /** The state that an employer's log-in and role choice leave. */
    protected void signInAsEmployer() {
        // The same keys as the seeker's, with is_dz true, hasMerchant instead of hasResume, and a
        // company id.
        prefs().edit().putBoolean("is_login", true).putBoolean("has_identity", true).putBoolean("is_dz", true)
                .putBoolean("hasMerchant", true).putString("uid", "1002").putString("userId", "1002")
                .putString("dz_uid", "1002").putString("companyid", "2001").putString("checkcode", "9")
                .putString("phone", EMPLOYER_PHONE).putString("user_name", "王店长").commit();
    }

    /** Logs in on the log-in screen as a user does (the phone as typed); the screen it then starts. */
    protected String logIn(String phone, String password) {
        // Forgets screens started before, so the wait below sees the one this log-in starts.
        Shadows.shadowOf(app).clearNextStartedActivities();
        DzCheckCodeLoginActivity login = start(DzCheckCodeLoginActivity.class);
        // Checks that the log-in layout is the one shown before typing.
        assertEquals("登录", text(login, R.id.tvTop));
        type(login, R.id.etAcount, phone);
        type(login, R.id.etPassword, password);
        click(login, R.id.tvLogin);
        // Only peeks: the started screen is named, not created, and startNext can still start it.
        return waitForStarted().getComponent().getClassName();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs the create-to-resume lifecycle and visible attaches the window, so views have
        // the sizes tap checks.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        idle();
        return controller.get();
    }

    /** Starts the screen that the app asked for last (waiting for it: a network answer may start it), as the host would. */
    protected Activity startNext() {
        waitForStarted();
        // Takes the intent off the queue that waitForStarted only peeked at.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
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
            // The looper runs before each check, so an answer already posted is seen without a
            // sleep.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep lets the app's background threads reach the network and post back.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails after 15 s of wall clock, naming what was awaited.
        fail("timed out waiting for " + what);
    }

    /** Waits until the app starts another screen, and returns its intent (without starting it). */
    protected Intent waitForStarted() {
        Intent[] started = new Intent[1];
        // The array carries the peeked intent out of the lambda, which can't assign a local.
        waitFor("a started screen", () -> (started[0] = Shadows.shadowOf(app).peekNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts the screen of this class that the app asked for (skipping others it asked for before). */
    protected <T extends Activity> T startNext(Class<T> screen) {
        waitFor(screen.getSimpleName() + " started", () -> {
            Intent next = Shadows.shadowOf(app).peekNextStartedActivity();
            // Drops intents for other screens from the head of the queue: with A then B queued and
            // B awaited, A is removed on one pass and B matches on the next.
            if (next != null && !next.getComponent().getClassName().equals(screen.getName())) {
                Shadows.shadowOf(app).getNextStartedActivity();
            }
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
        // Takes the matching intent off the queue and starts it.
        return start(screen, Shadows.shadowOf(app).getNextStartedActivity());
    }

    /** Hands the result of a screen that finished to the screen that started it for a result. */
    protected void returnTo(Activity caller, Activity finished) {
        // The finished screen must be finishing; its result code and intent reach the caller's
        // onActivityResult.
        assertTrue(finished.getClass().getSimpleName() + " still open", finished.isFinishing());
        Shadows.shadowOf(caller).receiveResult(finished.getIntent(), Shadows.shadowOf(finished).getResultCode(),
                Shadows.shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * Forgets the toasts shown so far. MentionUtil shows no toast for 10 s (wall clock) after its last one, so its
     * pause is ended too: each expected message of a test then shows, whatever ran just before.
     */
    protected static void freshToasts() {
        ShadowToast.reset();
        try {
            // The static field is set through reflection, hence the null receiver; a missing field
            // fails the test.
            Field showing = MentionUtil.class.getDeclaredField("isShowing");
            showing.setAccessible(true);
            showing.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The toast that the action (and what it starts) shows. */
    protected String toastAfter(Runnable action) {
        // Reset first so the latest toast can only come from the action.
        freshToasts();
        action.run();
        return waitForToast();
    }

    protected String waitForToast() {
        // The latest toast's text stays null until one is shown after the reset.
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        if (v == null) {
            // Fails with the resource name when the screen has no such view.
            fail("no view " + screen.getResources().getResourceEntryName(id));
        }
        tap(v);
    }

    /**
     * Taps the view as a finger can: a scrolling parent first brings it into the window, and then it must be shown,
     * it and its parents not 0 px high, and (some of it) within the window's height. Widths aren't checked: the host
     * lays a dialog that the app moves to the screen's bottom edge out 0 px wide, which a device doesn't.
     */
    protected void tap(View v) {
        // Runs pending layout first so that sizes and positions are current.
        idle();
        // With immediate true a scrolling parent scrolls at once, before the position is read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        boolean high = true;
        // Walks up through the parents that are views; the top view's parent isn't a View, which
        // ends the loop.
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            high &= ((View) p).getHeight() > 0;
        }
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        // Vertical overlap with the window: in a window 1280 px high, a 40 px view at 1270 px
        // passes, while one at −50 px fails, its bottom being at −10.
        assertTrue(name + " is not on screen", v.isShown() && high && at[1] < v.getRootView().getHeight()
                && at[1] + v.getHeight() > 0);
        v.performClick();
        idle();
    }

    /**
     * Taps the list or grid row that holds the view (or the clickable part of the row around it, e.g. a row of a
     * recycler view), as a finger does.
     */
    protected void tapRow(View inRow) {
        View v = inRow;
        // From the given view upward, the first view with its own click listener is tapped instead
        // of the row.
        while (!(v.getParent() instanceof AdapterView)) {
            if (v.hasOnClickListeners()) {
                tap(v);
                return;
            }
            v = (View) v.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        if (v.hasOnClickListeners()) {
            tap(v);
        } else {
            // Without a listener on the row itself, the list's item click runs with the row's
            // position and the adapter's id.
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
            idle();
        }
    }

    /** Clicks a view of the dialog on top. */
    protected void dialogClick(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog shown yet counts as a missing view.
        View v = dialog == null ? null : dialog.findViewById(id);
        if (v == null) {
            fail("no dialog with " + app.getResources().getResourceEntryName(id));
        }
        tap(v);
    }

    protected void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        idle();
    }

    /** Every visible text of the screen, one per line. */
    protected static String texts(Activity screen) {
        // The decor view holds the window's whole tree.
        return texts(screen.getWindow().getDecorView());
    }

    protected static String texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Every visible text in the view (e.g. a list row), one per line. */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Checks that the value view shows its text right after the label, in the same row (its parent), as a user reads them. */
    protected static void assertBeside(String label, View value) {
        String row = texts((View) value.getParent());
        String shown = ((TextView) value).getText().toString();
        // The value must follow its label directly, each on its own line: a row reading "年龄\n25\n"
        // passes for 年龄 and 25, and an empty value always fails.
        assertTrue(label + " " + shown + " in:\n" + row, shown.length() > 0 && row.contains(label + "\n" + shown + "\n"));
    }

    /** The first view of the tree (depth first) that matches; with visibleOnly, a view that isn't VISIBLE is skipped with its children. */
    protected static View findView(View v, boolean visibleOnly, Predicate<View> match) {
        // A hidden or gone view ends the search of its whole subtree.
        if (visibleOnly && v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findView(((ViewGroup) v).getChildAt(i), visibleOnly, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View v, StringBuilder sb) {
        // Invisible and gone subtrees are skipped; a TextView with empty text adds no line.
        if (v == null || v.getVisibility() != View.VISIBLE) {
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
        // The folder comes from the system property stubserver.dir, with target/stubserver when it
        // is unset.
        File outbox = new File(System.getProperty("stubserver.dir", "target/stubserver"), "outbox.log");
        String code = null;
        if (outbox.isFile()) {
            List<String> lines = Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                String[] f = line.split(" ");
                // Only lines of exactly three space-separated fields whose second is the phone
                // count; the last match wins, so the newest code is returned.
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

    /** Another code than the one sent (a typo of the user). */
    protected static String wrong(String code) {
        // Adds one modulo 10000 and pads to four digits: "0042" gives "0043", "9999" gives "0000".
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    /** A form POST to the backend stand-in, as another party makes it (registration, the other side, the pay provider). */
    protected static String api(String path, String... nameValues) throws Exception {
        StringBuilder form = new StringBuilder();
        // Names and values alternate; a trailing name without a value is dropped, and only values
        // are URL-encoded, e.g. "a b" becomes "a+b".
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        return postForm(path, form.toString());
    }

    /** A POST of the form, written as it is, to the backend stand-in; the answer's text. */
    protected static String postForm(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.recruit.example" + path).openConnection();
        // With output enabled and a body written, HttpURLConnection sends a POST.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // getInputStream throws for an error status, so the test fails on a server error.
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Reads until read returns −1; the text is then decoded as UTF-8.
            for (int n; (n = in.read(buf)) > 0; ) {
                answer.write(buf, 0, n);
            }
        }
        return new String(answer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Registers the phone with an SMS code over the server's own routes (no role data yet); the new user id. */
    protected static String register(String phone) throws Exception {
        api("/Message/send_msg", "mobile", phone, "code_type", "register");
        // The code is read from the outbox line that the send before it wrote.
        String answer = api("/FastRecruit/registerV3", "mobile", phone, "mobileCode", smsCode(phone), "password", PASSWORD);
        // The answer must be a JSON object with a userId field.
        return JsonParser.parseString(answer).getAsJsonObject().get("userId").getAsString();
    }

    /**
     * Static, so it spans every test run in the JVM.
     */
    private static final Map<String, String> PHONES = new HashMap<>();

    /** A newly registered account with a fresh phone (no resume yet); its user id. */
    protected static String newSeeker() throws Exception {
        // "139" plus the last eight digits of the microsecond clock: 123456789012 µs gives
        // 13956789012.
        String phone = String.format("139%08d", (System.nanoTime() / 1000) % 100000000);
        String id = register(phone);
        PHONES.put(id, phone);
        return id;
    }

    /** The phone of an account that newSeeker() made. */
    protected static String phoneOf(String uid) {
        // Null for an id that newSeeker didn't make.
        return PHONES.get(uid);
    }

    /** A table of the backend stand-in of this JVM, live (what the server keeps that no screen shows). */
    protected static JsonArray serverTable(String name) {
        Object store = serverStore();
        // Locks the server's store, then calls its private table method; the returned array is the
        // live one, so reading it after the lock is released can see concurrent changes.
        synchronized (store) {
            try {
                Method table = store.getClass().getDeclaredMethod("table", String.class);
                table.setAccessible(true);
                return (JsonArray) table.invoke(store, name);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A table of the backend stand-in as JSON text, read under the server's lock. */
    protected static String serverText(String name) {
        Object store = serverStore();
        // Holds the lock through toString; serverTable locking the same object again is allowed,
        // as Java monitors are reentrant.
        synchronized (store) {
            return serverTable(name).toString();
        }
    }

    private static Object serverStore() {
        try {
            // The static store field of BackendServer, read by reflection.
            Field f = BackendServer.class.getDeclaredField("store");
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A content provider that holds nothing; a test's stand-in for a device's provider overrides what it answers. */
    public static class EmptyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // true tells the system the provider started; every query then answers null and every
            // change a count of 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
