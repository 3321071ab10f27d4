/*
 * Performs the SSO login step for LoginPresenter.login as the map function of its Observable. call
 * resets the presenter's error and profile, then sends either a username/password login or a
 * QR-code verification depending on loginMode. The matching subscriber writes the token, profile
 * and site data back into the presenter and this preference editor. If the presenter's error code
 * is still 0 afterwards, it saves host, user id, token and the remember flag; any exception
 * becomes an ERR error carrying the exception message.
 */
package app.main.presenter;

import androidx.appcompat.app.AppCompatActivity;

import app.enums.ErrorCode;
import app.error.ErrorMapper;
import app.scan.settings.AccountSession;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.api.sso.ReqSso;
import com.priratix.api.sso.SsoApi;
import com.priratix.scan.bean.LoginParam;

import rx.functions.Func1;

class LoginFunc implements Func1<String,ErrData>{
    boolean login;
    LoginParam param;
    AppCompatActivity activity;
    /**
     * Preference editor shared with the subscribers, which put values into it as well.
     */
    SharePreferenceUtils utils;
    LoginPresenter presenter;

    public LoginFunc(LoginPresenter presenter, boolean login, LoginParam param, AppCompatActivity activity, SharePreferenceUtils utils) {
        this.presenter = presenter;
        this.login = login;
        this.param = param;
        this.activity = activity;
        this.utils = utils;
    }


    @Override
    public ErrData call(String s) {
        // The subscribers report failure only through setErrData, so this reset is what a run
        // without failures returns.
        presenter.setErrData(new ErrData());
        try {
            presenter.userProfile = null;
            ReqSso reqSso = new ReqSso();
            if (login) {
                if ( param.loginMode == 0) {
                    reqSso.type = param.loginType;
                    reqSso.area = param.area;
                    reqSso.username = param.username;
                    reqSso.password = param.pwd;
                    SsoApi ssoApi = new SsoApi(AccountSession.getInstance().getSsoHost());
                    ssoApi.login(reqSso).subscribe(new UserInfoSubscriber(LoginFunc.this,activity));
            }
                else if (param.loginMode == 1) {
                    SsoApi ssoApi = new SsoApi(AccountSession.getInstance().getSsoHost());
                    ssoApi.loginQRCodeVerification(param.qrCode).subscribe(new QrCodeSubscriber(LoginFunc.this,activity));
                }
            }
            // Reads the state the subscriber left once subscribe has returned, so it reflects the
            // request only when the reply was delivered during that call. Host comes from the site
            // URL AccountSession gives for the siteType set by the QR reply.
            if (presenter.getErrData().code == 0) {
                String siteUrl = AccountSession.getInstance().getSiteUrl(presenter.siteType);
                utils.put("Host", siteUrl)
                        .put("UserId", presenter.userProfile.id)
                        .put("AccessToken", presenter.accessToken)
                        .put("Remember", true)
                        .commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            presenter.setErrData(ErrorMapper.getInstance().buildErrData(ErrorCode.ERR));
            presenter.getErrData().message = ex.getMessage();
        }
        return presenter.getErrData();
    }
}
