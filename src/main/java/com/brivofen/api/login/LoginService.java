package com.brivofen.api.login;

import com.lorvatia.core.api.ResData;
import com.brivofen.api.Router;
import com.brivofen.api.login.bean.LoginData;
import com.brivofen.api.login.bean.UserProfile;

import i.d0;

import java.util.Map;

import l.v.a_2;
import l.v.d_2;
import l.v.e_2;
import l.v.f_2;
import l.v.j_2;
import l.v.n;
import l.v.t;

import rx.Observable;

/**
 * Login endpoints under Router.BASE_PATH, for example "/be/api/user/login".
 */
public interface LoginService {

  /**
   * The body is sent as JSON and a JSON reply is asked for.
   */
  @j_2({"Content-Type: application/json", "Accept: application/json"})
  @n(Router.BASE_PATH + "api/user/login")
  Observable<ResData<LoginData>> login(@a_2 d0 body);

  @e_2
  @n(Router.BASE_PATH + "api/user/login/code")
  Observable<ResData<LoginData>> loginCode(@d_2 Map<String, Object> param);

  @f_2(Router.BASE_PATH + "api/user/profile")
  Observable<ResData<UserProfile>> getProfile(@t Map<String, Object> params);
}
