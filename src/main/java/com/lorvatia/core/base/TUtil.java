package com.lorvatia.core.base;

import java.lang.reflect.ParameterizedType;

public class TUtil {

    /**
     * A new instance of the i-th type argument of o's generic superclass, or null when there is
     * none (raw superclass) or it cannot be made.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            ParameterizedType type = (ParameterizedType) o.getClass().getGenericSuperclass();
            return ((Class<T>) type.getActualTypeArguments()[i]).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
