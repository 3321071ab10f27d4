package com.lorvatia.core.bean;

/**
 * Reply of AppApi.posId.
 */
public class PosBean {
    public int id;
    public boolean authorized;
}
