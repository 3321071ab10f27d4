/*
 * Exercises AboutActivity2 opened with the extras the login screens pass. It checks that the given
 * URL loads, that the page is told its version, and how the activity answers the page's JavaScript
 * check(). open() builds the activity. pageLoaded() simulates the WebView finishing and returns
 * the script that the version check produced. pageCheck() calls the injected interface and waits
 * for its loading dialog to close. The long test reuses one activity while reconfiguring the test
 * server, so its finally block restores the server's version and ignore list for later tests.
 */
package com.priratix.scan.activity;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about screen, started as the login screens start it (title, url, state 2). */
public class AboutActivity2Test extends AppTest {
    private static final String URL = "https://app.example/version/pos/about_scan_yx.html";

    private AboutActivity2 open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity2.class)
                .putExtra("title", "About").putExtra("url", URL).putExtra("state", 2);
        return Robolectric.buildActivity(AboutActivity2.class, intent).setup().get();
    }

    /** The WebView reports the page as loaded, and the version check behind it has answered. */
    private static String pageLoaded(AboutActivity2 activity) {
        ShadowWebView web = shadowOf(activity.webView);
        web.getWebViewClient().onPageFinished(activity.webView, URL);
        assertEquals("setVersion('For Android v1.0')", web.getLastEvaluatedJavascript());
        // setVersion is evaluated as soon as the page finishes, but checkVersion follows only
        // after the server answers, so the helper polls for it.
        until(() -> web.getLastEvaluatedJavascript().startsWith("checkVersion"));
        return web.getLastEvaluatedJavascript();
    }

    /** The page's check(): waits until its loading dialog is dismissed. */
    private static void pageCheck(AboutActivity2 activity) {
        // Pending looper work runs first; then the interface is fetched under the name
        // "injectedObject" on the activity's WebView.
        settle(600);
        ((AboutActivity2.JsInterface) shadowOf(activity.webView).getJavascriptInterface("injectedObject")).check();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        until(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }

    @Test
    public void loadsUrlAndTellsPageVersionAndCheckResult() {
        AboutActivity2 activity = open();
        assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("checkVersion('发现新版本')", pageLoaded(activity));
    }

    @Test
    public void pageCheckStoresVersionAndOpensApkOrToastsLatestOrStaysSilentWhenIgnored() {
        AboutActivity2 activity = open();
        try {
            pageCheck(activity);
            String apkUrl = server.url() + "/download/scan.apk";
            // With the server at code 2, above the app's code 1, check() stores the version and
            // download URL and opens the APK in a browser instead of showing a toast.
            assertEquals(2, appPrefs().getInt("LatestVersion", 0));
            assertEquals(apkUrl, appPrefs().getString("ApkUrl", ""));
            Intent browser = nextStarted();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(apkUrl, browser.getDataString());
            assertNull(ShadowToast.getTextOfLatestToast());

            server.setVersion(1, "1.0", 1, false);
            assertEquals("checkVersion('已是最新版')", pageLoaded(activity));
            pageCheck(activity);
            assertEquals(1, appPrefs().getInt("LatestVersion", 0));
            assertEquals("已是最新版", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());

            ShadowToast.reset();
            appPrefs().clear().commit();
            server.setVersion(2, "1.1", 1, false);
            // The ignore list names the app's own code 1, so check() stays silent and stores
            // nothing even though version 2 is offered; the prefs were cleared first so the
            // contains check means something.
            server.setIgnoreVersionCodes("1;");
            pageCheck(activity);
            assertFalse(appPrefs().contains("LatestVersion"));
            assertNull(ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());

            // Only whole entries count: the app's code 1 is not ignored by "11;".
            server.setIgnoreVersionCodes("11;");
            pageCheck(activity);
            assertEquals(2, appPrefs().getInt("LatestVersion", 0));
            assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        } finally {
            server.setVersion(2, "1.1", 1, false);
            server.setIgnoreVersionCodes("");
        }
    }
}
