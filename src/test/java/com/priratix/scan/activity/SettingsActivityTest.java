/*
 * Drives SettingsActivity under Robolectric and checks what its panes show and what edits write to
 * the app prefs. Each test starts the activity, then waits in shown until the pane's RecyclerView
 * has rows. It finds rows by their title text and reads or types into each row's tv2, et or sc
 * view. The opening pane's list has id rv. pick taps an entry of the left list and waits for the
 * new pane, whose list has id recycleView. Prefs written before start() are what the screen reads,
 * because AppTest drops the cached singletons before each test.
 */
package com.priratix.scan.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.BaseViewHolder;
import app.scan.settings.PreferenceRegistry;
import app.settings.ui.SettingsFragment;

import com.brivofen.scan.R;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.baselist.RequestMode;
import com.priratix.api.base.DataBase;
import com.priratix.scan.bean.SysSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.ReplaySubject;

import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The settings screen (a tall screen, so every row of a pane is laid out). */
@Config(qualifiers = "w800dp-h1280dp")
public class SettingsActivityTest extends AppTest {

    /** Settles until the pane shows its list (its rows are built on a background thread). */
    private static RecyclerView shown(SettingsActivity activity, int listId) {
        // The list is looked up again on each round, since it may not exist yet when the wait
        // begins.
        until(() -> filled(activity.fl_container.findViewById(listId)));
        RecyclerView list = activity.fl_container.findViewById(listId);
        // until gives up without failing after its limit, so this assertion is what turns a pane
        // that never filled into a test failure.
        assertTrue("pane not shown", filled(list));
        return list;
    }

    private static boolean filled(RecyclerView list) {
        // A list not yet inflated (null) and a list with no laid-out children both count as not
        // shown.
        return list != null && list.getChildCount() > 0;
    }

    /** The DeviceInfo pane, which the screen opens on. */
    private static RecyclerView deviceInfo(SettingsActivity activity) {
        return shown(activity, R.id.rv);
    }

    /** Picks the left list's entry at the given row, as a tap does. */
    private static RecyclerView pick(SettingsActivity activity, int row) {
        // The row index is a child position, so it counts only rows that are laid out; row 1 opens
        // the ad settings pane in these tests.
        activity.recyclerView.getChildAt(row).performClick();
        // A short settle lets the tap's fragment change run before the wait for the new list
        // starts.
        settle(100);
        // The picked pane's list has id recycleView, not the opening pane's rv, so the wait cannot
        // be satisfied by the old pane.
        return shown(activity, R.id.recycleView);
    }

    private static SettingsActivity start() {
        // setup() takes the activity through create, start and resume, so building the opening
        // pane has already begun on return.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** The shown row whose title (tv) is the given text, or null. */
    private static View row(RecyclerView list, String title) {
        // Only attached children are scanned, so a row scrolled out of view gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv);
            // contentEquals compares with the CharSequence directly, and rows without a tv view
            // are skipped.
            if (tv != null && title.contentEquals(tv.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static String value(RecyclerView list, String title) {
        // A title with no row gives a NullPointerException, which fails the test at that step.
        return ((TextView) row(list, title).findViewById(R.id.tv2)).getText().toString();
    }

    /** Types into a row's field as a user does: focus first, then the text. */
    private static void type(RecyclerView list, String title, String text) {
        EditText et = row(list, title).findViewById(R.id.et);
        // A field that cannot take focus, such as a hidden one, fails the test here instead of
        // taking text no user could type.
        assertTrue(et.requestFocus());
        et.setText(text);
    }

    private static String str(int id) {
        // Titles come from the app's resources, so they match the labels the rows actually show.
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void showsDeviceInfoThenAdSettingsWriteEachEditToAppPrefs() {
        // Device prefs are committed before start so the DeviceInfo pane reads them on its first
        // build.
        PreferenceRegistry.getInstance().getDevicePrefs().put("PosId", 1001).put("MacAddress", "AA:BB:CC:00:11:22").commit();
        SettingsActivity activity = start();
        RecyclerView info = deviceInfo(activity);
        assertEquals("1001", value(info, "POS ID"));
        assertEquals("AA:BB:CC:00:11:22", value(info, str(R.string.mac_address)));
        assertEquals("v1.0", value(info, str(R.string.app_version)));
        // App prefs hold no SiteType here, so the shop url row is left out; the next test covers
        // the ONE site.
        assertNull(row(info, str(R.string.shop_url)));

        // Entry 1 opens the ad settings pane.
        RecyclerView ads = pick(activity, 1);
        type(ads, str(R.string.carousel_interval), "5");
        ((SwitchCompat) row(ads, str(R.string.enable_video_play)).findViewById(R.id.sc)).performClick();
        type(ads, str(R.string.video_address), "/media/promo.mp4");
        // Each edit is stored as it is made, with no save step: the text "5" is read back as the
        // int 5.
        assertEquals(5, appPrefs().getInt("GP_BannerInterval", 0));
        // One click on the switch turns video play on, stored as boolean true.
        assertTrue(appPrefs().getBoolean("GP_EnablePlayVideo", false));
        assertEquals("/media/promo.mp4", appPrefs().getString("GP_VideoPlayAddress", ""));
    }

    @Test
    public void shopUrlRowOnlyForSiteOne() {
        // Site type and host are stored in the same keys SiteActivity writes when a site is
        // picked.
        appPrefs().put("SiteType", "ONE").put("Host", "one.cloudsuite.example").commit();
        RecyclerView info = deviceInfo(start());
        // The row shows the Host pref unchanged.
        assertEquals("one.cloudsuite.example", value(info, str(R.string.shop_url)));
    }

    @Test
    public void integerSettingIsStoredAsNumberAndShownAgain() {
        SettingsActivity activity = start();
        RecyclerView ads = pick(activity, 1);
        type(ads, str(R.string.result_display_time), "15");
        // "15" typed into the field is stored as the int 15, not as text.
        assertEquals(15, appPrefs().getInt("GP_ResultDisplayTime", 0));

        // Picking the entry again puts in a new pane, built from the stored number.
        RecyclerView again = pick(activity, 1);
        // A second pick builds a new pane instead of reusing the shown one.
        assertNotSame(ads, again);
        // The new pane's field is filled from the stored int, so it reads "15".
        assertEquals("15", ((EditText) row(again, str(R.string.result_display_time)).findViewById(R.id.et)).getText().toString());
    }

    /** A switch row bound again (on a scroll) for another boolean setting leaves the setting it showed before alone. */
    @Test
    public void switchRowBoundAgainKeepsItsFormerSetting() {
        SettingsActivity activity = start();
        RecyclerView ads = pick(activity, 1);
        // The pane is the fragment currently held in fl_container.
        SettingsFragment pane = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        View video = row(ads, str(R.string.enable_video_play));
        // Video play is turned on first, so its pref holds true before the row is bound again.
        video.findViewById(R.id.sc).performClick();
        SysSettings other = new SysSettings();
        other.type = 1;
        other.code = "GP_Other";
        other.value = "false";
        // Binding the same holder again with another setting is what a RecyclerView does on a
        // scroll. Setting the switch to the new value false must not write to the former code.
        pane.setItemData((BaseViewHolder) ads.getChildViewHolder(video), other, 0);
        assertTrue(appPrefs().getBoolean("GP_EnablePlayVideo", false));
        // Binding alone must not store the new setting either.
        assertFalse(appPrefs().contains("GP_Other"));
    }

    private static ResData<DataBase<SysSettings>> page(String name) {
        SysSettings row = new SysSettings();
        row.code = name;
        row.name = name;
        ResData<DataBase<SysSettings>> reply = new ResData<>();
        reply.data = new DataBase<>();
        // The copy into an ArrayList gives the reply a list that can be changed, which List.of
        // alone does not.
        reply.data.list = new ArrayList<>(List.of(row));
        return reply;
    }

    /** A refresh answered before an earlier load-more: the refresh replaces the rows, the load-more then adds its page. */
    @Test
    public void overlappingRefreshAndLoadMoreEachKeepTheirMode() {
        SettingsActivity activity = start();
        pick(activity, 1);
        SettingsFragment pane = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // ReplaySubjects let the test choose when each request answers and in what order.
        ReplaySubject<Object> more = ReplaySubject.create();
        ReplaySubject<Object> refresh = ReplaySubject.create();
        // The load-more is issued first but is answered last.
        pane.mPresenter.loadListData(more, 0, RequestMode.LOAD_MORE);
        pane.mPresenter.loadListData(refresh, false, 0, RequestMode.REFRESH);
        refresh.onNext(page("first"));
        refresh.onCompleted();
        // The settle lets the refresh's answer reach the adapter on the main thread.
        settle(100);
        more.onNext(page("second"));
        more.onCompleted();
        settle(100);
        List<SysSettings> rows = pane.mAdapter.getData();
        // The refresh replaces the rows with "first" and the load-more appends "second", so there
        // are 2 rows. Had the load-more been handled as a refresh, it would replace them and leave
        // 1 row.
        assertEquals(2, rows.size());
        assertEquals("first", rows.get(0).code);
        assertEquals("second", rows.get(1).code);
    }
}
