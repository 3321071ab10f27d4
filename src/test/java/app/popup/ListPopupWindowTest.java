/*
 * Checks that a ListPopupWindow shown over an activity closes when the view with id vw in its
 * layout is clicked.
 */
package app.popup;

import android.app.Activity;
import android.view.Gravity;

import com.lorvatia.tools.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ListPopupWindowTest extends AppTest {

    @Test
    public void tappingTheShadeDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListPopupWindow popup = new ListPopupWindow(activity);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertTrue(popup.isShowing());
        // vw is the shade around the list, and a click on it dismisses the popup.
        popup.getLayoutView().findViewById(R.id.vw).performClick();
        assertFalse(popup.isShowing());
    }
}
