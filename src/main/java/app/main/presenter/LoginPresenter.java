/*
 * Drives login for the login screen and reports the outcome to a LoginView. Both entry points show
 * a cancellable loading dialog whose dismissal unsubscribes the running login. Each runs a map
 * step inside a one-item Observable that leaves its outcome in the shared errData. The result
 * handler then calls onLoginResult, shows a store-selection toast, or shows the error.
 * loginWithHost talks to the given host through LoginApi and fetches the profile itself; login
 * delegates to LoginFunc and its subscribers, which fill the public fields and call setErrData.
 */
package app.main.presenter;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import app.enums.ErrorCode;
import app.enums.SiteType;
import app.error.ErrorMapper;
import app.scan.settings.AccountSession;
import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.base.BasePresenter;
import com.lorvatia.core.base.BaseView;
import com.lorvatia.core.rx.RxSchedulers;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.lorvatia.core.widget.dialog.LoadingDialog;
import com.brivofen.api.login.LoginApi;
import com.brivofen.api.login.bean.LoginData;
import com.brivofen.api.login.bean.UserProfile;
import com.brivofen.scan.R;
import com.priratix.api.sso.ReqSso;
import com.priratix.scan.SampleApplication;
import com.priratix.scan.bean.LoginParam;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class LoginPresenter extends BasePresenter<LoginPresenter.LoginView> {
    /**
     * Filled during a login run by the anonymous subscribers below or by the package's subscriber
     * classes, then read when the preferences are saved.
     */
    public UserProfile userProfile;
    public String accessToken;
    public String language;
    public String siteType;
    /**
     * The login in progress; replaced on each call and cancelled when the loading dialog is
     * dismissed.
     */
    public Subscription subscription;
    public LoadingDialog loadingDialog;

    // Lets the login helpers in this package reach the inherited error state.
    public ErrData getErrData() {
        return errData;
    }

    /**
     * Request subscribers call this on failure so that the map step and LoginFunc see the failure
     * when they check the code.
     */
    public void setErrData(ErrData errData) {
        this.errData = errData;
    }

    public void loginWithHost(final AppCompatActivity activity, final boolean login, final LoginParam param) {
        final SharePreferenceUtils utils = PreferenceRegistry.getInstance().getAppPrefs();
        // The chosen host is saved before any request, so it stays stored even if the login then
        // fails.
        utils.put("Host", param.host)
                .put("Host_K2046", param.host)
                .commit();

        loadingDialog = LoadingDialog.show(activity, activity.getString(R.string.logging), true);
        // Touching outside dismisses the dialog, which cancels the login through the listener
        // below.
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fields are reset only while the login is still subscribed; dismissing after it
                // finished leaves them as they are.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                    subscription = null;
                    loadingDialog = null;
                }
            }
        });
        subscription = Observable.just("login")
                .map(new Func1<String, ErrData>() {
            @Override
            public ErrData call(String s) {
                // Fresh error object per run; each step below continues only while its code is 0,
                // and every failure path replaces it.
                errData = new ErrData();
                try {
                    // Cleared so that a profile from an earlier attempt is not reused by this run.
                    userProfile = null;
                    ReqSso reqSso = new ReqSso();
                    if (login) {
                        LoginApi loginApi = new LoginApi(param.host);
                        if (param.loginMode == 0) {
                            reqSso.type = param.loginType;
                            reqSso.area = param.area;
                            reqSso.username = param.username;
                            reqSso.password = param.pwd;
                            loginApi.login(reqSso).subscribe(new RxSubscriber<ResData<LoginData>>(activity) {
                                @Override
                                public void _onError(ErrData err) {
                                    errData = err;
                                }

                                @Override
                                public void _onNext(ResData<LoginData> resData, int requestCode) {
                                    ErrData err = resData.error;
                                    if (err.code == 0) {
                                        accessToken = resData.data.accessToken;
                                        language = resData.data.language;
                                        utils.put("AccessToken", resData.data.accessToken).commit();
                                    } else {
                                        _onError(err);
                                    }
                                }
                            });
                        }
                        else if (param.loginMode == 1) {
                            // Sends whatever language this presenter currently holds from an
                            // earlier login.
                            loginApi.loginCode(param.qrCode, language).subscribe(new RxSubscriber<ResData<LoginData>>(activity) {
                                @Override
                                public void _onError(ErrData err) {
                                    errData = err;
                                }

                                @Override
                                public void _onNext(ResData<LoginData> resData, int requestCode) {
                                    ErrData err = resData.error;
                                    if (err.code == 0) {
                                        accessToken = resData.data.accessToken;
                                        utils.put("AccessToken", resData.data.accessToken).commit();
                                    } else {
                                        errData = err;
                                        // Error code 1 from the code login is shown with the
                                        // expired-code string instead of the server message.
                                        if (errData.code == 1) {
                                            errData.message = activity.getString(R.string.expired);
                                        }
                                    }
                                }
                            });
                        }
                        // The profile is fetched only after a successful login, authenticated with
                        // the token just stored in accessToken.
                        if (errData.code == 0) {
                            loginApi.setAuthToken(accessToken);
                            loginApi.getProfile().subscribe(new RxSubscriber<ResData<UserProfile>>(activity) {
                                @Override
                                public void _onError(ErrData err) {
                                    errData = err;

                                }

                                @Override
                                public void _onNext(ResData<UserProfile> resData, int requestCode) {
                                    ErrData err = resData.error;
                                    if (err.code == 0) {
                                        userProfile = resData.data;
                                    } else {
                                        _onError(err);
                                    }
                                }
                            });
                        }

                    }
                    // With login true, code 0 here means the profile request succeeded as well.
                    // The saved entries include LoginStatus 1 and SiteType.ONE's name, and any
                    // stored PosStoreId is dropped.
                    if (errData.code == 0) {
                        // Only the second element of the returned range is kept, as ExpiredTime.
                        String[] dates = SampleApplication.getInstance().getDateRange(10, 8760);
                        utils.put("Host", param.host)
                                .put("Username", userProfile.username)
                                .put("UserId", userProfile.id)
                                .put("AccessToken", accessToken)
                                .put("Remember", true)
                                .put("ExpiredTime", dates[1])
                                .put("LoginStatus", 1)
                                .put("SiteType", SiteType.ONE.getName())
                                .remove("PosStoreId")
                                .commit();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Any exception thrown in the steps above ends the run with a generic ERR
                    // error carrying the exception message.
                    errData = ErrorMapper.getInstance().buildErrData(ErrorCode.ERR);
                    errData.message = ex.getMessage();
                }
                return errData;
            }
        }).compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity) {
                    @Override
                    public void _onError(ErrData err) {
                        // The dialog may already be gone after a dismissal, hence the null check.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.getInstance().showToast(activity.getApplicationContext(), err);
                    }

                    @Override
                    public void _onNext(ErrData err, int requestCode) {
                        int code = err.code;
                        if (code == 0) {
                            getView().onLoginResult(err);
                        } else if ((code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue()) || (err.code == ErrorCode.ERR_STORE_NO_SELECT.getValue())) {
                            ToastUtil.getInstance().showToast(activity, "请在网页端开通或选择店铺");
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        } else {
                            _onError(err);
                        }
                    }
                });
    }
    /**
     * Same flow as loginWithHost, but the host is not saved first, the work runs in LoginFunc, and
     * success also needs a positive POS store id from AccountSession.
     */
    public void login(final AppCompatActivity activity, final boolean login, final LoginParam param) {
        final SharePreferenceUtils utils = PreferenceRegistry.getInstance().getAppPrefs();


        loadingDialog = LoadingDialog.show(activity, activity.getString(R.string.logging), true);
        loadingDialog.setCanceledOnTouchOutside(true);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (subscription != null && !subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                    subscription = null;
                    loadingDialog = null;
                }
            }
        });
        subscription = Observable.just("login")
                .map(new LoginFunc(this,login,param,activity,utils))
                .compose(RxSchedulers.<ErrData>normalSchedulers())
                .subscribe(new RxSubscriber<ErrData>(activity) {
                    @Override
                    public void _onError(ErrData err) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        ToastUtil.getInstance().showToast(activity.getApplicationContext(), err);
                    }

                    @Override
                    public void _onNext(ErrData err, int requestCode) {
                        int code = err.code;
                        if (code == 0) {
                            // Without a positive POS store id, a successful login shows the
                            // store-selection toast instead of calling the view, and LoginStatus
                            // is not written.
                            if (AccountSession.getInstance().getPosStoreId() > 0) {
                                PreferenceRegistry.getInstance().getAppPrefs().put("LoginStatus", 1).commit();
                                getView().onLoginResult(err);
                            } else {
                                ToastUtil.getInstance().showToast(activity, "请在网页端开通或选择店铺");
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        } else if ((code == ErrorCode.ERR_OFFLINE_EXCEEDED_TIMES.getValue()) || (err.code == ErrorCode.ERR_STORE_NO_SELECT.getValue())) {
                            ToastUtil.getInstance().showToast(activity, "请在网页端开通或选择店铺");
                            loadingDialog.dismiss();
                            loadingDialog = null;
                        } else {
                            _onError(err);
                        }
                    }
                });
    }

    public interface LoginView extends BaseView {
        /**
         * Called only with an ErrData whose code is 0.
         */
        void onLoginResult(ErrData result);

        void showToast(ErrData err);
    }


}
