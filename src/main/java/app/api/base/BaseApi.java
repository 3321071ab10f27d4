/*
 * Lazily created, process-wide client for BaseService, rooted at the "Host" string from the app
 * preferences. It adds no request methods beyond those it inherits.
 */
package app.api.base;

import android.content.Context;

import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.api.Api;

public class BaseApi extends Api<BaseService> {

    /**
     * Volatile, so the double-checked locking in instance() never hands another thread a
     * half-built object.
     */
    public static volatile BaseApi sInstance = null;

    public static BaseApi instance() {
        if (sInstance == null) {
            synchronized (BaseApi.class) {
                if (sInstance == null) {
                    sInstance = new BaseApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * Dropping the instance makes the next instance() call read the "Host" preference again, for
     * example after the host is changed.
     */
    public static void clear() {
        sInstance = null;
    }

    public BaseApi() {
        // A missing "Host" preference gives an empty base URL.
        super(PreferenceRegistry.getInstance().getAppPrefs().getString("Host", ""), 0,
                0, true);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void setAuthToken(String authToken) {
        this.mAuthToken = authToken;
    }

}
