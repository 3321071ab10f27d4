/*
 * Retrofit declarations of the three user calls under /be/api/user. login posts a JSON RequestBody
 * with explicit content-type and accept headers. loginCode sends its map as url-encoded form
 * fields, which is why it needs @FormUrlEncoded alongside @FieldMap. getProfile is a GET that
 * takes query parameters. Both login calls return ResData wrapping LoginData, and getProfile
 * returns ResData wrapping UserProfile.
 */
package com.brivofen.api.login;

import com.lorvatia.core.api.ResData;
import com.brivofen.api.Router;
import com.brivofen.api.login.bean.LoginData;
import com.brivofen.api.login.bean.UserProfile;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface LoginService {

  @Headers({"Content-Type: application/json", "Accept: application/json"})
  @POST(Router.BASE_PATH + "api/user/login")
  Observable<ResData<LoginData>> login(@Body RequestBody body);

  @FormUrlEncoded
  @POST(Router.BASE_PATH + "api/user/login/code")
  Observable<ResData<LoginData>> loginCode(@FieldMap Map<String, Object> param);

  @GET(Router.BASE_PATH + "api/user/profile")
  Observable<ResData<UserProfile>> getProfile(@QueryMap Map<String, Object> params);
}
