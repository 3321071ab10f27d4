package com.lorvatia.core.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class Json2Bean {
    private static final Gson gson = new Gson();

    public static String toJsonFromBean(Object bean) {
        return gson.toJson(bean);
    }

    public static <T> T getT(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
