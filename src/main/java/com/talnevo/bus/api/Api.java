/*
 * Lazily builds one Retrofit ApiService per server and keeps each in its own static field, so
 * every caller of a getter shares one OkHttp client and its connections. Both getters go through
 * the same private constructor, and only the withToken flag decides whether requests get the token
 * interceptor. The connection timeout is 15 s and the read and write timeouts are 20 s.
 */
package com.talnevo.bus.api;

import android.os.Handler;
import android.os.Looper;

import com.talnevo.bus.BusApplication;
import com.talnevo.bus.R;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.UserInfo;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the two Retrofit services: getInstance() for the bus server (R.string.base_url, BaseModel
 * envelopes, logged-in calls carry the AccessToken header) and getInstance1() for the charter
 * server (R.string.base_url1, BaseCarModel envelopes). Callbacks are delivered on the main thread.
 */
public class Api {

    /** Broadcast action of the boarding (上车) reminder. */
    public static final String UP_ALARM = "com.talnevo.bus.UP_ALARM";
    /** Broadcast action of the get-off (下车) reminder. */
    public static final String DOWN_ALARM = "com.talnevo.bus.DOWN_ALARM";

    /**
     * Each instance is created on the first call of its getter and never replaced after that.
     */
    private static Api sInstance;
    private static Api sInstance1;

    public ApiService service;

    private Api(String baseUrl, boolean withToken) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
        if (withToken) {
            // The user is read on every request, not when the client is built. A login or logout
            // after the first call therefore applies to the next request. With no user, or no
            // token, the request goes out unchanged.
            client.addInterceptor(chain -> {
                Request request = chain.request();
                UserInfo user = UserManager.getInstance().getUser();
                if (user != null && user.token != null) {
                    request = request.newBuilder().header("AccessToken", user.token).build();
                }
                return chain.proceed(request);
            });
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Handler.post matches the signature of Executor.execute, so this method reference is the
        // whole executor that Retrofit runs its callbacks through.
        Executor mainExecutor = mainHandler::post;
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainExecutor)
                .build()
                .create(ApiService.class);
    }

    /**
     * synchronized stops two threads from each building a client on the first call. The base URL
     * is read from resources through BusApplication.getAppContext().
     */
    public static synchronized Api getInstance() {
        if (sInstance == null) {
            sInstance = new Api(BusApplication.getAppContext().getString(R.string.base_url), true);
        }
        return sInstance;
    }

    public static synchronized Api getInstance1() {
        if (sInstance1 == null) {
            sInstance1 = new Api(BusApplication.getAppContext().getString(R.string.base_url1), false);
        }
        return sInstance1;
    }
}
