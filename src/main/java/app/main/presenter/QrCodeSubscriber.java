/*
 * Handles the reply to the SSO QR-code verification started by LoginFunc and writes its outcome
 * into LoginFunc's presenter and preference editor. A successful reply supplies the access token,
 * a profile holding only id and language, and the store's site type, site URL and POS store id. A
 * failure, from the request or a non-zero error code, replaces the presenter's error so LoginFunc
 * skips saving.
 */
package app.main.presenter;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.lorvatia.core.utils.StringUtils;
import com.brivofen.api.login.bean.UserProfile;
import com.priratix.api.sso.bean.QRCodeUserInfo;

class QrCodeSubscriber extends RxSubscriber<ResData<QRCodeUserInfo>> {

    LoginFunc loginFunc;

    public QrCodeSubscriber(LoginFunc loginFunc,Context context) {
        super(context);
        this.loginFunc = loginFunc;
    }

    @Override
    public void _onError(ErrData err) {

        loginFunc.presenter.setErrData(err);
    }

    @Override
    public void _onNext(ResData<QRCodeUserInfo> resData, int requestCode) {
        ErrData err = resData.error;
        if (err.code == 0) {
            QRCodeUserInfo bean = resData.data;
            loginFunc.presenter.accessToken = bean.token;
            loginFunc.presenter.userProfile = new UserProfile();
            loginFunc.presenter.userProfile.id = bean.user.id;
            // The language on the reply wins; the user's own language is used when it is empty.
            if (!StringUtils.isEmpty(bean.language)) {
                loginFunc.presenter.userProfile.language = bean.language;
            } else {
                loginFunc.presenter.userProfile.language = bean.user.language;
            }
            loginFunc.presenter.language = loginFunc.presenter.userProfile.language;
            if (bean.store != null) {
                loginFunc.presenter.siteType =  bean.store.serverName;
                String url = bean.store.serverUrl;
                String host = url.replace("https://", "");
                String siteUrl = host.replace("/b", "");
                loginFunc.utils.put("SiteType",loginFunc.presenter.siteType)
                        .put("SiteUrl",siteUrl)
                        .put("PosStoreId",bean.store.serverId);
            }else {
                // With no store the site entries are removed, so nothing from an earlier login's
                // store remains.
                loginFunc.presenter.siteType = "";

                loginFunc.utils.remove("SiteType");
                loginFunc.utils.remove("SiteUrl");
                loginFunc.utils.remove("PosStoreId");
            }

            // This commit follows the store puts and removes above, which have none of their own.
            loginFunc.utils.put("AccessToken", loginFunc.presenter.accessToken).commit();
            // Only the presenter's language gets the default; the profile keeps the empty value.
            if (StringUtils.isEmpty(loginFunc.presenter.language)) {
                loginFunc.presenter.language = "zh-CN";
            }

        } else {
            _onError(err);
        }
    }
}
