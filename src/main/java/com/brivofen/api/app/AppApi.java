/*
 * Keeps one shared client for the group-settings call declared in AppService. The default
 * constructor reads its base host from the "Host" app preference, so the first instance() call
 * must come after that preference is stored. clear() drops the cached client, and the next
 * instance() call builds a new one that reads the preference again. getGroupSettings always sends
 * groupName=Pos as its only query parameter.
 */
package com.brivofen.api.app;

import android.content.Context;

import app.scan.settings.PreferenceRegistry;

import com.lorvatia.core.api.Api;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class AppApi extends Api<AppService> {

  public static volatile AppApi sInstance;

  public AppApi() {
    super(PreferenceRegistry.getInstance().getAppPrefs()
        .getString("Host", ""), 0, 0);
  }

  public AppApi(String path) {
    super(path, 0, 0);
  }


  @Override
  public Context getContext() {
    return null;
  }

  @Override
  public void setAuthToken(String authToken) {

  }

  /**
   * Double-checked locking: the unlocked null test skips the lock once built, and the volatile
   * field lets other threads see the finished instance.
   */
  public static AppApi instance() {
    if (sInstance == null) {
      synchronized (AppApi.class) {
        if (sInstance == null) {
          sInstance = new AppApi();
        }
      }
    }
    return sInstance;
  }

  public static void clear() {
    sInstance = null;
  }

  public Observable getGroupSettings() {
    String name = "Pos";
    Map<String, Object> params = new HashMap<>();
    params.put("groupName", name);
    return getApiService().getGroupSettings(params);
  }
}
