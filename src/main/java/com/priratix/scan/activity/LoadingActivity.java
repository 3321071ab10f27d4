/*
 * Splash screen that shows the version name and, after 1.5 s, routes by stored login state. A
 * "LoginStatus" of 1 with a non-empty access token opens a home screen chosen by site type; every
 * other case opens LoginActivity2. Before the content view is set, the status bar is colored, and
 * a failure to switch it to light mode shows only a toast.
 */
package com.priratix.scan.activity;

import android.os.Handler;
import android.widget.TextView;

import app.enums.SiteType;
import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.statusBar.StatusBarCompat;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.brivofen.scan.R;

/**
 * 启动页
 */
public class LoadingActivity extends BaseActivity {

  @Override
  public int getLayoutId() {
    return R.layout.act_loading;
  }

  private void jumpToHome() {
    // SiteType.ONE, compared ignoring case, goes to the com.brivofen.scan HomeActivity. Every other
    // site type goes to this package's HomeActivity.
    if(AccountSession.getInstance().getSiteType().equalsIgnoreCase(SiteType.ONE.getName())) {
      // jumpToHome does not end this activity; run calls terminate after it returns.
      UIHelper.jumpActivity(mActivity, com.brivofen.scan.activity.HomeActivity.class);
    } else {
      UIHelper.jumpActivity(mActivity, com.priratix.scan.activity.HomeActivity.class);
    }
  }

  private void jumpToLogin() {
    UIHelper.jumpActivity(mActivity, com.priratix.scan.activity.LoginActivity2.class);
    terminate(null);
  }

  @Override
  public void initView() {
    TextView version = findViewById(R.id.tv_version);
    version.setText("v" + AppUtils.getVersionName(mActivity));

    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        SharePreferenceUtils prefs = PreferenceRegistry.getInstance().getAppPrefs();

        // Cases: status 1 with a token goes home; status 1 with an empty token goes to login; any
        // other status, including the default 0 when the key is unset, goes to login. Each branch
        // ends this activity.
        if (prefs.getInt("LoginStatus", 0) == 1) {
          if (StringUtils.isEmpty(AccountSession.getInstance().getAccessToken())) {
            jumpToLogin();
            return;
          }

          jumpToHome();
          terminate(null);
        } else {
          jumpToLogin();
        }
      }
    }, 1500);
  }

  @Override
  public void onBeforeSetContentView() {
    // 设置状态栏背景色
    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
    try {
      StatusBarUtil.setLightStatusBar(this, true, false);
    } catch (Exception e) {
      ToastUtil.getInstance().showToast(mActivity, "scan error:" + e.getMessage());
    }
  }
}
