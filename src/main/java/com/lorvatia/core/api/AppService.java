package com.lorvatia.core.api;

import com.lorvatia.core.bean.PosBean;
import com.lorvatia.core.bean.UpdateEntity;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * Version and POS endpoints of the app's own server, used by AppApi.
 */
public interface AppService {

    /**
     * 扫描枪最新版本信息
     */
    @GET("version/scan.php")
    Observable<ResData<UpdateEntity>> getScanVersion();

    /**
     * 按MAC地址申请POS ID及授权
     */
    @GET("version/pos.php")
    Observable<ResData<PosBean>> posId(@QueryMap Map<String, Object> params);
}
