/*
 * Retrofit declaration of the group-settings GET: the map becomes URL query parameters, and the
 * reply is parsed into ResData wrapping SystemSettingsData.
 */
package com.brivofen.api.app;

import com.lorvatia.core.api.ResData;
import com.brivofen.api.Router;
import com.brivofen.api.app.bean.SystemSettingsData;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AppService {

  /**
   * 获取系统配置表信息 （显示收银机上的Banner图片）
   */
  @GET(Router.BASE_PATH + "api/system-setting/group-settings")
  Observable<ResData<SystemSettingsData>> getGroupSettings(@QueryMap Map<String, Object> params);

}
