/*
 * Runs LoginActivity2's QR-code login against the test server. scan() enters a code, and the tests
 * check which prefs the login wrote and which screen, if any, opened. A bare code goes through SSO
 * and gives an EU site. A code with "@host" goes through BeApi and gives site type ONE. Refused,
 * malformed or store-less codes only show a toast, leaving LoginStatus at 0 and the activity open.
 */
package com.priratix.scan.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.brivofen.scan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** QR-code login on LoginActivity2, the code typed into et_code and ENTER as a scanner sends it. */
public class LoginActivity2Test extends AppTest {

    /** Types the code into et_code, sends ENTER down and up, and runs the looper until the login has ended. */
    private static void scan(LoginActivity2 activity, String code) {
        activity.et.setText(code);
        activity.et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle(300);
        // The login runs as a subscription on the presenter, and it is over once that subscription
        // is absent or unsubscribed, whichever path it took.
        until(() -> activity.mPresenter.subscription == null || activity.mPresenter.subscription.isUnsubscribed());
    }

    private static LoginActivity2 start() {
        return Robolectric.buildActivity(LoginActivity2.class).setup().get();
    }

    @Test
    public void plainCodeLogsInThroughSso() {
        LoginActivity2 activity = start();
        scan(activity, "QR1001");

        assertEquals("EU", appPrefs().getString("SiteType", ""));
        // The SSO answer sets both SiteUrl and Host to the EU domain and stores store id 1.
        assertEquals("eu.cloudsuite.example", appPrefs().getString("SiteUrl", ""));
        assertEquals("eu.cloudsuite.example", appPrefs().getString("Host", ""));
        assertEquals(1L, appPrefs().getLong("PosStoreId", 0));
        assertFalse(appPrefs().getString("AccessToken", "").isEmpty());
        assertEquals(1, appPrefs().getInt("LoginStatus", 0));
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hostCodeLogsInThroughBeApi() {
        LoginActivity2 activity = start();
        scan(activity, "QR1002@https://one.cloudsuite.example");

        assertEquals("one.cloudsuite.example", appPrefs().getString("Host", ""));
        assertEquals("ONE", appPrefs().getString("SiteType", ""));
        // The BeApi path takes Host from the part after "@", without the scheme.
        assertEquals("owner", appPrefs().getString("Username", ""));
        assertFalse(appPrefs().getString("AccessToken", "").isEmpty());
        assertEquals(1, appPrefs().getInt("LoginStatus", 0));
        assertEquals(com.brivofen.scan.activity.HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void refusedOrMalformedCodeToastsAndStays() {
        LoginActivity2 activity = start();
        scan(activity, "QR0000");
        assertEquals("QR code expired", ShadowToast.getTextOfLatestToast());

        // With a host, refusals come back as different texts: the server's own message for an
        // unknown code, but the app's R.string.expired for an expired one, unlike the bare expired
        // code above.
        scan(activity, "QR9999@https://one.cloudsuite.example");
        assertEquals("QR code not found", ShadowToast.getTextOfLatestToast());
        scan(activity, "QR0000@https://one.cloudsuite.example");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.expired), ShadowToast.getTextOfLatestToast());

        // An empty code before "@" and an empty host after the scheme are both rejected as
        // malformed; the toast is reset between them so the second match must be a new toast.
        scan(activity, "@https://one.cloudsuite.example");
        assertEquals("二维码不合规则", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        scan(activity, "QR1002@https://");
        assertEquals("二维码不合规则", ShadowToast.getTextOfLatestToast());

        assertEquals(0, appPrefs().getInt("LoginStatus", 0));
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void codeWithoutStoreDoesNotLogIn() {
        LoginActivity2 activity = start();
        scan(activity, "QR1003");

        // QR1003 has no store: the login ends in a toast, and neither LoginStatus nor PosStoreId
        // is written.
        assertEquals("请在网页端开通或选择店铺", ShadowToast.getTextOfLatestToast());
        assertEquals(0, appPrefs().getInt("LoginStatus", 0));
        assertEquals(0L, appPrefs().getLong("PosStoreId", 0));
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }
}
