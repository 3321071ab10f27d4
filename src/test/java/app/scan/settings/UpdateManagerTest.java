/*
 * Checks UpdateManager downloads. An APK download writes the file and records the version code
 * under LastApkCode. A patch download writes pos_patch_signed.apk, records tinkerId under TinkerId
 * and sends a TinkerPatch broadcast.
 */
package app.scan.settings;

import com.lorvatia.core.bean.UpdateEntity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateManagerTest extends AppTest {

    @Test
    public void downloadsStoreTheApkCodeAndThePatchTinkerId() {
        UpdateManager manager = UpdateManager.create();
        UpdateEntity ui = new UpdateEntity();
        ui.versionCode = 2;
        ui.patch = server.url() + "/download/patch.apk";
        ui.tinkerId = 7;

        manager.downloadApk(ui, server.url() + "/download/scan.apk");
        // Downloads finish in the background, so the test waits for the stored code to leave its
        // default of 0.
        until(() -> appPrefs().getInt("LastApkCode", 0) != 0);
        assertEquals(2, appPrefs().getInt("LastApkCode", 0));
        File apk = new File(manager.getDownloadFilePath(AppConstants.scanApkFileName));
        assertTrue(apk.length() > 0);

        manager.downloadPatch(ui);
        until(() -> appPrefs().getInt("TinkerId", 0) != 0);
        assertEquals(7, appPrefs().getInt("TinkerId", 0));
        assertTrue(new File(manager.getDownloadFilePath("pos_patch_signed.apk")).length() > 0);
        // The patch broadcast must be the first one the application has sent in this test.
        assertEquals("TinkerPatch", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
