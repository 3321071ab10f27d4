/*
 * Shows a URL from the intent in a web container built on agentWeb, exposes a JavaScript object
 * named "injectedObject" and checks the server for a newer app version. When the "state" extra
 * equals STATE_CHECK_VERSION, webViewClient's two-argument callback sends the version name to the
 * page and runs a silent check whose result goes back to the page through "checkVersion". A
 * check() call from page script runs a visible check with a loading dialog; that path stores the
 * latest version and APK URL in preferences and opens the APK URL when it is newer. Key presses,
 * onResume, onPause and onDestroy each call into agentWeb.
 */
package com.priratix.scan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;

import c.f.d.b.a_2;
import c.f.d.c.c_2;
import c.f.d.c.d_2;
import c.f.d.c.f_2;
import c.f.d.c.g_2;

import com.lorvatia.core.api.AppApi;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.bean.UpdateEntity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.web.WebTools;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.brivofen.scan.R;

/**
 * 关于
 */
public class AboutActivity2 extends BaseActivity {

  /**
   * Value of the "state" extra that makes webViewClient send the version name and run a silent
   * version check; without the extra, pageState is 0.
   */
  public static final int STATE_CHECK_VERSION = 2;
  public SharePreferenceUtils sharedPrefs;
  public d_2 agentWeb;
  public String url;
  public String title;
  public WebView webView;
  public TextView titleView;
  /**
   * Read once in readIntentExtras, before the web view is built, so the client callbacks see the
   * value from the intent.
   */
  public int pageState;

  /**
   * Puts the title reported through g_2 into the custom toolbar TextView; titleView is assigned in
   * initToolbar, which runs before this client is attached.
   */
  public g_2 webChromeClient = new g_2() {
    @Override
    public void a(String title) {
      titleView.setText(title);
    }
  };

  /**
   * Its annotated methods are reachable from page script under the name "injectedObject",
   * registered in initWebView.
   */
  public class JsInterface {
    // 检查版本
    @JavascriptInterface
    public void check() {
      // When a_2.a() returns true, the call returns without checking.
      if (a_2.a()) {
        return;
      }

      // true selects the visible path: loading dialog, ignore list, stored preferences, and
      // possibly opening the APK URL.
      checkVersion(true);
    }
  }

  public f_2 webViewClient = new f_2() {
    @Override
    public void a(WebView view, String url) {
      if(pageState == STATE_CHECK_VERSION) {
        sendVersionName();
        checkVersion(false);
      }
    }

    @Override
    public boolean a(String url) {
      // Each URL is passed to c_2.a together with this activity, and that result is returned
      // unchanged.
      return c_2.a(AboutActivity2.this, url);
    }

    @Override
    public void a(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public boolean a(WebView view, SslErrorHandler handler, SslError error) {
      return super.a(view, handler, error);
    }

  };

  @Override
  public int getLayoutId() {
    return R.layout.act_about2;
  }

  private void handleIntent(Intent intent) {

  }

  @Override
  public void initView() {
    sharedPrefs = PreferenceRegistry.getInstance().getAppPrefs();
    // Extras must be read before initWebView, because the toolbar title and the loaded URL both
    // come from them.
    readIntentExtras();
    initWebView();
    handleIntent(getIntent());
  }

  private void readIntentExtras() {
    url = getIntent().getStringExtra("url");
    title = getIntent().getStringExtra("title");

    pageState = getIntent().getIntExtra("state", 0);
  }

  private void initWebView() {
    initToolbar();
    LinearLayout contentContainer = findViewById(R.id.ll_container);

    try {
      // If this throws, agentWeb and webView stay null and only a toast reports it.
      agentWeb = d_2.a(this)
              .a(contentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                      LinearLayout.LayoutParams.MATCH_PARENT))
              .b(ContextCompat.getColor(this, R.color.red))
              .a(webChromeClient)
              .a(webViewClient)
              .a("injectedObject", new JsInterface())
              .a(url);
      webView = agentWeb.e();
    } catch (Exception e) {
      ToastUtil.getInstance().showToast(mActivity, e.getMessage());
    }
  }

  private void initToolbar() {
    Toolbar toolbar = findViewById(R.id.title_tool_bar);
    titleView = findViewById(R.id.tv_gun_title);

    // The built-in title display is turned off below, so the text shown comes from titleView,
    // which webChromeClient updates.
    toolbar.setTitle(title);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
    }

    toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.mipmap.action_more));
  }

  private void sendVersionName() {
    String version = AppUtils.getVersionName(mActivity);
    // The page receives "For Android v" plus the version name, e.g. "For Android v1.2.0" for
    // version name 1.2.0, as a "setVersion" call through agentWeb.c().
    agentWeb.c().a("setVersion", "For Android v" + version);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // If agentWeb.a reports the key as handled, it stops here; otherwise a back press starts the
    // exit transition and the key still reaches the superclass.
    if (agentWeb.a(keyCode, event)) {
      return true;
    }

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      closeActivity();
    }

    return super.onKeyDown(keyCode, event);
  }

  public void closeActivity() {
    supportFinishAfterTransition();
  }

  private void checkVersion(boolean showMsg) {
    if (showMsg) {
      LoadingDialog.show(mActivity, getString(R.string.version_checking), true);
    }

    final boolean showLoading = showMsg;

    final int versionCode = AppUtils.getVersionCode(mActivity);
    // The version request goes to the admin host held by AccountSession, and its callbacks run on
    // the schedulers chosen by RxSchedulers.normalSchedulers.
    String apiHost = AccountSession.getInstance().getAdminHost();
    AppApi api = new AppApi(apiHost);
    mRxManager.add(api.getScanVersion()
      .compose(RxSchedulers.<ResData<UpdateEntity>>normalSchedulers())
      .subscribe(new RxSubscriber<ResData<UpdateEntity>>(mActivity) {
        @Override
        public void _onError(ErrData errData) {
          // The dialog is dismissed only on the visible path, where it was shown.
          if (showLoading) {
            LoadingDialog.dismissCurrent();
          }
          ToastUtil.getInstance().showToast(AboutActivity2.this.mActivity, errData);
        }

        @Override
        public void _onNext(ResData<UpdateEntity> data, int code) {
          if (showLoading) {
            LoadingDialog.dismissCurrent();
          }

          UpdateEntity info = data.data;

          if(showLoading) {
            String versionStr = info.log;
            if (StringUtils.isEmpty(versionStr)) {
              versionStr = AboutActivity2.this.mActivity.getString(R.string.app_name);
            } else {
              versionStr.replace("\\n", "\n");
            }


            // ignoreVersionCodes is a ";"-terminated list matched by whole entries. For "12;15;",
            // current code 15 returns before prefs are stored or anything is shown; code 5 does not.
            if (!StringUtils.isEmpty(info.ignoreVersionCodes)
              && (";" + info.ignoreVersionCodes).contains(";" + versionCode + ";")) {
              return;
            }

            // commit writes LatestVersion and ApkUrl before the comparison below, so they are
            // stored whether or not an update is found.
            sharedPrefs.put("LatestVersion", info.versionCode)
              .put("ApkUrl", info.apkUrl)
              .commit();

            // Example: installed code 14 and server code 15 open apkUrl through WebTools.openUrl;
            // installed 15 and server 15 show the latest_version toast.
            if (versionCode < info.versionCode) {
              // 有新版本更新业务
              openInBrowser(info.apkUrl);
            } else {
              // 当前已是最新版本
              if (showLoading) {
                showToast(getString(R.string.latest_version));
              }
            }
          } else {
            // On the silent path the ignore list and preferences are not used; the page gets one
            // of two messages, meaning "new version found" or "already the latest version",
            // through "checkVersion".
            String message = (versionCode < info.versionCode) ? "发现新版本"
                    : "已是最新版";
            agentWeb.c().a("checkVersion", message);
          }
        }
      })
    );
  }

  public void openInBrowser(String url) {
    WebTools.openUrl(mActivity, url);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_webview, menu);
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    agentWeb.j();
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    handleIntent(intent);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Share and copy both use the web view's current URL. For every item, including unknown ones,
    // the superclass is still called and its result returned.
    switch (item.getItemId()) {
      case R.id.actionbar_webview_refresh:
        agentWeb.k();
        break;
      case R.id.actionbar_share:
        WebTools.share(this, webView.getUrl());
        break;
      case R.id.actionbar_cope:
        WebTools.copy(mActivity, webView.getUrl());
        Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
        break;
      case android.R.id.home:
        closeActivity();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    agentWeb.i();
  }

  @Override
  public void onDestroy() {
    // agentWeb.h() runs before super.onDestroy.
    agentWeb.h();
    super.onDestroy();
  }

}
