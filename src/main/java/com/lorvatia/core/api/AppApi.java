/*
 * Wraps AppService for the app's own server. Each method builds its call through the service that
 * Api creates on first use and returns an Observable, and the request runs only once a caller
 * subscribes.
 */
package com.lorvatia.core.api;

import android.content.Context;

import com.lorvatia.core.bean.PosBean;
import com.lorvatia.core.bean.UpdateEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Version check and POS authorization against the given host.
 */
public class AppApi extends Api<AppService> {

    public AppApi(String host) {
        // Zero timeouts make Api fall back to DEFAULT_TIMEOUT, 30 seconds for both connect and
        // read.
        super(host, 0, 0);
    }

    public AppApi(String host, String token) {
        this(host);
        // A token set here still applies to later requests, since the interceptor reads mAuthToken
        // at request time.
        setAuthToken(token);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void setAuthToken(String authToken) {
        mAuthToken = authToken;
    }

    public Observable<ResData<UpdateEntity>> getScanVersion() {
        return getApiService().getScanVersion();
    }

    /**
     * 申请POS ID，scan为true表示扫描枪设备
     */
    public Observable<ResData<PosBean>> posId(String siteType, long storeId, boolean scan, String macAddress, String posName, String version) {
        // These entries become query parameters of the GET, and posName goes out under the key
        // name.
        Map<String, Object> params = new HashMap<>();
        params.put("siteType", siteType);
        params.put("storeId", storeId);
        params.put("scan", scan);
        params.put("macAddress", macAddress);
        params.put("name", posName);
        params.put("version", version);
        return getApiService().posId(params);
    }
}
