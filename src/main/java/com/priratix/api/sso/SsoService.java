/*
 * Retrofit endpoints for the SSO server: password login, QR code verification and logout post
 * request bodies with a JSON content type, while areas and services are GET calls that take query
 * maps. Each path starts with a slash, so Retrofit resolves it against the host root.
 */
package com.priratix.api.sso;

import com.lorvatia.core.api.ResData;
import com.priratix.api.sso.bean.QRCodeUserInfo;
import com.priratix.api.sso.bean.UserInfo;
import com.priratix.api.sso.data.AreaData;
import com.priratix.scan.bean.MenuInfo;

import okhttp3.RequestBody;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SsoService {

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/user/login/password")
    Observable<ResData<UserInfo>> login(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/user/login/qrcode/verification")
    Observable<ResData<QRCodeUserInfo>> loginQRCodeVerification(@Body RequestBody body);

    @GET("/api/user/common/areas")
    Observable<ResData<AreaData>> areas(@QueryMap Map<String, Object> params);

    /**
     * Unlike the other calls, the response is a bare list, not wrapped in ResData.
     */
    @GET("/api/user/common/services")
    Observable<List<MenuInfo>> services(@QueryMap Map<String, Object> params);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("/api/user/logout")
    Observable<ResData<Object>> logout(@Body RequestBody body);
}
