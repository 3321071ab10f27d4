/*
 * Checks LoginActivity against the shared server: the area code bottom sheet, phone and email
 * login, empty-field checks, the storage permission step, closing during a login and a language
 * change. click taps a view and drains the main looper. laidOut gives a list a fixed size so that
 * its rows exist as children. login waits until the screen finishes, a new toast shows or a
 * permission is asked, so callers then read the outcome from prefs or toasts. click and laidOut
 * are reused by SiteActivityTest.
 */
package com.priratix.scan.activity.login;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivofen.scan.R;
import com.priratix.scan.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.scan.settings.PreferenceRegistry;
import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {
    /**
     * Both storage permissions are granted up front in the first test, so its login does not stop
     * at the permission request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Taps the view and lets the main looper run, as after a real tap. */
    public static void click(View v) {
        // performClick returns false when no click listener ran, so this assertion catches a tap
        // that did nothing.
        assertTrue(v.performClick());
        // idle runs what the tap queued without moving the looper clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of the latest bottom sheet, laid out so its rows exist. */
    static RecyclerView sheetList() {
        Dialog d = ShadowDialog.getLatestDialog();
        return laidOut(d.findViewById(R.id.recycleView));
    }

    static RecyclerView laidOut(RecyclerView rv) {
        // Exact 1000×4000 px specs, then a layout pass, give the sheet's list room for every row;
        // without them getChildAt finds no rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv;
    }

    private static LoginActivity open() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The settle lets start-up background work reach the main thread before the test taps
        // anything.
        settle(100);
        return a;
    }

    /** Types the account into the fields, taps login and waits for the screen to close or a toast. */
    private static void login(LoginActivity a, String user, String password) {
        // The count is taken before the tap, so only a toast from this login ends the wait.
        int toasts = ShadowToast.shownToastCount();
        a.etUsername.setText(user);
        a.etPassword.setText(password);
        click(a.findViewById(R.id.btn_login));
        // Three outcomes end the wait: success finishes the screen, a refusal shows a toast, and a
        // success without storage permission asks for it.
        until(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts
                || shadowOf(a).getLastRequestedPermission() != null);
    }

    @Test
    public void accountLoginSavesStoreAndOpensMain() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        LoginActivity a = open();
        click(a.tvArea);
        // The sheet is shown only after the presenter holds the area dialog, which is filled from
        // a background call.
        until(() -> a.mPresenter.areaDialog != null);
        RecyclerView rv = sheetList();
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            codes.append(((TextView) rv.getChildAt(i).findViewById(R.id.tv)).getText()).append(' ');
        }
        // Eight codes, each followed by a space, including a trailing one, in the sheet's order.
        assertEquals("+1 +33 +34 +39 +44 +86 +852 +853 ", codes.toString());
        // Child 2 is "+34" in the order checked above.
        click(rv.getChildAt(2));
        assertEquals("+34", a.tvArea.getText().toString());

        login(a, "600000002", "secret2");
        // The area is stored without its plus sign: "+34" becomes "34".
        assertEquals("34", appPrefs().getString("Area", ""));
        assertEquals("600000002", appPrefs().getString("Username", ""));
        assertFalse(appPrefs().getString("AccessToken", "").isEmpty());
        assertEquals(3, appPrefs().getLong("PosStoreId", 0));
        assertEquals(1, appPrefs().getInt("LoginStatus", 0));
        assertTrue(PreferenceRegistry.getInstance().getSalePrefs().getString("MyStore", "").contains("Demo Shop ONE"));
        // The login hands over to MainActivity and closes itself.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyFieldsToggleAndRefusedLogins() {
        LoginActivity a = open();
        // The username is empty and the login type is phone, so the phone check fires first.
        click(a.findViewById(R.id.btn_login));
        assertEquals(a.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());
        click(a.tvSwitch);
        // The switch stores CellEmail as the login type, relabels the field and hides the area
        // code.
        assertEquals("CellEmail", appPrefs().getString("LoginType", ""));
        assertEquals(a.getString(R.string.email), a.textUsername.getHint().toString());
        assertEquals(a.getString(R.string.login_phone), a.tvSwitch.getText().toString());
        assertEquals(View.GONE, a.tvArea.getVisibility());
        click(a.findViewById(R.id.btn_login));
        assertEquals(a.getString(R.string.email_not_empty), ShadowToast.getTextOfLatestToast());
        a.etUsername.setText("demo@sample.example");
        click(a.findViewById(R.id.btn_login));
        // The username is checked before the password, so only the password toast is left once an
        // email is filled.
        assertEquals(a.getString(R.string.password_not_empty), ShadowToast.getTextOfLatestToast());

        login(a, "demo@sample.example", "wrong");
        // A wrong password gives the generic fail toast.
        assertEquals(a.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
        login(a, "nostore", "secret3");
        // An account with no store gives a toast starting with this text, and LoginStatus stays 0.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未发现店铺"));
        assertEquals(0, appPrefs().getInt("LoginStatus", 0));
        assertFalse(a.isFinishing());
    }

    @Test
    public void deniedStoragePermissionShowsToastAndLoginIsRemembered() {
        LoginActivity a = open();
        // Storage is not granted here, so the login succeeds and then asks for the permission;
        // LoginStatus is already 1 at that point.
        login(a, "demo", "Secret1");
        assertEquals(1, appPrefs().getInt("LoginStatus", 0));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // Both requested permissions are answered as denied.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle(100);
        assertEquals(a.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Opened again, the screen ticks "remember", fills the account in and logs in by itself.
        LoginActivity b = open();
        // The remember box and username come from the prefs of the earlier login, and the
        // automatic login then asks for the permission again.
        assertTrue(b.cbRmb.isChecked());
        assertEquals("demo", b.etUsername.getText().toString());
        until(() -> shadowOf(b).getLastRequestedPermission() != null);
        // until does not fail by itself, so the condition is asserted once more.
        assertTrue(shadowOf(b).getLastRequestedPermission() != null);
    }

    /** The login's answer must not reach a closed screen: on a device, a crash of the main thread ends the app. */
    @Test
    public void closingDuringLoginIsQuiet() {
        // An empty list means no throwable reached the main thread's handler while the steps ran.
        assertEquals(List.of(), mainThreadCrashes(() -> {
            ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
            c.get().etUsername.setText("demo");
            c.get().etPassword.setText("Secret1");
            // performClick is used instead of click, so the looper is not drained and the login's
            // answer cannot arrive before destroy.
            c.get().findViewById(R.id.btn_login).performClick();
            c.destroy();
            // A long settle gives the login's answer time to arrive after the screen is gone.
            settle(10000);
        }));
    }

    @Test
    public void pickingALanguageSavesItAndReopensLogin() throws Exception {
        LoginActivity a = open();
        click(a.ivLang);
        RecyclerView rv = sheetList();
        // Row 2 of the language sheet is English.
        assertEquals("English", ((TextView) rv.getChildAt(2).findViewById(R.id.tv)).getText().toString());
        click(rv.getChildAt(2));
        // Picking a language stores its code and finishes the screen so that it reopens in that
        // language.
        assertEquals("en", appPrefs().getString("AppLocale", ""));
        assertTrue(a.isFinishing());
        Intent reopened = nextStarted();
        assertEquals(LoginActivity.class.getName(), reopened.getComponent().getClassName());
        LoginActivity b = (LoginActivity) launch(reopened);
        // The flag is compared by the resource id it was made from; the wait covers the reopened
        // screen's start-up work.
        until(() -> shadowOf(b.ivLang.getDrawable()).getCreatedFromResId() == R.drawable.flag_en);
        assertEquals(R.drawable.flag_en, shadowOf(b.ivLang.getDrawable()).getCreatedFromResId());
    }
}
