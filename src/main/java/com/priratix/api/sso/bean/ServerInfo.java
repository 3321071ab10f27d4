/*
 * Server entry pairing a code and title with its server address.
 */
package com.priratix.api.sso.bean;

public class ServerInfo {

    public String code;
    public String title;
    public String server;
}
