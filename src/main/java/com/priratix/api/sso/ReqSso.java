package com.priratix.api.sso;

/**
 * Body of the SSO password login. type is a LoginType name, area the phone area code.
 */
public class ReqSso {

    public String type;
    public String area;
    public String username;
    public String password;
}
