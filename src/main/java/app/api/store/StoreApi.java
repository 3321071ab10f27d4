/*
 * Lazily created, shared client for the store and account endpoints, rooted at the "Host"
 * preference. Each request method builds a parameter map and passes it to StoreService. setStore
 * turns its map into a JSON body through the inherited transferBody; the other calls send the map
 * as query parameters. clear() drops the shared instance so the next instance() call rebuilds it.
 */
package app.api.store;

import android.content.Context;

import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.api.Api;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class StoreApi extends Api<StoreService> {

    /**
     * Volatile for the double-checked locking in instance(). An instance built there never has
     * setAuthToken called on it here.
     */
    public static volatile StoreApi sInstance = null;

    public static StoreApi instance() {
        if (sInstance == null) {
            synchronized (StoreApi.class) {
                if (sInstance == null) {
                    sInstance = new StoreApi();
                }
            }
        }
        return sInstance;
    }

    public static void clear() {
        sInstance = null;
    }

    public StoreApi() {
        super(PreferenceRegistry.getInstance().getAppPrefs().getString("Host", ""), 0,
                0, true);
    }

    /**
     * Runs the host setup in this() first, then stores the given token.
     */
    public StoreApi(String authToken) {
        this();
        setAuthToken(authToken);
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
     * storeId is posted as a JSON body to /b/api/my/set-store; transferBody must return a
     * RequestBody, as StoreService requires.
     */
    public Observable setStore(long storeId) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        return getApiService().setStore(transferBody(params));
    }

    /**
     * The map is empty, so the request carries no query parameters; getProfile and getPrivileges
     * work the same way.
     */
    public Observable getStores() {
        HashMap<String, Object> params = new HashMap<>();
        return getApiService().getStores(params);
    }

    public Observable getProfile() {
        HashMap<String, Object> params = new HashMap<>();
        return getApiService().getProfile(params);
    }

    public Observable getPrivileges() {
        HashMap<String, Object> params = new HashMap<>();
        return getApiService().getPrivileges(params);
    }
}
