/*
 * Hands out preference wrappers for the app-wide, device and per-store sale files, creating each
 * wrapper once and reusing it afterwards. The app-wide wrapper sits in its own field, while other
 * files are cached by exact name in a static map. The device file name follows the site type saved
 * in the app-wide file, and the sale file name follows the saved host and store id, so both can
 * switch as those values change.
 */
package app.scan.settings;

import android.content.Context;

import com.lorvatia.core.utils.SharePreferenceUtils;
import com.priratix.scan.SampleApplication;

import java.util.HashMap;
import java.util.Map;

import app.enums.SiteType;

/**
 * 系统配置信息
 */
public class PreferenceRegistry {
    public static Map<String, SharePreferenceUtils> sharedPrefsCache;
    public Context appContext;
    public static volatile PreferenceRegistry instance;
    public SharePreferenceUtils cachedPrefs;
    public SharePreferenceUtils appPrefs;

    public SharePreferenceUtils salePrefs;

    public PreferenceRegistry(Context context) {
        this.appContext = context;
        // The map is static but rebuilt here, so constructing a second registry empties the cache
        // the first one used.
        sharedPrefsCache = new HashMap<String, SharePreferenceUtils>();
    }

    public static PreferenceRegistry getInstance() {
        if (null == instance) {
            synchronized (PreferenceRegistry.class) {
                if (null == instance) {
                    instance = new PreferenceRegistry(SampleApplication.getInstance().getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Builds the sale file suffix from the first label of the saved host and the store id: host
     * shop.a.b with store 42 gives shop_store_42, and no saved host or store gives _store_0. Any
     * exception is rethrown as IllegalArgumentException.
     */
    private String buildStorePrefix() {
        try {
            String host = getAppPrefs().getString(AppConstants.hostKey, "");
            long storeId = getAppPrefs().getLong(AppConstants.posStoreIdKey, 0);
            String subDomain = host.split("\\.")[0];
            return subDomain + "_store_" + storeId;
        } catch (Exception ex) {
            throw new IllegalArgumentException("prefix is not null");
        }
    }

    /**
     * Forgets the cached wrappers so later getters create fresh ones; nothing is removed from the
     * stored files.
     */
    public void clear() {
        sharedPrefsCache.clear();
        appPrefs = null;
        salePrefs = null;
    }

    public SharePreferenceUtils getAppPrefs() {
        return getPrefs(appContext, "SP_AppGlobal");
    }

    public SharePreferenceUtils getDevicePrefs() {
        if (AccountSession.getInstance().getSiteType().equalsIgnoreCase(SiteType.ONE.getName())) {
            return getPrefs(appContext, "SP_DeviceGlobal_ONE");
        } else {
            return getPrefs(appContext, "SP_DeviceGlobal");
        }
    }

    public SharePreferenceUtils getSalePrefs() {
        String prefix = buildStorePrefix();
        return getPrefs(appContext, "SP_SaleGlobal" + prefix);
    }

    public SharePreferenceUtils getPrefs(Context context, String name) {
        // The app-wide name is matched ignoring case and kept in appPrefs instead of the map,
        // which is why clear() has to null it separately.
        if (name.equalsIgnoreCase("SP_AppGlobal")) {
            if (appPrefs == null) {
                appPrefs = new SharePreferenceUtils(appContext, name);
            }
            return appPrefs;

        }
        if (!sharedPrefsCache.containsKey(name)) {
            cachedPrefs = new SharePreferenceUtils(appContext, name);
            sharedPrefsCache.put(name, cachedPrefs);
            return cachedPrefs;
        }
        if (sharedPrefsCache.containsKey(name)) {
            return sharedPrefsCache.get(name);
        } else {
            return new SharePreferenceUtils(context, name);
        }
    }
}
