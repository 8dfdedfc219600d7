/*
 * Lazily builds one shared Retrofit for BASE_URL with Gson conversion. synchronized stops two
 * first callers from each building one. Callbacks are posted to the main looper, so enqueue
 * callbacks run on the main thread and may touch views.
 */
package com.fenvedex.Remote;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Retrofit rejects a base URL without a trailing slash; relative endpoint paths such as
     * embeddedvideo resolve under api/.
     */
    public static final String BASE_URL = "http://api.example/api/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
