/*
 * Builds one shared Retrofit ApiService on the first request and returns that same instance on
 * every later call. Each request first passes through an inline interceptor that adds common and
 * signed headers, then through AuthInterceptor, which handles an in-body 401. The timeouts, base
 * URL and interceptors are fixed at that first build, so later changes to the URL resource do not
 * reach the cached service.
 */
package com.bralatro.wmydn.net;

import androidx.annotation.NonNull;

import app.api.ApiService;

import com.app.resources.MVPApp;
import com.app.resources.StringResources;
import com.bralatro.wmydn.store.Store;
import com.bralatro.wmydn.utils.Md5Util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final int TIME_OUT = 60;
    private static ApiService api;
    private static final OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();

    /**
     * Synchronized on the class so that two concurrent first callers cannot both see api as null
     * and add the interceptors twice to the shared static builder.
     */
    public static synchronized ApiService getApi() {
        if (api == null) {
            mBuilder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
            mBuilder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
            mBuilder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
            mBuilder.addInterceptor(new Interceptor() {
                @NonNull
                @Override
                public Response intercept(@NonNull Chain chain) throws IOException {
                    // Common headers plus a signature over version and timestamp
                    String timeStamp = String.valueOf(System.currentTimeMillis());
                    String source = MVPApp.getInstance().getString(StringResources.source_code);
                    String versionCode = String.valueOf(131);
                    // Recomputed on every request because one of its inputs is this request's
                    // timestamp; the other inputs are the version string and an empty value.
                    String sign = Md5Util.sign("v1.3.1", "", timeStamp);
                    String token = Store.getLoginInfo().getToken();
                    Request request = chain.request();
                    // Rebuilding with the original method and body keeps request payloads intact,
                    // so only headers are added.
                    Request requestWithHeaders = request.newBuilder()
                            .addHeader("Content-Type", "application/json;charset=UTF-8")
                            .addHeader("channel", "")
                            .addHeader("source", source)
                            .addHeader("timestamp", timeStamp)
                            .addHeader("version", "v1.3.1")
                            .addHeader("Version-Code", versionCode)
                            .addHeader("token", token)
                            .addHeader("sign", sign)
                            .addHeader("from", "11")
                            .method(request.method(), request.body()).build();
                    return chain.proceed(requestWithHeaders);
                }
            });
            // token 拦截器
            mBuilder.addInterceptor(new AuthInterceptor());

            String baseURL = MVPApp.getInstance().getString(StringResources.app_url_address);
            Retrofit retrofit = new Retrofit.Builder().client(mBuilder.build()).baseUrl(baseURL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
            api = retrofit.create(ApiService.class);
        }

        return api;
    }
}
