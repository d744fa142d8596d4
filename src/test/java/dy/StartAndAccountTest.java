package dy;

import android.content.Intent;

import org.junit.Test;

import dy.activity.ChangeActerActivity;
import dy.activity.SplashActivity;
import dy.dz.DzCheckCodeLoginActivity;
import dy.dz.DzMainActivity;
import dy.dz.FinishInfoActivity;
import dy.job.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs A1-A8: start and account. */
public class StartAndAccountTest extends AppTest {

    private Intent launch() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** A1: the launcher shows the splash, registers the device and, with no one logged in, opens the log-in. */
    @Test
    public void launchRegistersTheDeviceAndOpensLogIn() {
        SplashActivity splash = start(SplashActivity.class, launch());
        assertTrue(texts(splash), texts(splash).contains("秒后关闭"));
        Intent next = waitForStarted();
        assertEquals(DzCheckCodeLoginActivity.class.getName(), next.getComponent().getClassName());
        waitFor("the device id from getDIDV2", () -> !prefs().getString("did", "").isEmpty());
    }

    /** A1: a logged-in user is routed by the stored flags. */
    @Test
    public void launchRoutesByTheStoredFlags() {
        assertEquals(ChangeActerActivity.class.getName(), routeWith("1001", "", false, false, false, false));
        assertEquals(MainActivity.class.getName(), routeWith("1001", "", true, false, false, true));
        assertEquals(DzMainActivity.class.getName(), routeWith("1002", "2001", true, true, true, false));
        // the server says the seeker's account has no store yet
        assertEquals(FinishInfoActivity.class.getName(), routeWith("1001", "", true, true, true, false));
    }

    private String routeWith(String user, String company, boolean hasIdentity, boolean isDz, boolean hasMerchant,
            boolean hasResume) {
        prefs().edit().clear().putBoolean("is_login", true).putString("uid", user).putString("userId", user)
                .putString("companyid", company).putBoolean("has_identity", hasIdentity).putBoolean("is_dz", isDz)
                .putBoolean("hasMerchant", hasMerchant).putBoolean("hasResume", hasResume).commit();
        org.robolectric.Shadows.shadowOf(app).clearNextStartedActivities();
        start(SplashActivity.class, launch());
        return waitForStarted().getComponent().getClassName();
    }
}
