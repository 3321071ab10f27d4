/*
 * Login result: the access token plus time, language, timezone and extend values.
 */
package com.brivofen.api.login.bean;

public class LoginData {
    public String accessToken;
    public long toTime;
    public String utcTime;
    public String language;
    public int timezone;
    public int extend;
}
