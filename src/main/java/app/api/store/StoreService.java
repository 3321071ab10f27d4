/*
 * Declares the Retrofit calls for the signed-in account, each under the "/b" prefix. The set-store
 * call posts a JSON request body. The store-list, profile and privilege calls are GET requests
 * whose map entries become query parameters. Each call returns an observable of ResData wrapping
 * the matching bean.
 */
package app.api.store;

import app.api.core.ApiPaths;

import com.lorvatia.core.api.ResData;
import com.priratix.api.base.Data;
import com.priratix.api.mall.my.bean.MyProfile;
import com.priratix.api.mall.my.bean.MyStore;
import com.priratix.api.mall.my.bean.Privilege;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface StoreService {

    /**
     * The explicit headers declare JSON for both the request and the response, which matches the
     * body built by transferBody in StoreApi.
     */
    @POST(ApiPaths.prefix + "/api/my/set-store")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<ResData<Object>> setStore(@Body RequestBody params);

    /**
     * The store list arrives wrapped twice, first in Data and then in ResData.
     */
    @GET(ApiPaths.prefix + "/api/my/stores")
    Observable<ResData<Data<MyStore>>> getStores(@QueryMap Map<String, Object> params);

    @GET(ApiPaths.prefix + "/api/my/profile")
    Observable<ResData<MyProfile>> getProfile(@QueryMap Map<String, Object> params);

    @GET(ApiPaths.prefix + "/api/my/pos/privileges")
    Observable<ResData<Privilege>> getPrivileges(@QueryMap Map<String, Object> params);

}
