/*
 * Plain holder for login inputs: mode, credentials, area, QR code, server, login type and host.
 */
package com.priratix.scan.bean;

public class LoginParam {
    public int loginMode;
    public String username;
    public String pwd;
    public String area;
    public String qrCode;

    public String server;
    public String loginType;
    public String host;
}
