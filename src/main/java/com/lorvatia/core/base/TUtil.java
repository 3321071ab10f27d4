package com.lorvatia.core.base;

import java.lang.reflect.ParameterizedType;

public class TUtil {

    /**
     * A new instance of the type argument at index of owner's generic superclass, or null when
     * there is none (raw superclass) or it cannot be made.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object owner, int index) {
        try {
            ParameterizedType type = (ParameterizedType) owner.getClass().getGenericSuperclass();
            return ((Class<T>) type.getActualTypeArguments()[index]).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
