package com.lorvatia.core.api;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every API client: S is the Retrofit service interface, built once for "https://host/"
 * (or for the server named by the JVM property api.server, when set).
 */
public abstract class Api<S> {

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final int DEFAULT_TIMEOUT = 30;

    public String mHost;
    public String mBaseUrl;
    public int mConnectTimeout;
    public int mReadTimeout;
    public boolean mShowLog;
    /**
     * Sent as header X-Auth-Token with every request when not empty.
     */
    public String mAuthToken;
    public S mApiService;
    public Gson mGson = new Gson();

    /**
     * @param connectTimeout seconds, 0 for the default
     * @param readTimeout    seconds, 0 for the default
     */
    public Api(String host, int connectTimeout, int readTimeout) {
        this(host, connectTimeout, readTimeout, false);
    }

    /**
     * @param showLog logs each request and its reply code
     */
    public Api(String host, int connectTimeout, int readTimeout, boolean showLog) {
        mHost = host;
        mConnectTimeout = connectTimeout > 0 ? connectTimeout : DEFAULT_TIMEOUT;
        mReadTimeout = readTimeout > 0 ? readTimeout : DEFAULT_TIMEOUT;
        mShowLog = showLog;
        String server = System.getProperty("api.server");
        if (server != null && server.length() > 0) {
            mBaseUrl = server.endsWith("/") ? server : server + "/";
        } else {
            mBaseUrl = "https://" + host + "/";
        }
    }

    public abstract Context getContext();

    public abstract void setAuthToken(String authToken);

    /**
     * The service for S, built on first use.
     */
    @SuppressWarnings("unchecked")
    public S getApiService() {
        if (mApiService == null) {
            Class<S> cls = (Class<S>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(mConnectTimeout, TimeUnit.SECONDS)
                    .readTimeout(mReadTimeout, TimeUnit.SECONDS)
                    .writeTimeout(mReadTimeout, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        if (mAuthToken != null && mAuthToken.length() > 0) {
                            builder.header("X-Auth-Token", mAuthToken);
                        }
                        Request request = builder.build();
                        Response response = chain.proceed(request);
                        if (mShowLog) {
                            Log.d("Api", request.method() + " " + request.url() + " -> " + response.code());
                        }
                        return response;
                    })
                    .build();
            mApiService = new Retrofit.Builder()
                    .baseUrl(mBaseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(mGson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(cls);
        }
        return mApiService;
    }

    /**
     * The object as a JSON request body.
     */
    public RequestBody transferBody(Object obj) {
        return RequestBody.create(JSON, mGson.toJson(obj));
    }
}
