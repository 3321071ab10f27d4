/*
 * Keeps the Application object in a static field assigned in onCreate, so both static getters
 * return null until onCreate has run. It also offers a helper that returns the current time
 * together with a time shifted from it.
 */
package com.priratix.scan;

import android.app.Application;

import com.lorvatia.core.utils.DateUtil;

/**
 * 扫描程序
 */
public class SampleApplication extends Application {

    public static SampleApplication instance;

    public static SampleApplication getInstance() {
        return instance;
    }

    public static SampleApplication getAppInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 获取当前时间及按指定字段偏移后的时间
     * @param field 时间字段
     * @param timeSpan 偏移量
     * @return 日期数组, 0:当前时间, 1:偏移后的时间
     */
    public String[] getDateRange(int field, int timeSpan){
        String currDateStr = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
        // The offset is applied to the already formatted current-time string, so both entries
        // share the same pattern and second-level precision.
        String endDateStr = DateUtil.getSpecifiedTime(currDateStr, field, timeSpan, "yyyy-MM-dd HH:mm:ss");
        return new String[]{currDateStr, endDateStr};
    }
}
