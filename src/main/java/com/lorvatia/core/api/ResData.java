package com.lorvatia.core.api;

/**
 * Reply wrapper: {"error":{"code":0,"message":""},"data":...}; error.code 0 means success.
 */
public class ResData<T> {
    public ErrData error;
    public T data;
}
