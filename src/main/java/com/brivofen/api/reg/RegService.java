package com.brivofen.api.reg;

import com.lorvatia.core.api.ResData;
import com.brivofen.api.Router;
import com.brivofen.api.reg.data.PosData;

import java.util.Map;

import l.v.f_2;
import l.v.t;

import rx.Observable;

/**
 * Device lookup used by RegApi.regDevice.
 */
public interface RegService {

  /**
   * 通过macAddress获取Pos信息
   */
  @f_2(Router.BASE_PATH + "api/pos/id")
  Observable<ResData<PosData>> getPosId(@t Map<String, Object> param);

}
