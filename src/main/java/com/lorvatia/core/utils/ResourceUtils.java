package com.lorvatia.core.utils;

import android.content.Context;

/**
 * 按名称查找资源 id, 找不到返回 0
 */
public class ResourceUtils {

    /**
     * 字符串资源 id
     */
    public static int getResId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * mipmap 资源 id
     */
    public static int getMipmapId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
