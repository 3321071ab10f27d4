/*
 * Serves the current account and device settings by reading them from PreferenceRegistry's
 * preference files on every call, so the singleton holds no values of its own. Host, token, store
 * id and site type come from the app-wide file. POS id, MAC address and scan authorization come
 * from the device file, whose name follows the saved site type. The shop banner comes from the
 * sale file, whose name follows the saved host and store id.
 */
package app.scan.settings;

import android.content.Context;

import com.lorvatia.core.utils.Json2Bean;
import com.lorvatia.core.utils.MacAddress;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.scan.SampleApplication;
import com.priratix.scan.bean.BannerResult;

import java.util.ArrayList;
import java.util.List;

import app.config.AppBuildFlags;
import app.enums.SiteType;

/**
 * 用户账户信息
 */
public class AccountSession {
    public static volatile AccountSession instance;

    /**
     * Drops the singleton so the next getInstance call builds a new one; since every getter reads
     * preferences afresh, saved values are unaffected.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Double-checked locking on the volatile field lets only one instance be created even when
     * threads race on first use.
     */
    public static AccountSession getInstance() {
        if (instance == null) {
            synchronized (AccountSession.class) {
                if (instance == null) {
                    instance = new AccountSession();
                }
            }
        }
        return instance;
    }

    public String getHost() {
        return PreferenceRegistry.getInstance().getAppPrefs().getString(AppConstants.hostKey, getInstance().getDefaultHost());
    }

    public String getSsoHost() {
        if (AppBuildFlags.isTest) {
            return AppConstants.testSsoHost;
        } else {
            return AppConstants.ssoHost;
        }
    }

    /**
     * Only the test host gets an admin host built from it: the text before the first dot gains an
     * admin suffix, so a host x.rest becomes xadmin.rest. Every other host maps to one fixed admin
     * host. The split runs before that check, so a saved host without a dot makes substring throw
     * on index -1.
     */
    public String getAdminHost() {
        String host = getHost();
        int index = host.indexOf(".");
        String prefix = host.substring(0, index);
        String subfix = host.substring(index);
        if (host.equals("shop-cn.test.staging.example")) {
            prefix = prefix + "admin";
        } else {
            return "cnadmin.cloudsuite-cn.example";
        }
        return prefix + subfix;
    }

    public String getDefaultHost() {
        if (AppBuildFlags.isTest) {//测试
            return AppConstants.testCnHost;
        } else {
            return AppConstants.euHost;
        }
    }
    public String getAccessToken() {
        return PreferenceRegistry.getInstance().getAppPrefs().getString(AppConstants.accessTokenKey, "");
    }
    public String getMacAddress() {
        // The address is looked up once and then kept in the device file; if lookup or saving
        // throws, the exception is dropped and the value reached so far, possibly empty, is
        // returned.
        String macAddress = PreferenceRegistry.getInstance().getDevicePrefs().getString(AppConstants.macAddressKey, "");
        if (StringUtils.isEmpty(macAddress)) {
            try {
                macAddress = new MacAddress().getMACAddress(SampleApplication.getInstance());
                PreferenceRegistry.getInstance().getDevicePrefs().put(AppConstants.macAddressKey, macAddress).commit();
            } catch (Exception ex) {

            }
        }
        return macAddress;
    }
    public int getPosId() {
        return PreferenceRegistry.getInstance().getDevicePrefs().getInt(AppConstants.posIdKey, 0);
    }
    public long getPosStoreId() {
        return PreferenceRegistry.getInstance().getAppPrefs().getLong(AppConstants.posStoreIdKey, 0);
    }
    public Context getAppContext() {
        return SampleApplication.getAppInstance();
    }
    public boolean isScanAuthorized() {
        return PreferenceRegistry.getInstance().getDevicePrefs().getBoolean(AppConstants.scanAuthKey, false);
    }
    public boolean isOneSite() {
        return getSiteType().equalsIgnoreCase(SiteType.ONE.getName());
    }

    public String getSiteType() {
        return PreferenceRegistry.getInstance().getAppPrefs().getString(AppConstants.siteTypeKey, "CN");
    }
    public String getSiteUrl(String path) {
        return PreferenceRegistry.getInstance().getAppPrefs().getString(AppConstants.siteUrlKey, "");
    }

    public List<String> getBannerUrls() {
        return getShopBanner().urls;
    }
    public List<String> getDefaultBanners() {
        String path = PreferenceRegistry.getInstance().getAppPrefs().getString(AppConstants.gpBannerDefKey, "");
        List<String> bannerPics = new ArrayList<>();
        if (!StringUtils.isEmpty(path)) {
            bannerPics.add(path);
        }
        return bannerPics;
    }
    public BannerResult getShopBanner() {
        // The sale file is chosen by host and store id, so changing either changes which banner
        // JSON is read.
        String json = PreferenceRegistry.getInstance().getSalePrefs().getString(SaleSettingKeys.shopBannerKey, "");
        if (!StringUtils.isEmpty(json)) {
            return Json2Bean.getT(json, BannerResult.class);
        }
        return new BannerResult();
    }
}
