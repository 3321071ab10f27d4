/*
 * Covers start-up routing. LoadingActivity chooses login or a home screen from the stored login
 * status, token and site type, and each home screen forwards to its own package's ScanActivity.
 * The boot receiver starts LoadingActivity, the legacy MainActivity routers enforce a remembered
 * login's expiry, and ServiceActivity resets the prefs when a service is chosen. All tests share
 * the app prefs and the queue of started intents, so each nextStarted() takes the next started
 * intent in order.
 */
package com.priratix.scan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivofen.scan.R;
import com.lorvatia.core.utils.DateUtil;
import com.priratix.scan.BootReceiver;
import com.priratix.scan.activity.demo.PreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoadingActivityTest extends AppTest {

    @Test
    public void launcherRoutesByLoginStatusAndSiteType() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        // Routing shows up only after the loop has advanced 1600 ms; with no prefs set, the login
        // screen is started.
        settle(1600);
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());

        // Logged in with a token and site type ONE, the launcher opens the brivofen package's
        // HomeActivity, which in turn starts that package's ScanActivity.
        appPrefs().put("LoginStatus", 1).put("AccessToken", "t").put("SiteType", "ONE").commit();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        settle(1600);
        Intent home = nextStarted();
        assertEquals(com.brivofen.scan.activity.HomeActivity.class.getName(), home.getComponent().getClassName());
        launch(home);
        settle(300);
        assertEquals(com.brivofen.scan.activity.ScanActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void launcherNeedsTokenAndSendsOtherSitesToPriratixHome() throws Exception {
        // LoginStatus alone is not enough: without AccessToken the launcher still goes to login,
        // here for site type EU.
        appPrefs().put("LoginStatus", 1).put("SiteType", "EU").commit();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        settle(1600);
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());

        appPrefs().put("AccessToken", "t").commit();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        settle(1600);
        Intent home = nextStarted();
        // A site type other than ONE, here EU, lands on this package's own HomeActivity.
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        launch(home);
        settle(300);
        assertEquals(ScanActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bootCompletedStartsLoadingActivity() {
        new BootReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Remember + ExpiredTime: a past date toasts and opens that package's login, else its ScanActivity. */
    @Test
    public void legacyMainActivitiesCheckExpiry() {
        // The dates are built from today so the test does not age: yesterday is past, and next
        // year at 10:00 lies in the future.
        String today = DateUtil.getCurDateStr("yyyy-MM-dd");
        String yesterday = DateUtil.getSpecifiedTime(today, Calendar.DAY_OF_MONTH, -1, "yyyy-MM-dd");
        String nextYear = DateUtil.getSpecifiedTime(today, Calendar.YEAR, 1, "yyyy-MM-dd") + " 10:00:00";
        String expired = RuntimeEnvironment.getApplication().getString(R.string.expired_login_again);
        // Each row lists a router activity, the login it falls back to on expiry, and the
        // ScanActivity it opens otherwise, so both packages go through the same steps.
        Class<?>[][] routers = {
                {MainActivity.class, com.priratix.scan.activity.login.LoginActivity.class, ScanActivity.class},
                {com.brivofen.scan.activity.MainActivity.class, com.brivofen.scan.activity.login.LoginActivity.class,
                        com.brivofen.scan.activity.ScanActivity.class}};
        for (Class<?>[] r : routers) {
            ShadowToast.reset();
            appPrefs().put("Remember", true).put("ExpiredTime", yesterday).commit();
            Activity main = Robolectric.buildActivity(r[0].asSubclass(Activity.class)).setup().get();
            assertEquals(expired, ShadowToast.getTextOfLatestToast());
            assertEquals(r[1].getName(), nextStarted().getComponent().getClassName());
            // An expired login also removes both Remember and ExpiredTime and finishes the router.
            assertFalse(appPrefs().contains("Remember") || appPrefs().contains("ExpiredTime"));
            assertTrue(main.isFinishing());

            ShadowToast.reset();
            appPrefs().put("Remember", true).put("ExpiredTime", nextYear).commit();
            Robolectric.buildActivity(r[0].asSubclass(Activity.class)).setup();
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals(r[2].getName(), nextStarted().getComponent().getClassName());
        }
    }

    /** ServiceActivity's two choices wipe the app prefs, store IsYX and open the matching login; PreviewActivity shows its layout. */
    @Test
    public void serviceChoicesResetPrefsAndOpenTheirLogin() {
        // Unrelated keys are seeded first to show that choosing a service wipes the app prefs
        // before IsYX is stored.
        appPrefs().put("AccessToken", "t").put("Host", "h").commit();
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        service.findViewById(R.id.rl_yx).performClick();
        assertEquals(1, appPrefs().getInt("IsYX", 0));
        assertFalse(appPrefs().contains("AccessToken") || appPrefs().contains("Host"));
        assertEquals(com.priratix.scan.activity.login.LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull("only the login screen opens", nextStarted());
        assertTrue(service.isFinishing());

        appPrefs().put("AccessToken", "t").commit();
        service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        service.findViewById(R.id.rl_k2046).performClick();
        assertEquals(2, appPrefs().getInt("IsYX", 0));
        assertFalse(appPrefs().contains("AccessToken"));
        assertEquals(com.brivofen.scan.activity.login.LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        Activity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
        // The layout's root is the first child of the content frame; its second child holds the
        // preview text.
        ViewGroup root = (ViewGroup) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(preview.getString(R.string.preview), ((TextView) root.getChildAt(1)).getText().toString());
    }
}
