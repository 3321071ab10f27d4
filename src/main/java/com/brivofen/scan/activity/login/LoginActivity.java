/*
 * Runs a login screen that signs in either with a typed host, username and password or with a
 * scanned string of the form code@host. initView clears the stored session and preference state,
 * and afterInitView then tries a login at once if the remember checkbox is checked. Both paths
 * fill a LoginParams and pass it to performLogin. performLogin gets an access token, fetches the
 * user profile with that token, and saves host, user and expiry into the app preferences. The
 * shared error field carries the outcome between those steps, and code 0 leads to a storage
 * permission request and then to MainActivity.
 */
package com.brivofen.scan.activity.login;

import androidx.annotation.NonNull;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;

import com.google.android.material.textfield.TextInputLayout;
import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BaseActivity;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.AppUtils;
import com.lorvatia.core.utils.DensityUtils;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.utils.keyboard.FullScreenKeyboardProvider;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.brivofen.api.app.AppApi;
import com.brivofen.api.login.LoginApi;
import com.brivofen.api.login.bean.LoginData;
import com.brivofen.api.login.bean.UserProfile;
import com.brivofen.scan.R;
import com.brivofen.scan.activity.MainActivity;
import com.priratix.api.sso.ReqSso;
import com.priratix.scan.SampleApplication;
import com.priratix.scan.activity.AboutActivity2;

import app.enums.ErrorCode;
import app.error.ErrorMapper;
import app.scan.main.model.LoginType;
import app.main.presenter.SettingsPresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * The presenter supplies the area and language pickers; onUpgradeDismissed overrides a view
 * callback and is also called directly by attemptLogin to start an account login.
 */
@Deprecated
public class LoginActivity extends BaseActivity<SettingsPresenter> implements SettingsPresenter.SettingsView {
    @BindView(R.id.et_site)
    protected EditText etSite;
    @BindView(R.id.text_username)
    protected TextInputLayout textUsername;
    @BindView(R.id.et_username)
    protected EditText etUsername;
    @BindView(R.id.tv_area)
    protected TextView tvArea;
    @BindView(R.id.text_password)
    protected TextInputLayout textPassword;
    @BindView(R.id.et_password)
    protected EditText etPassword;
    @BindView(R.id.cb_rmb)
    protected CheckBox cbRmb;
    @BindView(R.id.iv_lang)
    protected ImageView ivLang;
    @BindView(R.id.tv_login_mode)
    protected TextView tvLoginMode;
    @BindView(R.id.tv_switch)
    protected TextView tvSwitch;
    @BindView(R.id.et_code)
    protected EditText et;

    /**
     * App preferences taken from PreferenceRegistry after it is cleared in initView; every login
     * step reads and writes them, and onDestroy sets the field to null.
     */
    protected SharePreferenceUtils prefs;
    /**
     * Holds the LoginType name read from the "LoginType" preference, with CellPhone as the
     * default; performLogin sends it as ReqSso.type.
     */
    protected String loginType;
    /**
     * Starts true; each tap on tv_login_mode flips it, and true shows ll_login_code while hiding
     * ll_login_input.
     */
    protected boolean isAccountMode = true;
    /**
     * Written by the subscriber callbacks inside performLogin and read between its steps; a code
     * of 0 lets the next step run.
     */
    private ErrData error;
    private FullScreenKeyboardProvider keyboardProvider;

    /**
     * Set by the keyboard height listener: true whenever the reported height is 0 or less.
     */
    protected boolean keyboardHidden = true;
    /**
     * Dialing code without the "+" sign, for example "86"; it is stored as "Area" and sent in
     * ReqSso.
     */
    private String area;
    private String accessToken;
    private UserProfile profile;
    /**
     * Active login pipeline; dismissing the loading dialog or destroying the activity unsubscribes
     * it.
     */
    private Subscription loginSubscription;
    private LoadingDialog loadingDialog;

    @Override
    public void initView() {
        // Resets the API, the session and the preference registry first, so prefs below comes from
        // the cleared registry; IsYX is then stored as 2.
        AppApi.clear();
        AccountSession.reset();
        PreferenceRegistry.getInstance().clear();
        prefs = PreferenceRegistry.getInstance().getAppPrefs();
        prefs.put("IsYX", 2).commit();

        TextView tvVersion = findViewById(R.id.tv_version);
        String versionName = AppUtils.getVersionName(mActivity);
        tvVersion.setText("v" + versionName);

        // Uses "86" when no area is stored; the "+" prefix added for display is stripped again in
        // onUpgradeDismissed.
        area = prefs.getString("Area", "86");
        tvArea.setText("+" + area);
        // Remember is forced to true and committed every time the screen opens.
        prefs.put("Remember", true).commit();
        prefs.getBoolean("Remember", false);
        refreshLoginTypeUi();
        tvLoginMode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Needs the bound et view, so it runs after the field bindings are in place.
        initScan();
    }

    @Override
    public void afterInitView() {
        // Passing false means the automatic login runs only when cbRmb is checked.
        attemptLogin(false);

        mPresenter.showCurrentLanguageIcon(mActivity, ivLang);

        TextView tvService = findViewById(R.id.tv_service);
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops Remember, ExpiredTime and Host so the other LoginActivity opens without a
                // stored session, then this screen ends through terminate(null).
                PreferenceRegistry.getInstance().getAppPrefs().remove("Remember").remove("ExpiredTime").remove("Host").commit();

                UIHelper.jumpActivity(mActivity, com.priratix.scan.activity.login.LoginActivity.class);
                terminate(null);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_kft_login;
    }

    @OnClick({R.id.btn_login, R.id.iv_lang, R.id.iv_about, R.id.tv_area, R.id.tv_login_mode, R.id.tv_switch})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Passing true makes a button press log in whatever the checkbox state.
                attemptLogin(true);
                break;
            case R.id.tv_area:
                mPresenter.showAreaPicker(mActivity, tvArea);
                break;
            case R.id.iv_lang:  // 设置语言
                mPresenter.showLanguagePicker(mActivity, ivLang);
                break;
            case R.id.tv_switch:
                toggleLoginType();
                break;
            case R.id.iv_about: // 关于
                showAbout();
                break;
            case R.id.tv_login_mode:
                // True here shows the code entry and focuses et with the keyboard; false shows the
                // username and password inputs.
                isAccountMode = !isAccountMode;
                if (isAccountMode) {
                    tvLoginMode.setText("帐号登录");
                    findViewById(R.id.ll_login_code).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_login_input).setVisibility(View.GONE);

                    et.requestFocus();
                    UIHelper.showSystemKeyBoard(et);
                } else {
                    tvLoginMode.setText("二维码登录");
                    findViewById(R.id.ll_login_code).setVisibility(View.GONE);
                    findViewById(R.id.ll_login_input).setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    @NonNull
    public androidx.appcompat.app.AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public float getFontScale() {
        // Returns the stored FontScale, or 1.0 when none is saved.
        return PreferenceRegistry.getInstance().getAppPrefs().getFloat("FontScale", 1.0F);
    }

    private void showAbout() {
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.action_about));
        bundle.putString("url", "https://vendor.example/version/pos/about_scan_yx.html");
        // STATE_CHECK_VERSION tells AboutActivity2 which state to open in; the title and url go in
        // the same bundle.
        bundle.putInt("state", AboutActivity2.STATE_CHECK_VERSION);
        UIHelper.jumpActivityWithBundle(mActivity, AboutActivity2.class, bundle);
    }

    private void requestStoragePermission() {
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(mActivity);
        // RxPermissions emits one boolean for both permissions together, so granted is true only
        // if read and write are both allowed.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // The success path of performLogin leaves the loading dialog open, so it is
                    // closed here once the permission answer arrives.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    if (granted) {
                        UIHelper.jumpActivity(mActivity, MainActivity.class);
                        terminate(null);
                    } else {
                        showToast(getString(R.string.permission_denied));
                    }
                });
    }

    //region 扫码登录
    private Handler handler = new Handler();
    /**
     * Created once on the first Enter and then reused, so removeCallbacks can always cancel the
     * previous post.
     */
    private Runnable pendingSubmit;

    public void initScan() {
        // Only keyboardHidden is updated from the reported keyboard height.
        keyboardProvider = new FullScreenKeyboardProvider(mActivity).setHeightListener(keyboardSize -> {
            if (keyboardSize > 0) {
                keyboardHidden = false;
            } else {
                keyboardHidden = true;
            }
        });
        keyboardProvider.init();

        et.setHighlightColor(androidx.core.content.ContextCompat.getColor(mActivity, R.color.brown));
        et.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the default handling delete characters as usual.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    return false;
                }
                // Only the key-up of Enter submits, so one key press posts once; the key-down
                // falls through to return false.
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                    // Cancelling the earlier post makes rapid Enters collapse into one submit:
                    // Enters at 0 ms and 150 ms give a single run at 350 ms.
                    if (pendingSubmit != null) {
                        handler.removeCallbacks(pendingSubmit);
                    }

                    if (pendingSubmit == null) {
                        pendingSubmit = new Runnable() {
                            @Override
                            public void run() {
                                String currentCode = et.getText().toString().trim();
                                if (et != null) {
                                    et.setText(currentCode);
                                    onScanSubmit();
                                }
                            }
                        };
                    }
                    // Waits 200 ms after the last Enter before reading et.
                    handler.postDelayed(pendingSubmit, 200);

                    // Consumes the Enter so the default key handling does not also act on it.
                    return true;
                }
                return false;
            }
        });
        // Hides the soft keyboard, empties the field and focuses et, so the next scanned text goes
        // into it.
        UIHelper.hideSystemKeyBoard(et);
        et.setText("");
        et.requestFocus();
    }

    private void onScanSubmit() {
        String codeString = et.getText().toString().trim();
        if (!StringUtils.isEmpty(codeString)) {
            codeString = codeString.replace("\n", "");
            codeString = codeString.replace(" ", "");
            String host = "";
            String code = "";
            // Without "@", code and host stay empty and the invalid-code toast is shown.
            if (codeString.contains("@")) {
                String[] values = parseQrCode(codeString);
                code = values[0];
                host = values[1];

            }
            // Both parts must be non-empty; "AB12@" gives an empty host and only the toast.
            if (!StringUtils.isEmpty(code) && !StringUtils.isEmpty(host)) {
                etSite.setText(host);
                et.setText("");
                // et is cleared before the login starts, so a failed attempt needs a new scan.
                loginByQrCode(host, code);
            } else {
                showToast("二维码不合规则");
            }
        }
    }

    public String[] parseQrCode(String value) {
        // The -1 limit keeps trailing empty parts, so "AB12@" yields ["AB12", ""] and values[1]
        // always exists once the input has an "@". With "a@b@c" only "a" and "b" are used.
        String[] values = value.split("@", -1);
        values[1] = values[1].trim().toLowerCase();
        values[1] = values[1].replace("https://", "");
        return values;
    }

    public void loginByQrCode(String hostname, String code) {
        etSite.setText(hostname);

        LoginParams params = new LoginParams();
        params.host = hostname;
        params.code = code;
        // Mode 1 selects code login in performLogin. Area, username and password stay null, and no
        // connectivity check is made because true is passed.
        params.mode = 1;
        performLogin(true, params);
    }

    private void toggleLoginType() {
        // Reads the current value from prefs, not the field. CellPhone switches to CellEmail, and
        // any other stored value switches to CellPhone.
        loginType = prefs.getString("LoginType", LoginType.CellPhone.getName());
        if (loginType.equalsIgnoreCase(LoginType.CellPhone.getName())) {
            loginType = LoginType.CellEmail.getName();
        } else {
            loginType = LoginType.CellPhone.getName();
        }
        prefs.put("LoginType", loginType).commit();
        refreshLoginTypeUi();
    }

    private void refreshLoginTypeUi() {
        loginType = prefs.getString("LoginType", LoginType.CellPhone.getName());
        String switchText;
        // Email mode hides the area label and uses 8 dp drawable padding, while phone mode shows
        // it with 38 dp. The switch text always names the other mode.
        if (loginType.equalsIgnoreCase(LoginType.CellEmail.getName())) {
            switchText = getString(R.string.login_phone);
            textUsername.setHint(getString(R.string.email));
            tvArea.setVisibility(View.GONE);
            etUsername.setCompoundDrawablePadding(DensityUtils.dip2px(mActivity, 8.0F));
        } else {
            switchText = getString(R.string.login_email);
            textUsername.setHint(getString(R.string.phone));
            tvArea.setVisibility(View.VISIBLE);
            etUsername.setCompoundDrawablePadding(DensityUtils.dip2px(mActivity, 38.0F));
        }
        tvSwitch.setText(switchText);
    }
    //endregion

    //region 账号登录

    @Override
    public void onUpgradeDismissed() {
        String host = etSite.getText().toString().trim();
        // The username is lowercased as well as trimmed; the password is only trimmed.
        final String username = etUsername.getText().toString().toLowerCase().trim();
        String password = etPassword.getText().toString().trim();
        // Checks host, then username, then password, and shows a toast for the first empty one
        // only.
        if (StringUtils.isEmpty(host)) {
            showToast(getString(R.string.url_not_empty));
        } else if (StringUtils.isEmpty(username)) {
            showToast(getString(R.string.username_not_empty));
        } else if (StringUtils.isEmpty(password)) {
            showToast(getString(R.string.password_not_empty));
        } else {
            // Area is taken from the label, which may have changed through the area picker, with
            // its "+" removed.
            area = tvArea.getText().toString().replace("+", "");
            final LoginParams params = new LoginParams();
            params.host = host;
            params.area = area;
            params.username = username;
            params.password = password;
            // NetUtil reports connectivity through compareTo; the Boolean goes to performLogin as
            // isNetworkAvailable and the return value is not used.
            NetUtil.isNetWorkAvailableOfGet(new Comparable<Boolean>() {
                @Override
                public int compareTo(@NonNull Boolean result) {
                    performLogin(result.booleanValue(), params);
                    return 0;
                }
            });
        }
    }

    /**
     * Same result as logging in when cbRmb.isChecked() || isHandleClick.
     */
    private void attemptLogin(final boolean isHandleClick) {
        if (cbRmb.isChecked()) {
            onUpgradeDismissed();
        } else {
            if (isHandleClick) {
                onUpgradeDismissed();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unsubscribing first stops the pipeline from calling back into a destroyed activity.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }
        handler.removeCallbacks(pendingSubmit);
        prefs = null;
        // mActivity is cleared before super.onDestroy runs.
        mActivity = null;
        super.onDestroy();
    }

    /**
     * Inner, non-static class; mode defaults to 0, the account login, because int fields start at
     * 0.
     */
    public class LoginParams {
        public String host;
        public String area;
        public String username;
        public String password;
        public String code;
        public int mode; // 0=账号, 1=扫码
    }

    private void performLogin(final boolean isNetworkAvailable, final LoginParams params) {
        // Host is saved before the request. Area comes from the area field, not params.area, so a
        // code login stores whatever area the screen last held.
        prefs.put("Host", params.host).put("Host_K2046", params.host).put("Area", area).commit();
        loadingDialog = LoadingDialog.show(mActivity, getString(R.string.logging), true);
        // Touching outside cancels the dialog, and its dismiss listener below then unsubscribes a
        // pipeline that is still running.
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != loginSubscription && !loginSubscription.isUnsubscribed()) {
                    loginSubscription.unsubscribe();
                    loginSubscription = null;
                    loadingDialog = null;
                }
            }
        });

        // Each inner request assigns error and accessToken in its callbacks, and the checks that
        // follow read them right after subscribe returns. They therefore see the result only if
        // those callbacks run before subscribe returns.
        loginSubscription = Observable.just("handleLogin").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String cmd) {
                // A new ErrData for each attempt, so a failure from an earlier attempt does not
                // carry over.
                error = new ErrData();

                try {
                    profile = null;

                    ReqSso param = new ReqSso();
                    param.area = area;
                    param.username = params.username;
                    param.password = params.password;
                    param.type = loginType;

                    // When isNetworkAvailable is false no request is sent, and the code goes
                    // straight to the save step.
                    if (isNetworkAvailable) {
                        // 登录
                        LoginApi loginApi = new LoginApi(params.host);
                        if (params.mode == 0) { // 帐号登录
                            loginApi.login(param).subscribe(new RxSubscriber<ResData<LoginData>>(mActivity) {
                                @Override
                                public void _onError(ErrData err) {
                                    error = err;
                                }

                                @Override
                                public void _onNext(ResData<LoginData> t, int flag) {
                                    ErrData err = t.error;
                                    // On code 0 the token is kept both in accessToken for the
                                    // profile request and in the "AccessToken" preference.
                                    if (err.code == 0) {
                                        accessToken = t.data.accessToken;
                                        prefs.put("AccessToken", t.data.accessToken).commit();
                                    } else {
                                        // A non-zero server code goes through _onError, so error
                                        // holds the server's ErrData.
                                        _onError(err);
                                    }
                                }
                            });
                        } else if (params.mode == 1) { // 二维码登录
                            loginApi.loginCode(params.code, "zh").subscribe(new RxSubscriber<ResData<LoginData>>(mActivity) {
                                @Override
                                public void _onError(ErrData err) {
                                    error = err;
                                }

                                @Override
                                public void _onNext(ResData<LoginData> t, int flag) {
                                    ErrData err = t.error;
                                    if (err.code == 0) {
                                        accessToken = t.data.accessToken;
                                        prefs.put("AccessToken", t.data.accessToken).commit();
                                    } else {
                                        error = err;
                                        // Code 1 from the code login has its message replaced by
                                        // the expired string before it reaches the toast.
                                        if (error.code == 1) {
                                            error.message = getString(R.string.expired);
                                        }
                                    }
                                }
                            });
                        }

                        // 请求登录信息
                        if (error.code == 0) {
                            loginApi.setAuthToken(accessToken);

                            loginApi.getProfile().subscribe(new RxSubscriber<ResData<UserProfile>>(mActivity) {
                                @Override
                                public void _onError(ErrData err) {
                                    error = err;
                                }

                                @Override
                                public void _onNext(ResData<UserProfile> t, int flag) {
                                    ErrData err = t.error;
                                    if (err.code == 0) {
                                        profile = t.data;
                                    } else {
                                        _onError(err);
                                    }
                                }
                            });
                        }
                    }
                    if (error.code == 0) {
                        // 保存登录信息
                        String[] times = SampleApplication.getInstance().getDateRange(10, 365 * 24);

                        // Saves the full session: Remember true, LoginStatus 1, ExpiredTime from
                        // the second entry of getDateRange, with PosStoreId removed.
                        prefs.put("Host", params.host).put("Area", param.area).put("Username", profile.username).put("UserId", profile.id).put("AccessToken", accessToken).put("Remember", true).put("ExpiredTime", times[1]).put("LoginStatus", 1).remove("PosStoreId").commit();
                    }

                } catch (Exception e) {
                    // Any exception in these steps becomes an ERR code carrying the exception's
                    // message, so the subscriber always gets an ErrData.
                    e.printStackTrace();
                    error = ErrorMapper.getInstance().buildErrData(ErrorCode.ERR);
                    error.message = e.getMessage();
                }

                return error;
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {
            @Override
            public void _onError(ErrData err) {
                // Closes the dialog if there is one, then shows the error as a toast through the
                // application context.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), err);
            }

            @Override
            public void _onNext(ErrData err, int flag) {
                int errCode = err.code;
                // On success the dialog stays open until requestStoragePermission receives the
                // permission answer.
                if (errCode == 0) {
                    continueToMain();
                } else if (errCode == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue() || err.code == ErrorCode.ERR_STORE_NO_SELECT.getValue()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    if (!NetUtil.isNetworkAvailable(mActivity)) {
                        showToast(getString(R.string.no_network));
                    } else {
                        showToast("未发现店铺，请在网页端开通或选择店铺");
                    }
                } else {
                    // Every other non-zero code is shown through _onError.
                    _onError(err);
                }
            }
        });
    }

    // 登录成功之后的处理
    private void continueToMain() {
        // After a successful login, MainActivity opens only once storage access has been granted.
        requestStoragePermission();
    }
    //endregion
}
