/*
 * Account fields from the SSO login: access token and auth key, contact details with their
 * verification flags, device data, role, status and login statistics.
 */
package com.priratix.api.sso.bean;

public class UserInfo {

    public String accessToken;
    public String authKey;
    public String avatarId;
    public String cellphone;
    public String cellphoneArea;
    public boolean cellphoneVerified;
    public int creatorId;
    public String device;
    public String email;
    public boolean emailVerified;
    public int id;
    public String imei;
    public String language;
    public String lastLoginIp;
    /**
     * Login time is held as a double, not as a date type.
     */
    public double lastLoginTime;
    public int loginTimes;
    public String mac;
    public String nickname;
    public String os;
    public String role;
    public String status;
    public String timezone;
    public String username;
}
