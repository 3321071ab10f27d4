/*
 * Checks SiteActivity, which lists the sites the shared server returns and stores the one picked.
 * Each test waits for the adapter to fill, lays out its list and taps a row, then reads SiteType,
 * Host, Host_YX and RouterVer from app prefs. Two tests replace server.sites with their own rows
 * and restore the list in finally, because the server is shared by every test class.
 */
package com.priratix.scan.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivofen.scan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import support.AppTest;

import static com.priratix.scan.activity.login.LoginActivityTest.click;
import static com.priratix.scan.activity.login.LoginActivityTest.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SiteActivityTest extends AppTest {

    @Test
    public void listsServerSitesAndSavesThePick() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Tapping ivEarth starts SiteActivity, and Robolectric only records the start, so the test
        // launches it itself.
        click(login.ivEarth);
        Intent started = nextStarted();
        assertEquals(SiteActivity.class.getName(), started.getComponent().getClassName());

        SiteActivity a = (SiteActivity) launch(started);
        until(() -> a.adapter.getItemCount() > 0);
        RecyclerView rv = laidOut(a.recyclerView);
        // The server's default list has three sites.
        assertEquals(3, rv.getChildCount());
        assertEquals("中国站", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("ONE", ((TextView) rv.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        click(rv.getChildAt(2));
        assertEquals("ONE", appPrefs().getString("SiteType", ""));
        // The site's url is split: its host goes into Host and Host_YX, and its path goes into
        // RouterVer.
        assertEquals("one.cloudsuite.example", appPrefs().getString("Host", ""));
        assertEquals("one.cloudsuite.example", appPrefs().getString("Host_YX", ""));
        assertEquals("/be/", appPrefs().getString("RouterVer", ""));
        // RESULT_OK is set before the screen finishes, so the screen that started it can tell that
        // a site was picked.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void siteWithoutPathOrOverPlainHttpSavesItsHost() {
        String[][] sites = server.sites;
        // Each row is a code, a title and a url; one url has no path and the other uses plain
        // http.
        server.sites = new String[][]{{"EU", "欧洲站", "https://eu.cloudsuite.example"}, {"CN", "中国站", "http://cn.cloudsuite.example/b/"}};
        try {
            SiteActivity a = Robolectric.buildActivity(SiteActivity.class).setup().get();
            until(() -> a.adapter.getItemCount() > 0);
            RecyclerView rv = laidOut(a.recyclerView);
            click(rv.getChildAt(0));
            assertEquals("eu.cloudsuite.example", appPrefs().getString("Host", ""));
            // A url without a path stores an empty RouterVer; the default null would show that the
            // key was never written.
            assertEquals("", appPrefs().getString("RouterVer", null));
            click(rv.getChildAt(1));
            // The http scheme is stripped as well, and "/b/" is kept with both slashes.
            assertEquals("cn.cloudsuite.example", appPrefs().getString("Host", ""));
            assertEquals("/b/", appPrefs().getString("RouterVer", ""));
        } finally {
            server.sites = sites;
        }
    }

    @Test
    public void emptyServiceListToasts() throws Exception {
        String[][] sites = server.sites;
        // An empty list makes the server answer with no sites.
        server.sites = new String[0][];
        try {
            SiteActivity a = Robolectric.buildActivity(SiteActivity.class).setup().get();
            // Any toast ends the wait, and its text is checked next.
            until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("未获取到服务列表", ShadowToast.getTextOfLatestToast());
            // No rows are added when the server lists no sites.
            assertEquals(0, a.adapter.getItemCount());
        } finally {
            server.sites = sites;
        }
    }
}
