/*
 * Shared client for the SSO user calls in LoginService. The default constructor takes its base
 * host from AccountSession's SSO host, and instance() keeps returning the first client it built.
 * login turns a request object into the body through transferBody. loginCode sends a code and a
 * language as form fields, and getProfile sends an empty parameter map.
 */
package com.brivofen.api.login;

import android.content.Context;

import app.scan.settings.AccountSession;

import com.lorvatia.core.api.Api;
import com.lorvatia.core.utils.StringUtils;
import com.priratix.api.sso.ReqSso;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class LoginApi extends Api<LoginService> {

  public static volatile LoginApi sInstance;

  public LoginApi() {
    super(AccountSession.getInstance().getSsoHost(), 0, 0);
  }

  public LoginApi(String path) {
    super(path, 0, 0);
  }



  @Override
  public Context getContext() {
    return null;
  }

  public static LoginApi instance() {
    if (sInstance == null) {
      synchronized (LoginApi.class) {
        if (sInstance == null) {
          sInstance = new LoginApi();
        }
      }
    }
    return sInstance;
  }



  /**
   * Stores the token in the mAuthToken field inherited from Api.
   */
  @Override
  public void setAuthToken(String authToken) {
    mAuthToken = authToken;
  }

  /**
   * 登录
   */
  public Observable login(ReqSso req) {
    return getApiService().login(transferBody(req));
  }

  /**
   * 使用code登录
   */
  public Observable loginCode(String code, String language) {
    // An empty language falls back to the default; for example loginCode("abc", "") sends code=abc
    // and language=en-US.
    if (StringUtils.isEmpty(language)) {
      language = "en-US";
    }
    Map<String, Object> params = new HashMap<>();
    params.put("code", code);
    params.put("language", language);
    return getApiService().loginCode(params);
  }

  /**
   * 获取用户信息
   */
  public Observable getProfile() {
    // The map stays empty, so the profile request carries no query parameters.
    Map<String, Object> params = new HashMap<>();
    return getApiService().getProfile(params);
  }

}
