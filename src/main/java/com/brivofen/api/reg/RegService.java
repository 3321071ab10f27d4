/*
 * Retrofit GET that looks up a POS record from query parameters and returns ResData wrapping
 * PosData.
 */
package com.brivofen.api.reg;

import com.lorvatia.core.api.ResData;
import com.brivofen.api.Router;
import com.brivofen.api.reg.data.PosData;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface RegService {

  /**
   * 通过macAddress获取Pos信息
   */
  @GET(Router.BASE_PATH + "api/pos/id")
  Observable<ResData<PosData>> getPosId(@QueryMap Map<String, Object> param);

}
