/*
 * POS device record from the registration lookup: identity and MAC, authorization state and code,
 * version, status, memos, and flags such as uploadLog and forceUpdate, plus a login counter.
 */
package com.brivofen.api.reg.data;

public class PosData {
    public int id;
    public String macAddress;
    public String name;
    public String lastLoginIp;
    public boolean deleted;
    public boolean authorized;
    public String authCode;
    public String version;
    public String memo;
    public String memo1;
    public String status;
    /** 是否上傳日志 */
    public boolean uploadLog;
    public boolean forceUpdate;
    public int loginTimes;
}
