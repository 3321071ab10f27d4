/*
 * Collects preference key names, fixed hosts, download file names and broadcast action strings
 * used by the settings classes. Host, token, store id and site type keys are read from the
 * app-wide preference file, while posIdKey, macAddressKey and scanAuthKey are read from the device
 * file. hostKey and posStoreIdKey also make up the name of the per-store sale file.
 */
package app.scan.settings;

public class AppConstants {
    /**
     * Each string is the name stored on the device, so editing one leaves values saved under the
     * old name unreadable.
     */
    public static final String userIdKey = "UserId", posStoreIdKey = "PosStoreId", posStoreNameKey = "PosStoreName";
    public static final String accessTokenKey = "AccessToken", rememberKey = "Remember";
    @Deprecated
    public static final String expiredTimeKey = "ExpiredTime";
    public static final String hostYxKey = "Host_YX", hostK2046Key = "Host_K2046", loginStatusKey = "LoginStatus";
    public static final String kitchenPrintCharsetKey = "app_kitchen_print_charset";
    public static final String gpBannerKey = "GP_Banner", gpBannerIntervalKey = "GP_BannerInterval", gpResultDisplayTimeKey = "GP_ResultDisplayTime";
    public static final String gpBannerDefKey = "GP_BannerDef";
    public static final String gpVideoKey = "GP_Video", gpEnablePlayVideoKey = "GP_EnablePlayVideo", gpVideoPlayAddressKey = "GP_VideoPlayAddress";

    public static final int resultLimit = 200;
    public static final String aboutScanPageUrl = "https://appvendor.example/version/pos/about_scan_yx.html";
    public static final String scanVersionUrl = "https://appvendor.example/version/scan.php";
    public static final String scanApkDownloadUrl = "https://appvendor.example/download/scan_v2.apk";

    public static final String qsScanKey = "QS_SCAN";
    @Deprecated
    public static final String isYxKey = "IsYX";
    /**
     * File name UpdateManager.downloadApk uses for the downloaded package inside the Downloads
     * folder.
     */
    public static final String scanApkFileName = "scan_v1.apk";

    /**
     * A non-static inner class may still declare these because they are compile-time constants.
     */
    public class ServiceActions {
        public static final String logoutAction = "act.action.logout";
        public static final String servicesAction = "act.action.services";
    }

    /**
     * AccountSession picks the test or production host of each pair from AppBuildFlags.isTest.
     */
    public static final String ssoHost = "sso.cloudsuite.example";
    public static final String euHost = "eu.cloudsuite.example";
    public static final String testSsoHost = "shop-sso.test.staging.example";
    public static final String testCnHost = "shop-cn.test.staging.example";

    public static final String posIdKey = "PosId";
    public static final String macAddressKey = "MacAddress";
    public static final String scanAuthKey = "ScanAuth";
    public static final String unAuthTimesKey = "UnAuthTimes";
    public static final String fontScaleKey = "FontScale";
    public static final String appThemeKey = "AppTheme", appThemeSunKey = "AppTheme_sun";
    public static final String appVolumeKey = "AppVolume";
    public static final String routerVerKey = "RouterVer";
    public static final String siteUrlKey = "SiteUrl", siteTypeKey = "SiteType", loginTypeKey = "LoginType";

    //登录相关
    public static final String hostKey = "Host", areaKey = "Area";
    public static final String usernameKey = "Username", passwordKey = "Password";

}
