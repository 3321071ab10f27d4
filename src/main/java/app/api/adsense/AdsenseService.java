/*
 * Declares the Retrofit GET call for adsense data, with the path built from ApiPaths.prefix and
 * every entry of the map sent as a query parameter.
 */
package app.api.adsense;

import app.api.core.ApiPaths;

import com.lorvatia.core.api.ResData;
import com.priratix.api.mall.store.bean.AdsenseData;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface AdsenseService {

    @GET(ApiPaths.prefix + "/api/adsense")
    Observable<ResData<AdsenseData>> getAdsense(@QueryMap Map<String, Object> params);

}
