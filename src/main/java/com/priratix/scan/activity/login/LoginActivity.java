/*
 * Drives a login screen: on start it resets stored session state, restores saved credentials when
 * the remember box was set, and signs in either by itself or when the login button is pressed. A
 * login first checks connectivity, then in one chain sends the credentials to the SSO service,
 * uses the returned token to fetch the user's profile and store, and writes credentials, token,
 * store and expiry into shared preferences. The fields errData, accessToken and profile carry
 * results between these steps, and the loading dialog and subscription let the user cancel. On
 * success with a store id above zero it asks for storage permission and then opens the main
 * screen.
 */
package com.priratix.scan.activity.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.store.StoreApi;
import app.enums.ErrorCode;
import app.error.ErrorMapper;
import app.scan.main.model.LoginType;
import app.main.presenter.SettingsPresenter;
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
import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.NetUtil;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.utils.UIHelper;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.brivofen.api.app.AppApi;
import com.brivofen.scan.R;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.SsoApi;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.scan.SampleApplication;
import com.priratix.scan.activity.AboutActivity2;
import com.priratix.scan.activity.MainActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;
import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Hosts the login form and implements the settings view callbacks, including onUpgradeDismissed,
 * which starts the actual login.
 */
@Deprecated
public class LoginActivity extends BaseActivity<SettingsPresenter> implements SettingsPresenter.SettingsView {
    @BindView(R.id.iv_lang)
    public ImageView ivLang;
    @BindView(R.id.iv_earth)
    public ImageView ivEarth;
    @BindView(R.id.text_username)
    public TextInputLayout textUsername;
    @BindView(R.id.text_password)
    public TextInputLayout textPassword;
    @BindView(R.id.et_username)
    public EditText etUsername;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.tv_area)
    public TextView tvArea;
    @BindView(R.id.tv_switch)
    public TextView tvSwitch;
    @BindView(R.id.cb_rmb)
    public CheckBox cbRmb;

    /**
     * Area calling code without the plus sign, defaulting to 86 and read again from the area view
     * before every login.
     */
    public String area;
    /**
     * Name of the current LoginType, kept in step with the LoginType preference by
     * updateLoginTypeUi and switchLoginType.
     */
    public String loginType;
    public SharePreferenceUtils prefs;
    /**
     * Result of the running login chain; set fresh at the start of each attempt and overwritten by
     * whichever step fails.
     */
    private ErrData errData;
    /**
     * Handle of the login chain, unsubscribed when the loading dialog is dismissed or the activity
     * is destroyed.
     */
    private Subscription subscription;
    /**
     * Shown while a login runs and dismissed once the attempt ends or the permission request is
     * answered.
     */
    private LoadingDialog loadingDialog;
    /**
     * Token and profile from the current attempt, read by later steps of the same chain.
     */
    private String accessToken;
    private MyProfile profile;

    @Override
    public int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    public void initView() {
        // Resets the store API, account session and preference registry before reading app prefs,
        // so the form starts from persisted values only.
        StoreApi.clear();
        AccountSession.reset();
        PreferenceRegistry.getInstance().clear();
        prefs = PreferenceRegistry.getInstance().getAppPrefs();
        prefs.put("IsYX", 1).commit();
        ((TextView) findViewById(R.id.tv_version)).setText("v" + AppUtils.getVersionName(mActivity));
        // Needs prefs to be assigned first, since it reads the LoginType preference.
        updateLoginTypeUi();
        // Stored without the plus sign; the view shows "+86" and performLogin strips the plus
        // again.
        area = prefs.getString("Area", "86");
        tvArea.setText("+" + area);
        cbRmb.setChecked(prefs.getBoolean("Remember", false));
        // Saved credentials are filled in only when Remember was stored as true; otherwise the
        // fields stay empty.
        if (cbRmb.isChecked()) {
            etUsername.setText(prefs.getString("Username", ""));
            etPassword.setText(prefs.getString("Password", ""));
        }
    }

    @Override
    public void afterInitView() {
        // Runs after the views are bound, so attemptLogin(false) can read the remember box and the
        // restored fields and log in without a tap.
        attemptLogin(false);
        mPresenter.showCurrentLanguageIcon(mActivity, ivLang);
        TextView tvService = findViewById(R.id.tv_service);
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the stored remember flag and expiry, resets API, session and registry,
                // then opens the LoginActivity class from the other package and closes this
                // screen.
                PreferenceRegistry.getInstance().getAppPrefs()
                        .remove("Remember")
                        .remove("ExpiredTime")
                        .commit();
                AppApi.clear();
                AccountSession.reset();
                PreferenceRegistry.getInstance().clear();
                UIHelper.jumpActivity(mActivity, com.brivofen.scan.activity.login.LoginActivity.class);
                terminate(null);
            }
        });
    }

    @OnClick({R.id.iv_lang, R.id.iv_earth, R.id.iv_about, R.id.tv_switch, R.id.tv_area, R.id.btn_login})
    public void clickEvent(View view) {
        // Each id maps to one action; iv_about and btn_login have no field and are bound only for
        // clicks.
        switch (view.getId()) {
            case R.id.iv_lang:
                mPresenter.showLanguagePicker(mActivity, ivLang);
                break;
            case R.id.iv_earth:
                openSiteSelector();
                break;
            case R.id.iv_about:
                openAbout();
                break;
            case R.id.tv_switch:
                switchLoginType();
                break;
            case R.id.tv_area:
                mPresenter.showAreaPicker(mActivity, tvArea);
                break;
            case R.id.btn_login:
                attemptLogin(true);
                break;
        }
    }

    // Logs in automatically when "remember" is checked, otherwise only on an explicit request
    private void attemptLogin(boolean force) {
        // ensureHost returns true in every case, so this step only makes sure a Host preference
        // exists before logging in.
        if (!ensureHost()) return;
        if (cbRmb.isChecked()) {
            onUpgradeDismissed();
        } else if (force) {
            onUpgradeDismissed();
        }
    }

    private void openAbout() {
        // Opens the about page in version-check state, passing a title, a fixed page address and
        // the state through a Bundle.
        Bundle bundle = new Bundle();
        bundle.putString("title", getString(R.string.action_about));
        bundle.putString("url", "https://app.example/version/pos/about_scan_yx.html");
        bundle.putInt("state", AboutActivity2.STATE_CHECK_VERSION);
        UIHelper.jumpActivityWithBundle(mActivity, AboutActivity2.class, bundle);
    }

    /**
     * Fills an empty Host preference with the session's default host.
     */
    private boolean ensureHost() {
        String host = prefs.getString("Host", "");
        if (StringUtils.isEmpty(host)) {
            prefs.put("Host", AccountSession.getInstance().getDefaultHost()).commit();
        }
        return true;
    }

    private void requestStoragePermission() {
        // Dismisses the loading dialog once the user answers; a grant opens the main screen and
        // closes this one, while a denial leaves this screen with a toast.
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                        if (granted) {
                            UIHelper.jumpActivity(mActivity, MainActivity.class);
                            terminate(null);
                        } else {
                            showToast(getString(R.string.permission_denied));
                        }
                    }
                });
    }

    @Override
    public void onUpgradeDismissed() {
        // The connectivity check reports through a Comparable used as a callback; its compareTo
        // forwards the online flag to performLogin and returns 0.
        NetUtil.isNetWorkAvailableOfGet(new Comparable<Boolean>() {
            @Override
            public int compareTo(@NonNull Boolean online) {
                performLogin(online);
                return 0;
            }
        });
    }

    /**
     * Validates the form, saves host and area, shows a cancellable loading dialog, then runs the
     * SSO and profile steps inside a map and handles the resulting ErrData on the scheduler set
     * from RxSchedulers.
     */
    private void performLogin(final boolean online) {
        final String username = etUsername.getText().toString().toLowerCase().trim();
        final String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            // An empty username gets an email or a phone prompt, according to loginType.
            if (loginType.equals(LoginType.CellEmail.getName())) {
                showToast(getString(R.string.email_not_empty));
            } else {
                showToast(getString(R.string.phone_not_empty));
            }
            return;
        }
        if (StringUtils.isEmpty(password)) {
            showToast(getString(R.string.password_not_empty));
            return;
        }

        // Reads the area from the view, so a value chosen in the area picker is used: "+852"
        // becomes "852".
        area = tvArea.getText().toString().replace("+", "");
        // The host comes from Host_YX, falling back to the session default, and is written to Host
        // together with the area.
        final String host = prefs.getString("Host_YX", AccountSession.getInstance().getDefaultHost());
        prefs.put("Host", host).put("Area", area).commit();

        loadingDialog = LoadingDialog.show(mActivity, getString(R.string.logging), true);
        loadingDialog.setCanceledOnTouchOutside(true);
        // Dismissing the dialog, including by a touch outside it, cancels a chain that is still
        // running; the fields are cleared only in that case.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (null != subscription && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                    subscription = null;
                    loadingDialog = null;
                }
            }
        });
        // The single item only triggers the map; all the work happens in the function, which
        // returns the final ErrData.
        subscription = Observable.just("handleLogin").map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                errData = new ErrData();
                try {
                    // Each attempt starts with a null profile, so a profile left from an earlier
                    // attempt cannot count as success.
                    profile = null;
                    ReqSso ssoBody = new ReqSso();
                    ssoBody.area = area;
                    ssoBody.username = username;
                    ssoBody.password = password;
                    ssoBody.type = loginType;
                    // Offline attempts skip both requests, leave profile null and so end with the
                    // fail message below.
                    if (online) {
                        // The SSO step stores the access token both in the field and in prefs; a
                        // non-zero error code in the reply goes through _onError.
                        new SsoApi(AccountSession.getInstance().getSsoHost()).login(ssoBody).subscribe(new RxSubscriber<ResData<UserInfo>>(mActivity) {
                            @Override
                            public void _onError(ErrData err) {
                                errData = err;
                            }

                            @Override
                            public void _onNext(ResData<UserInfo> resData, int code) {
                                ErrData err = resData.error;
                                if (err.code == 0) {
                                    accessToken = resData.data.accessToken;
                                    prefs.put("AccessToken", accessToken).commit();
                                } else {
                                    _onError(err);
                                }
                            }
                        });
                        // Read straight after subscribe, so the profile step runs only if the SSO
                        // call has delivered a success by the time subscribe returns.
                        if (errData.code == 0) {
                            // The token from the SSO step authorises the profile request.
                            StoreApi.instance().setAuthToken(accessToken);
                            StoreApi.instance().getProfile().subscribe(new RxSubscriber<ResData<MyProfile>>(mActivity) {
                                @Override
                                public void _onError(ErrData err) {
                                    errData = err;
                                }

                                @Override
                                public void _onNext(ResData<MyProfile> resData, int code) {
                                    ErrData err = resData.error;
                                    if (err.code == 0) {
                                        profile = resData.data;
                                        // posStoreName is copied from the attached store when
                                        // there is one.
                                        if (profile.posStore != null) {
                                            profile.posStoreName = profile.posStore.name;
                                        }
                                    } else {
                                        _onError(err);
                                    }
                                }
                            });
                        }
                    }

                    // A missing profile covers offline, failed and undelivered requests alike and
                    // becomes a generic failure.
                    if (profile == null) {
                        errData = new ErrData(getString(R.string.fail));
                    }

                    if (errData.code == 0) {
                        // With 365 * 24 = 8760 passed as the second argument, the second element
                        // of the returned range is stored below as ExpiredTime.
                        String[] dr = SampleApplication.getInstance().getDateRange(10, 365 * 24);
                        // Saves credentials, token, user and store ids together, and sets Remember
                        // to true so the next start logs in without a tap.
                        prefs.put("Area", ssoBody.area)
                                .put("Username", ssoBody.username)
                                .put("Password", ssoBody.password)
                                .put("UserId", profile.id)
                                .put("AccessToken", accessToken)
                                .put("Remember", true)
                                .put("ExpiredTime", dr[1])
                                .put("PosStoreId", profile.posStoreId)
                                .commit();
                        // A profile without a store is still saved but reported as
                        // ERR_STORE_NO_SELECT; with one, its gmt and JSON form go to the sale
                        // prefs.
                        if (profile.posStore != null) {
                            MyStore myStore = profile.posStore;
                            PreferenceRegistry.getInstance().getSalePrefs()
                                    .put("gmt", profile.posStore.gmt)
                                    .put("MyStore", Json2Bean.toJsonFromBean(myStore)).commit();
                        } else {
                            errData = ErrorMapper.getInstance().buildErrData(ErrorCode.ERR_STORE_NO_SELECT);
                        }
                    }
                } catch (Exception e) {
                    // Any exception becomes a generic ERR that carries the exception's message.
                    e.printStackTrace();
                    errData = ErrorMapper.getInstance().buildErrData(ErrorCode.ERR);
                    errData.message = e.getMessage();
                }
                return errData;
            }
        }).compose(RxSchedulers.normalSchedulers()).subscribe(new RxSubscriber<ErrData>(mActivity) {
            @Override
            public void _onError(ErrData err) {
                // The dialog is dismissed but the field is kept; the error is shown as a toast.
                if (loadingDialog != null)
                    loadingDialog.dismiss();
                ToastUtil.getInstance().showToast(mActivity.getApplicationContext(), err);
            }

            @Override
            public void _onNext(ErrData err, int code) {
                // Success also needs a positive store id from AccountSession; then LoginStatus is
                // set to 1 and the dialog stays up until the permission answer.
                if (err.code == 0) {
                    if (AccountSession.getInstance().getPosStoreId() > 0) {
                        PreferenceRegistry.getInstance().getAppPrefs()
                                .put("LoginStatus", 1)
                                .commit();
                        checkPermissionAndEnter();
                    } else {
                        showToast("未发现店铺，请在网页端开通");
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        }
                    }
                } else if (err.code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue() || err.code == ErrorCode.ERR_STORE_NO_SELECT.getValue()) {
                    // For the offline-limit and no-store codes the message depends on
                    // connectivity: the no-network text without a network, otherwise a prompt
                    // about the store.
                    loadingDialog.dismiss();
                    loadingDialog = null;
                    if (!NetUtil.isNetworkAvailable(mActivity)) {
                        showToast(getString(R.string.no_network));
                    } else {
                        showToast("未发现店铺，请在网页端开通或选择店铺");
                    }
                } else {
                    // Every other error falls back to the toast in _onError.
                    _onError(err);
                }
            }
        });
    }

    private void checkPermissionAndEnter() {
        // Entry to the main screen goes through the storage permission request.
        requestStoragePermission();
    }

    private void openSiteSelector() {
        // Opens the site selector for a result with request code 1; onActivityResult only passes
        // results on to the superclass.
        UIHelper.jumpActivityForResult(mActivity, SiteActivity.class, 1);
    }

    private void updateLoginTypeUi() {
        // Defaults to phone; email mode hides the area view and uses 8dp drawable padding, phone
        // mode shows it with 38dp, and the switch label names the other mode.
        loginType = prefs.getString("LoginType", LoginType.CellPhone.getName());
        String loginSwitchLabel;
        if (loginType.equalsIgnoreCase(LoginType.CellEmail.getName())) {
            loginSwitchLabel = getString(R.string.login_phone);
            textUsername.setHint(getString(R.string.email));
            tvArea.setVisibility(View.GONE);
            etUsername.setCompoundDrawablePadding(DensityUtils.dip2px(mActivity, 8));
        } else {
            loginSwitchLabel = getString(R.string.login_email);
            textUsername.setHint(getString(R.string.phone));
            tvArea.setVisibility(View.VISIBLE);
            etUsername.setCompoundDrawablePadding(DensityUtils.dip2px(mActivity, 38));
        }
        tvSwitch.setText(loginSwitchLabel);
    }

    private void switchLoginType() {
        loginType = prefs.getString("LoginType", LoginType.CellPhone.getName());
        // Any stored value other than the phone name, compared case-insensitively, switches to
        // phone, so the toggle lands on one of the two names.
        if (loginType.equalsIgnoreCase(LoginType.CellPhone.getName())) {
            loginType = LoginType.CellEmail.getName();
        } else {
            loginType = LoginType.CellPhone.getName();
        }
        // Committed before updateLoginTypeUi, which reads the preference again rather than the
        // field.
        prefs.put("LoginType", loginType).commit();
        updateLoginTypeUi();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @NonNull
    @Override
    public AppCompatDelegate getDelegate() {
        // Returns the skin-aware delegate so the skin library can restyle this activity's views.
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    public void onDestroy() {
        // Stops a login chain that may still be running before the activity and prefs references
        // are cleared.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        prefs = null;
        mActivity = null;
        super.onDestroy();
    }

    @Override
    public float getFontScale() {
        // Font scale from app prefs, 1.0 when unset.
        return PreferenceRegistry.getInstance().getAppPrefs().getFloat("FontScale", 1.0f);
    }
}
