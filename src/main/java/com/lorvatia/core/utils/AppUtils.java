package com.lorvatia.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {
    /**
     * 两次点击的最短间隔(毫秒)
     */
    private static final long CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 防止重复点击: 距上一次调用不足 CLICK_INTERVAL 时返回 true
     */
    public static boolean againstClick(Context context) {
        long now = System.currentTimeMillis();
        boolean repeated = now - lastClickTime < CLICK_INTERVAL;
        lastClickTime = now;
        return repeated;
    }
}
