/*
 * Blocking OkHttp helpers that return a response body as a string, or null when there is no body.
 * Status codes are not looked at, so an error response's body is returned like any other. Calls
 * run on the caller's thread, and Android forbids network calls on the main thread.
 */
package com.fenvedex.Utility;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WebInterface {

    private static final WebInterface instance = new WebInterface();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client shared by every call, so connections and threads are pooled across requests.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static WebInterface getInstance() {
        return instance;
    }

    public String doPostRequest(String url, String json) throws IOException {
        // The JSON media type makes the body go out as UTF-8 with that Content-Type.
        return execute(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build());
    }

    public String doSimpleGet(String url) throws IOException {
        return execute(new Request.Builder().url(url).build());
    }

    private String execute(Request request) throws IOException {
        // try-with-resources closes the response, releasing its connection even when reading the
        // body throws.
        try (Response response = client.newCall(request).execute()) {
            return response.body() == null ? null : response.body().string();
        }
    }
}
