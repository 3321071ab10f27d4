package com.priratix.scan.activity;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.enums.SiteType;
import app.main.presenter.LoginPresenter;
import app.scan.settings.AccountSession;

import butterknife.BindView;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.keyboard.FullScreenKeyboardProvider;
import com.lorvatia.core.utils.statusBar.StatusBarCompat;
import com.lorvatia.core.utils.statusBar.StatusBarUtil;
import com.brivofen.scan.R;
import com.priratix.scan.bean.LoginParam;

/**
 * 登录页面
 */

public class LoginActivity2 extends BaseActivity<LoginPresenter> implements LoginPresenter.LoginView {

  @BindView(R.id.et_code) public EditText et;

  /**
   * Set by the keyboard provider's height listener: false for a positive height, true for 0 or
   * less.
   */
  public boolean keyboardHidden;
  /**
   * Created with the activity on the main thread, so pendingSubmit runs on the UI thread.
   */
  public Handler handler = new Handler();
  /**
   * Created on the first Enter key-up and reused afterwards, so removeCallbacks can cancel a run
   * that is still waiting.
   */
  public Runnable pendingSubmit;
  public FullScreenKeyboardProvider keyboardProvider;

  @Override
  public int getLayoutId() {
    return R.layout.act_login3;
  }

  @Override
  public void initView() {
    TextView version = findViewById(R.id.tv_version);
    version.setText("v" + AppUtils.getVersionName(mActivity));

    initScan();

    // 屏幕信息
    TextView screenSizeText = findViewById(R.id.tv_screen_info);
    DisplayMetrics dm = getResources().getDisplayMetrics();
    screenSizeText.setText("M " + dm.widthPixels + "*" + dm.heightPixels);
  }

  private void initButtons() {
    Button testBtnV2 = findViewById(R.id.btn_test_v2);

    Button testBtnV3 = findViewById(R.id.btn_test_v3);
  }

  public void initScan() {
    keyboardProvider = new FullScreenKeyboardProvider(mActivity)
      .setHeightListener(height -> {
        if (height > 0) {
          keyboardHidden = false;
        } else {
          keyboardHidden = true;
        }
      });
    keyboardProvider.init();

    et.setHighlightColor(ContextCompat.getColor(mActivity, R.color.brown));
    et.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false lets the EditText handle Delete, key-downs and every other key itself.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
          return false;
        } else if (keyCode == KeyEvent.KEYCODE_ENTER
          || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
          if (event.getAction() == KeyEvent.ACTION_UP) {

            if (pendingSubmit != null) {
              // Example: two Enter key-ups 100 ms apart remove the first scheduled run, so
              // handleScanInput runs once, 200 ms after the second.
              handler.removeCallbacks(pendingSubmit);
            }

            if (pendingSubmit == null) {
              pendingSubmit = new Runnable() {
                @Override
                public void run() {
                  String data = et.getText().toString().trim();
                  if (et != null) {
                    et.setText(data);
                    handleScanInput();
                  }
                }
              };
            }

            // Returning true consumes the Enter key-up, so the EditText does not act on it.
            handler.postDelayed(pendingSubmit, 200);
            return true;
          }
        }

        return false;
      }
    });

    et.setText("");
    et.requestFocus();
    UIHelper.hideSystemKeyBoard(et);
  }

  private void handleScanInput() {
    String key = et.getText().toString().trim();
    // The field is cleared before parsing, so the next entry starts empty even when this input is
    // rejected.
    et.setText("");

    if (StringUtils.isEmpty(key)) {
      return;
    }

    String qrCode = key.replace("\n", "").replace(" ", "");
    String apiHost = "";

    if (qrCode.contains("@https://")) {
      if (qrCode.contains("@")) {
        String[] values = splitQrCode(qrCode);
        qrCode = values[0];
        apiHost = values[1];
      }

      if (StringUtils.isEmpty(qrCode) || StringUtils.isEmpty(apiHost)) {
        showToast("二维码不合规则");
        return;
      }

      loginWithHost(apiHost, qrCode);
    } else {
      loginWithQr(qrCode);
    }
  }

  /**
   * 解析二维码信息
   *
   * @param qrCode
   * @return [0]:qrCode, [1]:api.host
   */
  public String[] splitQrCode(String qrCode) {
    String[] values = qrCode.split("@");
    String host = values[1];
    host = host.trim().toLowerCase().replace("https://", "");
    values[1] = host;

    return values;
  }

  // 使用指定服务器地址登录
  public void loginWithHost(String apiHost, String qrCode) {
    LoginParam param;
    param = new LoginParam();
    param.host = apiHost;
    param.qrCode = qrCode;
    // Both login routes send loginMode 1; they differ only in whether host is set and which
    // presenter method is called.
    param.loginMode = 1;
    mPresenter.loginWithHost(mActivity, true, param);
  }

  private void loginWithQr(String qrCode) {
    LoginParam param = new LoginParam();
    param.qrCode = qrCode;
    param.loginMode = 1;
    mPresenter.login(mActivity, true, param);
  }

  private void onDefaultTestClick(View v) {
    String key = et.getText().toString().trim();

    if (StringUtils.isEmpty(key)) {
      key = "13000000000"; // 登录v3
    }

    et.setText(key);
    handleScanInput();
  }

  private void onV2TestClick(View v) {
    String host = "login.example";
    String key = et.getText().toString().trim();
    key += "@https://" + host;
    et.setText(key);
    handleScanInput();
  }

  @Override
  public void onLoginResult(ErrData data) {
    // Every result leads to navigation; data is not read.
    navigateAfterLogin();
  }

  private void navigateAfterLogin() {
    // Uses the same site-type rule as LoadingActivity.jumpToHome, but this method also ends the
    // activity itself.
    if(AccountSession.getInstance().getSiteType().equalsIgnoreCase(SiteType.ONE.getName())) {
      UIHelper.jumpActivity(mActivity, com.brivofen.scan.activity.HomeActivity.class);
    } else {
      UIHelper.jumpActivity(mActivity, com.priratix.scan.activity.HomeActivity.class);
    }
    terminate(null);
  }

  @Override
  public void onBeforeSetContentView() {
    // 设置状态栏背景色
    StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
    try {
      StatusBarUtil.setLightStatusBar(this, true, false);
    } catch (Exception e) {
      ToastUtil.getInstance().showToast(mActivity, "scan error:" + e.getMessage());
    }
  }


}
