package com.priratix.api.sso.bean;

import com.priratix.api.mall.my.bean.MyStore;

/**
 * Reply of the QR code login verification. store is null when the account has no store.
 */
public class QRCodeUserInfo {

    public String token;
    public String language;
    public UserInfo user;
    public MyStore store;
}
