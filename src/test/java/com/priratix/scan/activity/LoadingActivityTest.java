package com.priratix.scan.activity;

import android.content.Intent;

import com.priratix.scan.BootReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.AppTest;

import static org.junit.Assert.assertEquals;

public class LoadingActivityTest extends AppTest {

    @Test
    public void launcherRoutesByLoginStatusAndSiteType() throws Exception {
        Robolectric.buildActivity(LoadingActivity.class).setup();
        settle(1600);
        assertEquals(LoginActivity2.class.getName(), nextStarted().getComponent().getClassName());

        appPrefs().put("LoginStatus", 1).put("AccessToken", "t").put("SiteType", "ONE").commit();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        settle(1600);
        Intent home = nextStarted();
        assertEquals(com.brivofen.scan.activity.HomeActivity.class.getName(), home.getComponent().getClassName());
        launch(home);
        settle(300);
        assertEquals(com.brivofen.scan.activity.ScanActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void bootCompletedStartsLoadingActivity() {
        new BootReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(LoadingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
