package stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priratix.scan.activity.LoadingActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part on the Robolectric host (the start; not a test, not run with the tests):
 * starts the stub server, creates the Application and the launcher activity, runs the main
 * looper, follows each activity the app starts, types each line read from standard input into
 * the focused field followed by ENTER, and prints each screen's activity class and visible texts
 * (and saves it as target/screens/N-Activity.png where native graphics render: on x86_64).
 */
@RunWith(RobolectricTestRunner.class)
public class AppDriver {
    Activity current;
    int screens;

    public static void main(String[] args) throws Exception {
        StringBuilder lines = new StringBuilder();
        if (System.console() == null) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) lines.append(line).append('\n');
        }
        // The test runs in Robolectric's own class loader, so the lines go over as a property.
        System.setProperty("driver.lines", lines.toString());
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 0));
        System.setProperty("api.server", server.url());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        String arch = System.getProperty("os.arch");
        if (arch.equals("amd64") || arch.equals("x86_64")) System.setProperty("robolectric.graphicsMode", "NATIVE");
        boolean ok = new JUnitCore().run(AppDriver.class).wasSuccessful();
        server.stop();
        System.exit(ok ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        current = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        settle();
        for (String line : System.getProperty("driver.lines", "").split("\n")) {
            if (line.isEmpty()) continue;
            View focus = current.getCurrentFocus();
            if (!(focus instanceof EditText)) focus = first(current.getWindow().getDecorView(), EditText.class);
            System.out.println("> typing \"" + line + "\" into " + (focus == null ? "nothing" : current.getResources().getResourceEntryName(focus.getId())));
            if (focus != null) {
                focus.requestFocus();
                ((EditText) focus).setText(line);
                focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                focus.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            }
            settle();
        }
    }

    /** Runs the main looper (with the clock) while background calls finish; follows started activities. */
    private void settle() throws InterruptedException {
        print();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(cls, next).setup().get();
                } catch (ClassNotFoundException e) {
                    System.out.println("(not an app activity: " + next + ")");
                }
                print();
                i = 0;
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    private void print() {
        System.out.println("== " + current.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        for (String t : texts) System.out.println("   " + t);
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) screenshot();
    }

    private void screenshot() {
        View root = current.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", ++screens + "-" + current.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("   (screenshot " + file + ")");
        } catch (Exception e) {
            System.out.println("   (no screenshot: " + e + ")");
        }
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0) t = ((TextView) v).getHint();
            if (t != null && t.length() > 0) out.add(t.toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static <V extends View> V first(View v, Class<V> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
