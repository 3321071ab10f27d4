/*
 * Handles the reply to the SSO username and password login sent by LoginFunc. On success it stores
 * the access token in the presenter and the preferences; otherwise, including on a non-zero error
 * code, it sets the presenter's error so LoginFunc skips saving. The profile and site type are
 * left untouched.
 */
package app.main.presenter;

import android.content.Context;

import com.lorvatia.core.api.ErrData;
import com.lorvatia.core.api.ResData;
import com.lorvatia.core.rx.RxSubscriber;
import com.priratix.api.sso.bean.UserInfo;

class UserInfoSubscriber extends RxSubscriber<ResData<UserInfo>> {



    LoginFunc loginFunc;

    public UserInfoSubscriber(LoginFunc loginFunc,Context context) {
        super(context);
        this.loginFunc = loginFunc;
    }

    @Override
    public void _onError(ErrData err) {

        loginFunc.presenter.setErrData(err);
    }

    @Override
    public void _onNext(ResData<UserInfo> resData, int requestCode) {
        ErrData err = resData.error;
        if (err.code == 0) {
            loginFunc.presenter.accessToken = resData.data.accessToken;
            loginFunc.utils.put("AccessToken", resData.data.accessToken).commit();
        } else {
            _onError(err);
        }
    }
}
