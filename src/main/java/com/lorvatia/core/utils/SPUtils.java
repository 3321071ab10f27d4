package com.lorvatia.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认的 SharedPreferences 文件
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    /**
     * 按值的类型保存
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        SharePreferenceUtils.putValue(editor, key, value);
        editor.apply();
    }
}
