/*
 * Checks BottomBarBehavior on a 120px bar at the bottom of a CoordinatorLayout. A vertical nested
 * pre-scroll of 20px leaves the bar where it is. A 21px scroll slides it down by its height and
 * hides it. A scroll back up brings it back.
 */
package com.lorvatia.widget.behavior;

import android.content.Context;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BottomBarBehaviorTest extends AppTest {

    @Test
    public void forwardScrollOver20pxHidesTheBarAndAScrollBackShowsIt() {
        Context context = RuntimeEnvironment.getApplication();
        CoordinatorLayout parent = new CoordinatorLayout(context);
        View bar = new View(context);
        parent.addView(bar);
        parent.layout(0, 0, 1080, 1920);
        // The bar is 120px tall (1800 to 1920), and that height is the translation it gets when
        // hidden.
        bar.layout(0, 1800, 1080, 1920);
        BottomBarBehavior behavior = new BottomBarBehavior(context, null);

        assertTrue(behavior.onStartNestedScroll(parent, bar, bar, bar, ViewCompat.SCROLL_AXIS_VERTICAL));
        // A 20px scroll does not pass the threshold, so the bar stays put.
        behavior.onNestedPreScroll(parent, bar, bar, 0, 20, new int[2]);
        settle(600);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0f, bar.getTranslationY(), 0f);

        // 21px passes it: after the 600 ms wait the bar is moved down by its full height and is
        // invisible.
        behavior.onNestedPreScroll(parent, bar, bar, 0, 21, new int[2]);
        settle(600);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(120f, bar.getTranslationY(), 0f);

        // A negative dy, scrolling back, returns the translation to 0 and shows the bar.
        behavior.onNestedPreScroll(parent, bar, bar, 0, -30, new int[2]);
        settle(600);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0f, bar.getTranslationY(), 0f);
    }
}
