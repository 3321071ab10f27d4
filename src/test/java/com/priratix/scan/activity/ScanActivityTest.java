/*
 * Tests ScanActivity after a QR login. A typed code, or one scanned key by key, loads the product
 * page in the WebView. Banners come from the server and are cached. Blank input, being offline,
 * the Staff_EQ code and an unregistered device load no page. The helpers open(), search() and
 * scanKeys() start the screen or feed it input, then advance time so its asynchronous work
 * completes. Tests that change the network or the server's store put them back afterwards.
 */
package com.priratix.scan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;

import app.api.store.StoreApi;
import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;

import com.brivofen.scan.R;
import com.priratix.base.BaseScanActivity;
import com.priratix.scan.bean.BannerItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanActivityTest extends AppTest {

    /** Starts the scan screen and lets its startup calls (banners, registration, checks) finish. */
    public static Activity open(Intent scan) throws Exception {
        Activity a = launch(scan);
        settle(1000);
        return a;
    }

    /** Types the code into the scan field and ends it with ENTER, as a scanner does. */
    public static void search(BaseScanActivity<?> scan, String text) {
        scan.et.setText(text);
        scan.et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle(300);
    }

    static List<String> cachedBanners() {
        // Reads the banner list the screen caches in AccountSession after a fetch; the tests treat
        // null as nothing cached yet.
        return AccountSession.getInstance().getBannerUrls();
    }

    @Test
    public void scannedCodeLoadsProductPage() throws Exception {
        ScanActivity scan = (ScanActivity) open(loginToScan("QR1001"));
        search(scan, " AB 12 ");
        // The input " AB 12 " loses its outer and inner spaces and is lower-cased to "ab12" in the
        // sw parameter, next to the token and store id 1.
        assertEquals("https://eu.cloudsuite.example/b/web/product/info?sw=ab12&X-Auth-Token="
                + appPrefs().getString("AccessToken", "") + "&storeId=1", shadowOf(scan.mWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, scan.mWebView.getVisibility());
    }

    @Test
    public void adsenseBannersReachCarouselAndAreCached() throws Exception {
        ScanActivity scan = (ScanActivity) open(loginToScan("QR1001"));
        List<String> expected = Arrays.asList(server.url() + "/files/banner-eu-1.png", server.url() + "/files/banner-eu-2.png");
        until(() -> expected.equals(scan.mBannerUrls));
        assertEquals(expected, scan.mBannerUrls);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) scan.mBanner.getChildAt(0)).getAdapter().getCount());
        assertEquals(expected, cachedBanners());
    }

    @Test
    public void emptyAndOfflineToastAndEqCodeLogsOut() throws Exception {
        ScanActivity scan = (ScanActivity) open(loginToScan("QR1001"));
        search(scan, "  ");
        assertEquals("请扫描商品条码", ShadowToast.getTextOfLatestToast());
        ConnectivityManager cm = (ConnectivityManager) scan.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network makes the screen show a toast instead of loading; the
        // original NetworkInfo is kept so it can be restored.
        shadowOf(cm).setActiveNetworkInfo(null);
        search(scan, "123456");
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan.mWebView).getLastLoadedUrl());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Staff_EQ acts as a control code: it removes LoginStatus and returns to LoginActivity2
        // without loading a page.
        search(scan, "Staff_EQ");
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(appPrefs().contains("LoginStatus"));
        assertTrue(scan.isFinishing());
        assertNull(shadowOf(scan.mWebView).getLastLoadedUrl());
    }

    static void scanKeys(Activity a, String code) {
        for (char c : (code + "\n").toCharArray()) {
            // Maps each character to a key code: digits count from KEYCODE_0, lower-case letters
            // from KEYCODE_A, and the trailing newline becomes ENTER; "c" becomes KEYCODE_A + 2.
            // The input may hold only digits and lower-case letters.
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : Character.isDigit(c) ? KeyEvent.KEYCODE_0 + (c - '0') : KeyEvent.KEYCODE_A + (c - 'a');
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        settle(1000);
    }

    @Test
    public void scannerKeysOnUnauthorizedDeviceRegisterInsteadOfSearching() throws Exception {
        ScanActivity scan = (ScanActivity) open(loginToScan("QR1001"));
        until(() -> AccountSession.getInstance().getPosId() > 0);
        // Once registration has given a PosId, it is removed so the next scan finds the device
        // unregistered; that scan registers again instead of searching.
        PreferenceRegistry.getInstance().getDevicePrefs().remove("PosId").commit();
        scanKeys(scan, "ab12");
        assertNull(shadowOf(scan.mWebView).getLastLoadedUrl());
        until(() -> AccountSession.getInstance().getPosId() > 0);
        assertTrue(AccountSession.getInstance().getPosId() > 0);

        // With UnAuthTimes set to 1, the same key path searches normally and puts cd34 into the
        // URL.
        PreferenceRegistry.getInstance().getDevicePrefs().put("UnAuthTimes", 1).commit();
        scanKeys(scan, "cd34");
        assertTrue(shadowOf(scan.mWebView).getLastLoadedUrl().contains("?sw=cd34&"));
    }

    @Test
    public void queuedVideoStartEndsWithTheScreen() throws Exception {
        Intent intent = loginToScan("QR1001");
        String video = "https://media.example/promo.mp4";
        appPrefs().put("GP_EnablePlayVideo", true).put("GP_VideoPlayAddress", video).commit();
        // Gives ShadowMediaPlayer a 1000 ms clip for the video URL so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class, intent).setup();
        ScanActivity scan = c.get();
        assertTrue(scan.mVideoLoaded);
        until(() -> scan.mBannerUrls.size() == 2);
        // The last banner page queues the video's start one banner interval later.
        scan.mBanner.e(1);
        // The screen is destroyed before the queued start is due; the test passes if running that
        // start 6000 ms later throws nothing.
        c.pause().stop().destroy();
        settle(6000);
    }

    @Test
    public void pageLoadHidesVideoAndCarouselReturnsAfterDisplayTime() throws Exception {
        Intent intent = loginToScan("QR1001");
        appPrefs().put("GP_ResultDisplayTime", 2).commit();
        ScanActivity scan = (ScanActivity) open(intent);
        shadowOf(scan.mWebView).performSuccessfulPageLoadClientCallbacks();
        scan.mTextureView.setVisibility(View.VISIBLE);
        search(scan, "123456");
        assertEquals(View.GONE, scan.mTextureView.getVisibility());
        assertEquals(View.GONE, scan.pb.getVisibility());
        // The page finished ~250 ms after ENTER (200 ms debounce); the carousel returns 2 s later.
        settle(1800);
        assertEquals(View.VISIBLE, scan.mWebView.getVisibility());
        settle(300);
        assertEquals(View.GONE, scan.mWebView.getVisibility());
    }

    @Test
    public void bannersFallBackToCacheThenDefaultAndEmptyServerClearsCache() throws Exception {
        Intent store1 = loginToScan("QR1001");
        open(store1);
        until(() -> cachedBanners() != null);
        String json = PreferenceRegistry.getInstance().getSalePrefs().getString("ShopBanner", "");
        List<String> cached = cachedBanners();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, a fresh screen shows the cached banners; once the cache is removed, it falls
        // back to a single default banner.
        assertEquals(cached, ((ScanActivity) open(store1)).mBannerUrls);
        PreferenceRegistry.getInstance().getSalePrefs().remove("ShopBanner").commit();
        assertDefaultBanner(((ScanActivity) open(store1)).mBannerUrls);

        // Store 2 has no banners: the user picks it on the web, logs in again, and its old cache goes.
        shadowOf(cm).setActiveNetworkInfo(network);
        StoreApi.instance().setAuthToken(appPrefs().getString("AccessToken", ""));
        // Switches the account's store to 2 on the server directly with the current token;
        // subscribe() sends the request.
        StoreApi.instance().setStore(2).subscribe();
        try {
            Intent store2 = loginToScan("QR1001");
            assertEquals(2, AccountSession.getInstance().getPosStoreId());
            // Store 1's banner JSON is planted for store 2, so the test can watch an empty server
            // answer remove it.
            PreferenceRegistry.getInstance().getSalePrefs().put("ShopBanner", json).commit();
            ScanActivity scan = (ScanActivity) open(store2);
            until(() -> !PreferenceRegistry.getInstance().getSalePrefs().contains("ShopBanner") && scan.mBannerUrls.size() == 1);
            assertFalse(PreferenceRegistry.getInstance().getSalePrefs().contains("ShopBanner"));
            assertDefaultBanner(scan.mBannerUrls);
        } finally {
            // Puts the server back on store 1 so later tests log in to it.
            StoreApi.instance().setStore(1).subscribe();
        }
    }

    static void assertDefaultBanner(List<?> banners) {
        assertEquals(1, banners.size());
        // The default banner is a BannerItem holding the login background drawable rather than a
        // URL string.
        assertEquals(R.mipmap.app_login_bg, ((BannerItem) banners.get(0)).pic);
    }
}
