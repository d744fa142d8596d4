/*
 * Drives the app from a JVM test and reports what each screen shows. launch builds the first
 * intent from system properties and starts it through start. It then pumps the main looper for the
 * follow period and switches to each activity the current one starts, after printing the screen it
 * leaves. At the end it prints the final screen and renders its decor view to a PNG.
 */
package com.zenroro.xiaomei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BackendServer;

/**
 * The start: runs the app the way the home screen would. It starts the backend stand-in, launches the manifest's
 * MAIN/LAUNCHER activity (or the one named by -Dactivity) under Robolectric, follows the activities it starts,
 * prints the texts of each screen it passes and writes the last window to a PNG. Not matched by surefire's default includes; run with
 *   mvn -q test -Dtest=AppLauncher [-Dactivity=dy.job.SettingActivity] [-Dextras=key=value,key2=value2]
 *       [-Dfollow=10] [-Dscreenshot=target/screenshots/launcher.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        BackendServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch;
        String wanted = System.getProperty("activity");
        // An empty -Dactivity counts as unset, so the manifest's launcher entry is used.
        if (wanted != null && !wanted.isEmpty()) {
            launch = new Intent().setClassName(app, wanted);
        } else {
            launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch == null) {
                throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
            }
        }
        String extras = System.getProperty("extras", "");
        // Each comma-separated pair is split at its first '=', so values may hold '='. For
        // example, "a=1,b,=x" adds only a="1": b has no '=' and =x has an empty key. The empty
        // default gives one empty piece and adds nothing.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                launch.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Activity activity = start(launch);
        // The property is in seconds: -Dfollow=3 gives 3000 ms, and a missing or unparsable value
        // falls back to 10.
        long followMillis = Long.getLong("follow", 10) * 1000;
        long end = System.currentTimeMillis() + followMillis;
        while (System.currentTimeMillis() < end) {
            // Runs main-looper tasks due within 200 ms, then sleeps 50 ms of wall time so work
            // from other threads can post back before the next check.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // Takes at most one started intent per pass; an intent without a component is popped
            // and not followed.
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("SCREEN " + activity.getClass().getName());
                printTexts(activity.getWindow().getDecorView());
                activity = start(next);
            }
        }
        ShadowLooper.idleMainLooper();

        System.out.println("SCREEN " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        // Sized from the decor view's laid-out size; a view never laid out (0x0) would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot", "target/screenshots/launcher.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("SCREENSHOT " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + out);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        System.out.println("STARTED " + name);
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // setup carries the activity through create, start and resume and makes its window
        // visible, so its views are laid out before they are read or drawn.
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /**
     * Walks the tree depth-first in child order and skips any view that is not VISIBLE, together
     * with its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty text falls back to the hint, so empty input fields still show what they ask
            // for.
            if (text == null || text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                // Newlines become spaces so each text stays on one TEXT line.
                System.out.println("TEXT " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
