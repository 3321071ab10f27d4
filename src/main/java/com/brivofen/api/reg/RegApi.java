/*
 * Shared client for device registration against the fixed HOST_ONE host. instance() builds it once
 * with double-checked locking on the class. regDevice upper-cases the MAC address and sends it
 * with version, name and registration code as query parameters of the pos-id lookup in RegService.
 */
package com.brivofen.api.reg;

import android.content.Context;

import com.lorvatia.core.api.Api;
import com.brivofen.api.ApiConst;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class RegApi extends Api<RegService> {

  public static volatile RegApi sInstance;

  public RegApi() {
    super(ApiConst.HOST_ONE, 0, 0);
  }

  public RegApi(String path) {
    super(path, 0, 0);
  }

  @Override
  public Context getContext() {
    return null;
  }

  public static RegApi instance() {
    if (sInstance == null) {
      synchronized (RegApi.class) {
        if (sInstance == null) {
          sInstance = new RegApi();
        }
      }
    }
    return sInstance;
  }

  @Override
  public void setAuthToken(String authToken) {
  }

  /**
   * 通过macAddress注册Pos设备
   */
  public Observable regDevice(String macAddress, String version, String name, String regCode) {
    Map<String, Object> params = new HashMap<>();
    // A null macAddress throws NullPointerException here; "aa:bb:cc:dd:ee:ff" is sent as
    // "AA:BB:CC:DD:EE:FF".
    params.put("macAddress", macAddress.toUpperCase());
    params.put("version", version);
    params.put("name", name);
    params.put("regCode", regCode);
    return getApiService().getPosId(params);
  }
}
