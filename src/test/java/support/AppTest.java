package support;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import app.api.base.BaseApi;
import app.api.store.StoreApi;
import app.error.ErrorMapper;
import app.openai.OpenAiApi;
import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;

import com.brivofen.api.app.AppApi;
import com.brivofen.api.login.LoginApi;
import com.brivofen.api.reg.RegApi;
import com.brivofen.scan.R;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.api.sso.SsoApi;
import com.priratix.scan.activity.LoginActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Robolectric tests of the app against one stub server that all test classes share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("api.server", server.url());
        }
    }

    /** Each test gets a new Application and empty prefs: the app's cached singletons are dropped. */
    @Before
    public void resetSingletons() {
        PreferenceRegistry.instance = null;
        AccountSession.reset();
        ErrorMapper.instance = null;
        SsoApi.sInstance = null;
        StoreApi.sInstance = null;
        BaseApi.sInstance = null;
        OpenAiApi.instance = null;
        AppApi.sInstance = null;
        LoginApi.sInstance = null;
        RegApi.sInstance = null;
    }

    /**
     * ButterKnife ignores clicks until its static "enabled" flag is set again by a message on the
     * main looper; running what is queued lets that message run before the next test.
     */
    @After
    public void runQueuedMessages() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static SharePreferenceUtils appPrefs() {
        return PreferenceRegistry.getInstance().getAppPrefs();
    }

    /** Runs the main looper, advancing its clock by the given time, while background calls finish. */
    protected static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settles until the condition holds (background calls done), for at most ~10 s of real time. */
    protected static void until(BooleanSupplier done) {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) settle(100);
    }

    /** What crashed the main thread (on a device, the app) while the steps ran. */
    protected static List<Throwable> mainThreadCrashes(Runnable steps) {
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            steps.run();
        } finally {
            main.setUncaughtExceptionHandler(handler);
        }
        return crashes;
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next started activity, settling (while background calls finish) until there is one. */
    protected static Intent waitStarted() {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = nextStarted()) != null);
        if (next[0] == null) throw new AssertionError("no activity started");
        return next[0];
    }

    /** Logs in as a user does (the QR code typed into LoginActivity2, ENTER); returns the scan screen Home hands over to. */
    protected static Intent loginToScan(String code) throws Exception {
        EditText et = Robolectric.buildActivity(LoginActivity2.class).setup().get().findViewById(R.id.et_code);
        et.setText(code);
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        launch(waitStarted());
        return waitStarted();
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    protected static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
