package support;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.api.base.BaseApi;
import app.api.store.StoreApi;
import app.error.ErrorMapper;
import app.openai.OpenAiApi;
import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;

import com.brivofen.api.app.AppApi;
import com.brivofen.api.login.LoginApi;
import com.brivofen.api.reg.RegApi;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.api.sso.SsoApi;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    protected static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
