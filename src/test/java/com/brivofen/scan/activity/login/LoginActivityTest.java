/*
 * Drives the login screen end to end against the test server. It covers account login by site,
 * phone and password, and login by a scanned code ended with ENTER. It checks the order in which
 * empty fields, a wrong password, malformed codes and an expired code are refused with toasts. It
 * also checks that a screen closed mid-attempt records no main-thread crash. The helpers fill the
 * fields, then click or send ENTER, then wait until the screen finishes or a new toast appears,
 * since either one ends an attempt.
 */
package com.brivofen.scan.activity.login;

import android.Manifest;
import android.app.Application;
import android.view.KeyEvent;
import android.view.View;

import com.brivofen.scan.R;
import com.brivofen.scan.activity.MainActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

import static com.priratix.scan.activity.login.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Before
    public void grantStorage() {
        // Granted before each test builds its screen, so the screen starts out already holding
        // storage access.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static LoginActivity open() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(100);
        return a;
    }

    /** Switches to account mode: the site, phone and password fields show. */
    private static LoginActivity openAccountMode() {
        LoginActivity a = open();
        click(a.tvLoginMode);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_login_input).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_login_code).getVisibility());
        return a;
    }

    private static void login(LoginActivity a, String site, String user, String password) {
        // The toast count from before the attempt lets the wait below tell a new refusal from an
        // earlier toast.
        int toasts = ShadowToast.shownToastCount();
        a.etSite.setText(site);
        a.etUsername.setText(user);
        a.etPassword.setText(password);
        click(a.findViewById(R.id.btn_login));
        // An attempt ends either with the screen finishing on success or with a fresh toast on
        // refusal.
        until(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
    }

    /** Types the scanned text into the code field and ends it with ENTER, as a scanner does. */
    private static void scan(LoginActivity a, String text) {
        int toasts = ShadowToast.shownToastCount();
        a.et.setText(text);
        // The ENTER key-up submits the typed code, the way a scanner ends its input.
        a.et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle(300);
        until(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void accountLoginOpensMain() {
        LoginActivity a = openAccountMode();
        // The login uses phone 13800000001, yet the stored Username is the account name demo, not
        // the phone that was typed.
        login(a, "one.cloudsuite.example", "13800000001", "Secret1");
        assertEquals("one.cloudsuite.example", appPrefs().getString("Host", ""));
        assertEquals("demo", appPrefs().getString("Username", ""));
        // No Password entry is kept; a non-empty token and LoginStatus 1 mark the session instead.
        assertFalse(appPrefs().contains("Password"));
        assertFalse(appPrefs().getString("AccessToken", "").isEmpty());
        assertEquals(1, appPrefs().getInt("LoginStatus", 0));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void scannedCodeAtHostLogsInByCode() {
        LoginActivity a = open();
        scan(a, "QR1002@https://one.cloudsuite.example");
        // The code's host part is copied into the site field.
        assertEquals("one.cloudsuite.example", a.etSite.getText().toString());
        assertEquals("owner", appPrefs().getString("Username", ""));
        assertEquals(1, appPrefs().getInt("LoginStatus", 0));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void checksInOrderAndShowsRefusals() {
        LoginActivity a = openAccountMode();
        // Account mode starts with the CellPhone login type.
        assertEquals("CellPhone", a.loginType);
        // The checks run site, then username, then password: each call fills one more field, and
        // the toast names the first field still empty.
        login(a, "", "", "");
        assertEquals(a.getString(R.string.url_not_empty), ShadowToast.getTextOfLatestToast());
        login(a, "one.cloudsuite.example", "", "");
        assertEquals(a.getString(R.string.username_not_empty), ShadowToast.getTextOfLatestToast());
        login(a, "one.cloudsuite.example", "demo", "");
        assertEquals(a.getString(R.string.password_not_empty), ShadowToast.getTextOfLatestToast());
        // With all fields filled, the server refuses and its message text becomes the toast.
        login(a, "one.cloudsuite.example", "demo", "wrong");
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());

        // Back to code mode for the scanned-code checks.
        click(a.tvLoginMode);
        // A code with nothing after the scheme, and one with nothing after @, both get the same
        // malformed-code text.
        scan(a, "QR1002@https://");
        assertEquals("二维码不合规则", ShadowToast.getTextOfLatestToast());
        scan(a, "QR1002@");
        assertEquals("二维码不合规则", ShadowToast.getTextOfLatestToast());
        // A well-formed code that the server refuses as expired shows the expired string, leaves
        // LoginStatus at 0 and keeps the screen open.
        scan(a, "QR0000@https://one.cloudsuite.example");
        assertEquals(a.getString(R.string.expired), ShadowToast.getTextOfLatestToast());
        assertEquals(0, appPrefs().getInt("LoginStatus", 0));
        assertFalse(a.isFinishing());

        // An expiry is stored first so the test can see the service link clear it along with
        // Remember and Host.
        appPrefs().put("ExpiredTime", "2099-01-01").commit();
        // The service link clears the remembered login keys and opens a login screen again.
        click(a.findViewById(R.id.tv_service));
        assertFalse(appPrefs().contains("Remember") || appPrefs().contains("ExpiredTime") || appPrefs().contains("Host"));
        assertEquals(com.priratix.scan.activity.login.LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Closed before the scanned code is sent, or while its login runs: its refusal must not reach the closed screen. */
    @Test
    public void closingDuringScanOrLoginIsQuiet() {
        // The block must leave no main-thread crashes recorded.
        assertEquals(List.of(), mainThreadCrashes(() -> {
            // A wait of 0 closes the screen right after ENTER; a wait of 200 closes it once the
            // login request has had time to start.
            for (int wait : new int[]{0, 200}) {
                ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
                c.get().et.setText("QR0000@https://one.cloudsuite.example");
                c.get().et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                settle(wait);
                c.destroy();
                // The long settle gives the expired-code refusal time to arrive after the screen
                // is destroyed.
                settle(10000);
            }
        }));
    }
}
