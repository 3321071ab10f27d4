package com.lorvatia.core.bean;

/**
 * Reply of AppApi.getScanVersion: the latest app version and how to offer it.
 */
public class UpdateEntity {
    public int versionCode;
    public String versionName;
    public String apkUrl;
    /** 低于此版本时强制升级 */
    public int minVersionCode;
    /** 更新说明 */
    public String log;
    /** 忽略的版本号，以";"结尾，如 "12;15;" */
    public String ignoreVersionCodes;
    public boolean showUpgradeDialog;
    public boolean enableCrash;
    /** 默认广告图 */
    public String banner;
    /** 静默下载 */
    public boolean silent;
    /** 补丁地址 */
    public String patch;
    public int tinkerId;
}
