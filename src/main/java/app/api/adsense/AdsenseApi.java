/*
 * Builds the client for the adsense endpoint on the host held by AccountSession and keeps its auth
 * token in the inherited mAuthToken field. getAdsense packs a code and a store id into query
 * parameters and hands them to AdsenseService, returning the Retrofit observable untouched.
 */
package app.api.adsense;

import android.content.Context;

import app.scan.settings.AccountSession;

import com.lorvatia.core.api.Api;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class AdsenseApi extends Api<AdsenseService> {

    public AdsenseApi() {
        super(AccountSession.getInstance().getHost(), 0,
                0, true);
        // The no-argument constructor reads the session's current access token, so it must run
        // after AccountSession holds one.
        refreshAuthToken();
    }

    public AdsenseApi(String authToken) {
        super(AccountSession.getInstance().getHost(), 0,
                0, true);
        setAuthToken(authToken);
    }

    /**
     * Re-reads the session token and returns this, so a caller can chain a request, e.g.
     * api.refreshAuthToken().getAdsense("home", 12L).
     */
    public AdsenseApi refreshAuthToken() {
        setAuthToken(AccountSession.getInstance().getAccessToken());
        return this;
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

    /**
     * Both values go out as query parameters, giving GET /b/api/adsense?code=…&storeId=….
     */
    public Observable getAdsense(String code, long storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("storeId", storeId);
        return getApiService().getAdsense(params);
    }
}
