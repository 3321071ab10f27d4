/*
 * Single-sign-on client: each method builds its parameters, wraps them as a request body where the
 * endpoint expects one, and returns the SsoService call as an untyped Observable. Calls made
 * through instance() use the SSO host read from AccountSession once, when the shared instance is
 * first created.
 */
package com.priratix.api.sso;

import android.content.Context;

import app.scan.settings.AccountSession;

import com.lorvatia.core.api.Api;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class SsoApi extends Api<SsoService> {

    public static volatile SsoApi sInstance;

    public SsoApi() {
        super(AccountSession.getInstance().getSsoHost(), 0, 0);
    }

    public static SsoApi instance() {
        // Double-checked locking on the volatile field creates at most one shared instance, even
        // when threads race.
        if (sInstance == null) {
            synchronized (SsoApi.class) {
                if (sInstance == null) {
                    sInstance = new SsoApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * An instance built with an explicit host is not stored in sInstance.
     */
    public SsoApi(String host) {
        super(host, 0, 0);
    }


    public Observable login(ReqSso reqSso) {
        return getApiService().login(transferBody(reqSso));
    }

    public Observable loginQRCodeVerification(String qrcode) {
        Map<String, String> params = new HashMap<>();
        // The code is sent in a map under the key qrcode.
        params.put("qrcode", qrcode);
        return getApiService().loginQRCodeVerification(transferBody(params));
    }

    public Observable areas() {
        HashMap<String, Object> params = new HashMap<>();
        // The map is empty, so the GET carries no query parameters.
        return getApiService().areas(params);
    }

    public Observable services() {
        HashMap<String, Object> params = new HashMap<>();
        return getApiService().services(params);
    }

    public Observable logout() {
        HashMap<String, Object> params = new HashMap<>();
        return getApiService().logout(transferBody(params));
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void setAuthToken(String authToken) {

    }
}
