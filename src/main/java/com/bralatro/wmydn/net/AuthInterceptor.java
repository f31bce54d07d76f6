/*
 * Treats a response as an expired session when its HTTP status is 200 but its JSON body has code
 * 401. When it finds one, it clears the stored login, calls fetchDictConfig and shows
 * OneKeyLoginCoordinator on the top activity, if there is one. It then returns a small 401 body in
 * place of the original. Requests whose URL contains an excluded fragment skip the check.
 */
package com.bralatro.wmydn.net;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.app.resources.MVPApp;
import com.bralatro.wmydn.activity.login.OneKeyLoginCoordinator;
import com.bralatro.wmydn.model.ApiResult;
import com.bralatro.wmydn.store.Store;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AuthInterceptor implements Interceptor {

    // 免鉴权接口
    private final String[] excludeUrls = {"public/yungame/", "user/public/login", "user/public/getMobile"};

    /**
     * The check-and-clear runs under the class lock. When several requests get a 401 at once, only
     * the first still sees a logged-in user; the rest return early, so the refetch and the login
     * screen run once.
     */
    public static void logoutOnUnauthorized() {
        synchronized (AuthInterceptor.class) {
            if (!Store.getLoginInfo().isLogin()) return;
            Store.clearLoginInfo();
        }
        MVPApp.getInstance().fetchDictConfig(null);
        MVPApp.getInstance().runOnMainThread(AuthInterceptor::openLoginScreen);
    }

    private boolean isUnauthorized(Response response) {
        // Only HTTP 200 responses are inspected. A body of unknown length (contentLength -1) or an
        // empty body is treated as authorized.
        if (response.code() != 200 || !response.isSuccessful()) return false;
        if (response.body() == null || response.body().contentLength() <= 0) return false;
        try {
            // peekBody copies up to 1 MiB without consuming the original stream, so the unmodified
            // response can still be returned and read downstream.
            ResponseBody peekBody = response.peekBody(1024 * 1024);
            ApiResult apiResult = new Gson().fromJson(
                    peekBody.charStream(), ApiResult.class);
            return apiResult != null && apiResult.code == 401;
        } catch (IOException | JsonParseException e) {
            return false;
        }
    }

    private static void openLoginScreen() {
        Activity topActivity = MVPApp.getInstance().getTopActivity();
        if (topActivity != null) {
            OneKeyLoginCoordinator.show(topActivity);
        }
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        for (String exclude : excludeUrls) {
            if (url.contains(exclude)) {
                return chain.proceed(request);
            }
        }
        Response originalResponse = chain.proceed(request);
        if (isUnauthorized(originalResponse)) {
            // The original is closed before its body is replaced. The rebuilt response keeps the
            // status code and headers but carries the synthetic body with code 401.
            originalResponse.close();
            logoutOnUnauthorized();
            ResponseBody replaced = ResponseBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    "{\"code\":401,\"data\":null,\"msg\":\"\"}");
            return originalResponse.newBuilder().body(replaced).build();
        }
        return originalResponse;
    }
}
