/*
 * Exercises the upgrade dialog that the login screen's presenter shows. A forced offer hides its
 * ignore option and cannot be cancelled. Ignoring an optional offer stores the offered version
 * code under IgnoreApkCode and closes the dialog. Upgrading after a finished download starts an
 * install intent for the APK through a content URI, with read permission granted.
 */
package app.main.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brivofen.scan.R;
import com.lorvatia.core.bean.UpdateEntity;
import com.priratix.scan.activity.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.scan.settings.UpdateManager;
import support.AppTest;

import static com.priratix.scan.activity.login.LoginActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsPresenterTest extends AppTest {
    /**
     * The login screen opened before each test; its mPresenter is what shows the dialogs here.
     */
    private LoginActivity a;

    /** The presenter as the login screen holds it, with that screen as its view. */
    @Before
    public void openLogin() {
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle(100);
    }

    @Test
    public void ignoreStoresVersionAndIsHiddenWhenForced() {
        // The arguments are the activity, whether the upgrade is forced, the version code, and the
        // text shown as the message.
        a.mPresenter.showUpgradeDialog(a, true, 2, "forced");
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, forced.findViewById(R.id.tv_ignore).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
        forced.dismiss();

        a.mPresenter.showUpgradeDialog(a, false, 2, "1. Faster product lookup");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("1. Faster product lookup", ((android.widget.TextView) d.findViewById(R.id.tv_message)).getText().toString());
        int toasts = ShadowToast.shownToastCount();
        click(d.findViewById(R.id.tv_ignore));
        // Ignoring stores the offered code, 2, under IgnoreApkCode.
        assertEquals(2, appPrefs().getInt("IgnoreApkCode", 0));
        assertFalse(d.isShowing());
        // the ignore toast, then the login screen carries on once (its empty phone field)
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(a.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradeInstallsTheDownloadedApkThroughFileProvider() {
        UpdateEntity version = new UpdateEntity();
        version.versionCode = 2;
        UpdateManager.create().downloadApk(version, server.url() + "/download/scan.apk");
        // Downloads run in the background, so the test waits for LastApkCode to reach 2 before
        // pressing upgrade.
        until(() -> appPrefs().getInt("LastApkCode", 0) == 2);

        a.mPresenter.showUpgradeDialog(a, false, 2, "new");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_upgrade));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is passed as a content URI from the file provider rather than as a file path,
        // and the intent grants read permission so the installer can open it.
        assertEquals("content://com.brivofen.scan.fileProvider/downloads/scan_v1.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
