/*
 * Downloads full app packages and patch packages on a background task, records the result in the
 * app-wide preferences, and starts installation. downloadApk and downloadPatch choose a file under
 * the external Downloads folder and pass it to an ApkDownloadTask with the URL, a version number,
 * a type and the update info. When the file arrives, onPostExecute either broadcasts a TinkerPatch
 * intent and saves TinkerId, or saves LastApkInfo and LastApkCode. downloadApk checks LastApkCode
 * first, so a version already fetched is skipped.
 */
package app.scan.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.widget.keyboard.MyKeyBoardView;
import com.brivofen.scan.R;
import com.priratix.scan.SampleApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager {
    /**
     * Static, so setContext on any instance replaces the context seen by all of them.
     */
    public static Context context;
    public SharePreferenceUtils prefs;
    public UpdateManager(SharePreferenceUtils sharePreferenceUtils) {
        this.prefs = sharePreferenceUtils;
    }
    public static UpdateManager create() {
        return new UpdateManager(PreferenceRegistry.getInstance().getAppPrefs());
    }

    public MyKeyBoardView prepareKeyboardView(MyKeyBoardView keyBordView) {
        return keyBordView;
    }

    public MyKeyBoardView finishKeyboardView(MyKeyBoardView keyBordView) {
        return keyBordView;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getStatusColor() {
        return getColorRes("statusColor");
    }

    public int getTextColor() {
        return getColorRes("textColor");
    }

    /**
     * Ignores the key and returns R.color.black, so status and text colors resolve to the same
     * resource.
     */
    public int getColorRes(String key) {
        return R.color.black;
    }

    public ApkDownloadTask downloadTask;

    /**
     * Expects its execute arguments in this order: target file path, URL, version number as a
     * decimal string, download type, and optionally the UpdateEntity as fifth element.
     */
    public class ApkDownloadTask extends AsyncTask<Object, Integer, File> {
        public UpdateEntity updateInfo;
        public String downloadType;
        public int versionNumber;

        @Override
        public File doInBackground(Object... objects) {
            int bytesRead;
            byte[] buf = new byte[2048];
            try {
                if (5 == objects.length) {
                    updateInfo = (UpdateEntity) objects[4];
                }
                downloadType = (String) objects[3];
                // A version string that is not an integer throws NumberFormatException, which is
                // not an IOException and so is not caught below.
                versionNumber = Integer.parseInt((String) objects[2]);
                File file = new File((String) objects[0]);
                // An existing file is reused and overwritten from the start, since
                // FileOutputStream truncates it.
                if (!file.exists()) {
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    file.createNewFile();
                }

                URL url = new URL((String) objects[1]);
                HttpURLConnection cnn = (HttpURLConnection) url.openConnection();
                cnn.setConnectTimeout(10000);
                cnn.connect();

                try (BufferedInputStream in = new BufferedInputStream(cnn.getInputStream());
                     FileOutputStream out = new FileOutputStream(file.getAbsoluteFile())) {
                    // Percent is progress*100/total in long arithmetic: 512000 bytes of 2048000
                    // publishes 25.
                    long total = cnn.getContentLength();
                    long progress = 0;
                    while ((bytesRead = in.read(buf)) != -1) {
                        progress += bytesRead;
                        out.write(buf, 0, bytesRead);
                        // Without a content length (-1) there is no percentage to publish.
                        if (total > 0) publishProgress((int) (progress * 100 / total));
                    }
                } finally {
                    cnn.disconnect();
                }
                return file;
            } catch (IOException e) {
            }
            // Any IOException ends here with null, which onPostExecute treats as nothing
            // downloaded.
            return null;
        }

        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            // Runs on the main thread; a null or missing file leaves preferences untouched, so a
            // later downloadApk call retries the same version.
            if (file == null || !file.exists()) {
                return;
            }
            // Only the type patch, compared ignoring case, takes the patch branch; any other
            // value, including the empty string downloadApk passes, is handled as a full package.
            if (!StringUtils.isEmpty(downloadType) && downloadType.equalsIgnoreCase("patch")) {
                Intent intent = new Intent("TinkerPatch");
                intent.putExtra("path", file.getAbsolutePath());
                SampleApplication.getInstance().sendBroadcast(intent);
                prefs.put("TinkerId", versionNumber).commit();
            } else {
                if (null != updateInfo) {
                    prefs.put("LastApkInfo", Json2Bean.toJsonFromBean(updateInfo));
                }
                prefs.put("LastApkCode", versionNumber).commit();
            }
        }
    }

    public void downloadApk(UpdateEntity updateInfo, String url) {
        // A version code equal to the last completed full download returns before any task starts.
        if (prefs.getInt("LastApkCode", 0) == updateInfo.versionCode) {
            return;
        }
        String filePath = getDownloadFilePath(AppConstants.scanApkFileName);
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        downloadTask = new ApkDownloadTask();
        downloadTask.execute(filePath, url, updateInfo.versionCode + "", "", updateInfo);
    }

    public void downloadPatch(UpdateEntity updateInfo) {
        // Patch tasks are not kept in downloadTask, so downloadApk never cancels them, and the
        // tinkerId becomes the TinkerId saved on success.
        String filePath = getDownloadFilePath("pos_patch_signed.apk");
        ApkDownloadTask patchTask = new ApkDownloadTask();
        patchTask.execute(filePath, updateInfo.patch, updateInfo.tinkerId + "", "patch", updateInfo);
    }

    /**
     * Creates the Downloads folder under external storage if needed and returns the full path, so
     * scan_v1.apk becomes <external>/Downloads/scan_v1.apk.
     */
    public String getDownloadFilePath(String fileName) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(path + "/Downloads");
        file.mkdirs();
        return file.getAbsolutePath() + "/" + fileName;
    }

    public void installApk(Context context, String filePath) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N on, file URIs cannot be handed to other apps, so the path goes through a
        // FileProvider whose authority, the package name plus .fileProvider, must match the
        // provider the app declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", new File(filePath));
            //加入uri读写权限
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            i.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(i);
    }
}
