/*
 * Checks device-level behavior of the scan screens reached by code login. POS registration stores
 * the POS id and shows it while the device is not authorized. The update check has optional,
 * forced, ignored and silent cases. A refused profile check logs out, with a toast chosen by
 * result code. Logout also happens on a broadcast and on the quit button. The device-info dialog
 * counts its unauthorized views, and at ten it cannot be dismissed. QR1001 logins label the header
 * with SID, and site-code logins label it with HOST.
 */
package com.priratix.base;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.scan.settings.AccountSession;
import app.scan.settings.AppConstants;
import app.scan.settings.PreferenceRegistry;

import com.brivofen.scan.R;
import com.lorvatia.core.api.ErrData;
import com.priratix.scan.activity.LoginActivity2;
import com.priratix.scan.activity.ScanActivity;
import com.priratix.scan.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceChecksTest extends AppTest {
    /**
     * A code whose part after @ is a site; the scan screen it reaches labels its header with HOST
     * instead of SID.
     */
    static final String ONE_CODE = "QR1002@https://one.cloudsuite.example";

    @Test
    public void registrationStoresPosIdAndShowsItWhileUnauthorized() throws Exception {
        ActivityController<? extends BaseScanActivity> c = login("QR1001");
        BaseScanActivity<?> scan = c.get();
        // Registration runs in the background after the screen opens; a positive POS id in the
        // session marks it done.
        until(() -> AccountSession.getInstance().getPosId() > 0);
        String mac = AccountSession.getInstance().getMacAddress();
        // The server's device map is keyed by the upper-case MAC, so the session's value is
        // upper-cased for the lookup.
        int id = server.devices().get(mac.toUpperCase());
        assertEquals(id, AccountSession.getInstance().getPosId());
        // The device is registered but not yet authorized to scan.
        assertFalse(AccountSession.getInstance().isScanAuthorized());
        assertEquals("V1.0 SID:1 POS ID:" + id, scan.tv_posId.getText().toString());
        // Pausing and resuming refills tv_auth with the POS id, the MAC and the unauthorized
        // label.
        c.pause().resume();
        assertEquals("POS  ID:" + id + "\nMacAddress:" + mac + " " + scan.getString(R.string.unauthorized),
                scan.tv_auth.getText().toString());

        // A second login, by site code, must keep the same id rather than receive a new one.
        scan = login(ONE_CODE).get();
        until(() -> PreferenceRegistry.getInstance().getDevicePrefs().getInt("PosId", 0) > 0);
        assertTrue(PreferenceRegistry.getInstance().getDevicePrefs().getInt("PosId", 0) > 0);
        assertEquals(id, AccountSession.getInstance().getPosId());
        // With a site-code login, the header shows HOST and the site's host where the QR1001 login
        // showed SID:1.
        assertEquals("V1.0 HOST:one.cloudsuite.example POS ID:" + id, scan.tv_posId.getText().toString());
        settle(500);
        assertNull("a good login keeps the scan screen", nextStarted());
        assertFalse(scan.isFinishing());
    }

    @Test
    public void versionCheckTipDialogsIgnoredAndSilent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        BaseScanActivity<?> scan = login("QR1001").get();
        // The version check runs after login, and the tip becoming visible marks its reply as
        // handled.
        until(() -> scan.tvVersionTip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, scan.tvVersionTip.getVisibility());
        assertEquals(View.VISIBLE, scan.ivVersionTip.getVisibility());
        // The reply's fields are stored: latest version 2, minimum code 1, the APK URL and the
        // upgrade-dialog flag.
        assertEquals(2, appPrefs().getInt("LatestVersion", 0));
        assertEquals(1, appPrefs().getInt("MinApkCode", 0));
        assertEquals(server.url() + "/download/scan.apk", appPrefs().getString("ApkUrl", ""));
        assertTrue(appPrefs().getBoolean("ShowUpgradeDialog", false));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1. Faster product lookup\n2. Banner and video fixes",
                ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // With minimum 1 the offer is optional: cancelable, and its negative button shown.
        assertTrue(shadowOf(offer).isCancelable());
        assertEquals(View.VISIBLE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        try {
            // With the third value raised to 2, the next check's offer becomes forced: not
            // cancelable and without a negative button.
            server.setVersion(2, "1.1", 2, false);
            scan.mPresenter.checkUpdate(scan, false);
            until(() -> ShadowDialog.getLatestDialog() != offer);
            AlertDialog forced = (AlertDialog) ShadowDialog.getLatestDialog();
            assertFalse(shadowOf(forced).isCancelable());
            assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            // The positive button starts an intent whose data is the APK URL.
            forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle(0);
            assertEquals(server.url() + "/download/scan.apk", nextStarted().getDataString());

            // With the server's ignore list set to "1;", the check for version 3 shows no new
            // dialog and leaves LatestVersion at 2.
            server.setVersion(3, "1.2", 1, false);
            server.setIgnoreVersionCodes("1;");
            // EnableCrash is set to true first, so seeing it turn false shows that the check's
            // reply was handled.
            app.getSharedPreferences("share_data", 0).edit().putBoolean("EnableCrash", true).commit();
            scan.mPresenter.checkUpdate(scan, false);
            until(() -> !app.getSharedPreferences("share_data", 0).getBoolean("EnableCrash", true));
            assertFalse(app.getSharedPreferences("share_data", 0).getBoolean("EnableCrash", true));
            assertSame(forced, ShadowDialog.getLatestDialog());
            assertEquals(2, appPrefs().getInt("LatestVersion", 0));

            server.setIgnoreVersionCodes("");
            // With the last value true the update is silent: the APK downloads in the background
            // (LastApkCode 2) and no new dialog appears.
            server.setVersion(2, "1.1", 1, true);
            scan.mPresenter.checkUpdate(scan, false);
            until(() -> appPrefs().getInt("LastApkCode", 0) == 2);
            assertEquals(2, appPrefs().getInt("LastApkCode", 0));
            assertSame(forced, ShadowDialog.getLatestDialog());
        } finally {
            // The server's defaults are restored even when an assertion fails, so the tests after
            // this one start from them.
            server.setIgnoreVersionCodes("");
            server.setVersion(2, "1.1", 1, false);
        }
    }

    @Test
    public void refusedProfileLogsOutWithSiteOneMessages() throws Exception {
        BaseScanActivity<?> scan = login("QR1001").get();
        // A token the server refuses makes the member profile check finish the screen and log out.
        appPrefs().put("AccessToken", "refused").commit();
        scan.mPresenter.checkMemberProfile(scan, false);
        until(scan::isFinishing);
        assertTrue(scan.isFinishing());
        assertLoggedOut();

        scan = login(ONE_CODE).get();
        appPrefs().put("AccessToken", "refused").commit();
        // Site-code logins check the user profile instead, and a refusal logs out the same way.
        scan.mPresenter.checkUserProfile(scan, false);
        until(scan::isFinishing);
        assertTrue(scan.isFinishing());
        assertLoggedOut();

        // For site ONE, codes 10, 20 and 30 show their own strings, while 1010 shows the server's
        // message; each one then opens LoginActivity2.
        int[] codes = {10, 20, 30, 1010};
        String[] toasts = {scan.getString(R.string.non_working_hours), "closed today",
                scan.getString(R.string.expired_closed_renew), "closed today"};
        for (int i = 0; i < codes.length; i++) {
            scan.onCheckLoginResult("ONE", new ErrData(codes[i], "closed today"));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());
        }
        ShadowToast.reset();
        // For site EU, code 20 shows no toast but still returns to LoginActivity2.
        scan.onCheckLoginResult("EU", new ErrData(20, "closed today"));
        assertNull(ShadowToast.getLatestToast());
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void settingsLogoutBroadcastAndQuit() throws Exception {
        BaseScanActivity<?> scan = login("QR1001").get();
        // The settings icon opens SettingsActivity.
        scan.findViewById(R.id.iv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The logout action broadcast finishes the scan screen and logs out.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AppConstants.ServiceActions.logoutAction));
        settle(100);
        assertTrue(scan.isFinishing());
        assertLoggedOut();

        scan = login(ONE_CODE).get();
        // The quit button logs out at once, with no settle needed before the checks.
        scan.findViewById(R.id.iv_quit).performClick();
        assertTrue(scan.isFinishing());
        assertLoggedOut();
    }

    @Test
    public void showDeviceInfoCountsUnAuthTimesUpToTen() throws Exception {
        // The count is seeded near the limit of ten, so the few views below reach it.
        PreferenceRegistry.getInstance().getDevicePrefs().put("UnAuthTimes", 8).commit();
        BaseScanActivity<?> scan = login("QR1001").get();
        until(() -> AccountSession.getInstance().getPosId() > 0);
        assertTrue(AccountSession.getInstance().getPosId() > 0);
        scan.showDeviceInfo();
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        // One view remains before the limit, so the dialog can still be dismissed.
        assertEquals(scan.getString(R.string.unauth_times, "1"), ((TextView) dlg.findViewById(R.id.tv_times)).getText().toString());
        assertTrue(shadowOf(dlg).isCancelable());
        // The positive button copies the POS id and MAC text to the clipboard and shows a toast.
        dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(0);
        String copied = ((ClipboardManager) scan.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("POS  ID:" + AccountSession.getInstance().getPosId()
                + "\nMacAddress:" + AccountSession.getInstance().getMacAddress()));
        assertEquals(scan.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());
        scan.showDeviceInfo();
        assertEquals(9, PreferenceRegistry.getInstance().getDevicePrefs().getInt("UnAuthTimes", 0));
        dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        // Below the limit the dialog closes by itself within about ten seconds.
        settle(10100);
        assertFalse(dlg.isShowing());

        // Fresh scan screens opened without a login step still add to the same count kept in
        // device preferences.
        for (int i = 0; i < 2; i++) {
            scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
            scan.showDeviceInfo();
        }
        assertEquals(10, PreferenceRegistry.getInstance().getDevicePrefs().getInt("UnAuthTimes", 0));
        dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(scan.getString(R.string.unauth_times, "0"), ((TextView) dlg.findViewById(R.id.tv_times)).getText().toString());
        // At ten the dialog is locked: not cancelable, with no positive button, and still open
        // after ten seconds; its negative button finishes the screen.
        assertFalse(shadowOf(dlg).isCancelable());
        assertEquals(View.GONE, dlg.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        settle(10100);
        assertTrue(dlg.isShowing());
        dlg.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(0);
        assertTrue(scan.isFinishing());
    }

    /** Logs in through LoginActivity2 with the code typed and ENTER, and opens the scan screen the app reaches. */
    private ActivityController<? extends BaseScanActivity> login(String code) throws Exception {
        // loginToScan returns the intent the login sends, and its component names the scan screen
        // class to build.
        Intent scan = loginToScan(code);
        ActivityController<? extends BaseScanActivity> c = Robolectric.buildActivity(
                Class.forName(scan.getComponent().getClassName()).asSubclass(BaseScanActivity.class), scan).setup();
        settle(200);
        return c;
    }

    /**
     * Logging out opens LoginActivity2 and resets LoginStatus to 0.
     */
    private static void assertLoggedOut() {
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, appPrefs().getInt("LoginStatus", 0));
    }
}
