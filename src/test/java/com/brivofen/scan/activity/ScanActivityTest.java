/*
 * Checks the scan screen after a code login. A searched code loads a product info page with the
 * access token in the WebView. The banner URLs reach both the carousel and the account session.
 * Typed text starts a search only after more than three characters and 800 ms without typing,
 * timed by a TestScheduler that replaces the computation scheduler.
 */
package com.brivofen.scan.activity;

import android.view.View;

import app.scan.settings.AccountSession;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import support.AppTest;

import static com.priratix.scan.activity.ScanActivityTest.open;
import static com.priratix.scan.activity.ScanActivityTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ScanActivityTest extends AppTest {
    /**
     * A login code whose part after @ names the site that the scan screen's product pages are
     * loaded from.
     */
    static final String ONE = "QR1002@https://one.cloudsuite.example";

    @After
    public void resetRxHooks() {
        // The typing test swaps the computation scheduler through RxJavaHooks, and resetting after
        // each test keeps that swap out of the other tests.
        RxJavaHooks.reset();
    }

    @Test
    public void scannedCodeLoadsProductPage() throws Exception {
        ScanActivity scan = (ScanActivity) open(loginToScan(ONE));
        search(scan, " AB 12 ");
        // The input " AB 12 " comes out as sw=ab12: trimmed, inner space removed and lowercased,
        // followed by the stored access token.
        assertEquals("https://one.cloudsuite.example/be/product/info?sw=ab12&X-Auth-Token="
                + appPrefs().getString("AccessToken", ""), shadowOf(scan.mWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, scan.mWebView.getVisibility());
        // The search field is emptied once the search is sent.
        assertEquals("", scan.et.getText().toString());
    }

    @Test
    public void groupSettingBannersReachCarouselAndAreCached() throws Exception {
        ScanActivity scan = (ScanActivity) open(loginToScan(ONE));
        List<String> expected = Arrays.asList(server.url() + "/files/banner-one-1.png",
                server.url() + "/files/banner-one-2.png", server.url() + "/files/banner-one-3.png");
        // Banners arrive in the background, so the test waits until the list matches.
        until(() -> expected.equals(scan.mBannerUrls));
        assertEquals(expected, scan.mBannerUrls);
        // The carousel's first child is a ViewPager with one page per banner URL.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) scan.mBanner.getChildAt(0)).getAdapter().getCount());
        assertEquals(expected, AccountSession.getInstance().getBannerUrls());
    }

    @Test
    public void typingSearchesOnly800msAfterMoreThanThreeCharacters() throws Exception {
        ScanActivity scan = (ScanActivity) open(loginToScan(ONE));
        TestScheduler clock = new TestScheduler();
        // From here, computation-scheduler timers run on this clock, so time passes only through
        // advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        scan.et.append("1");
        scan.et.append("2");
        scan.et.append("3");
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        settle(100);
        // Three characters start no search, even after two seconds.
        assertNull(shadowOf(scan.mWebView).getLastLoadedUrl());

        scan.et.append("4");
        clock.advanceTimeBy(799, TimeUnit.MILLISECONDS);
        settle(100);
        // 799 ms after the fourth character is still too soon; one more millisecond completes the
        // 800 ms wait, and the search for 1234 runs.
        assertNull(shadowOf(scan.mWebView).getLastLoadedUrl());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        settle(100);
        assertEquals("https://one.cloudsuite.example/be/product/info?sw=1234&X-Auth-Token="
                + appPrefs().getString("AccessToken", ""), shadowOf(scan.mWebView).getLastLoadedUrl());
    }
}
