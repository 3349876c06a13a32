/*
 * Holds one OkHttpClient per instance and performs a blocking GET that returns the body text.
 * Callers here create a new instance per request and call run off the UI thread.
 */
package cn.edu.norriro.kewenjiaowu.other;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 简单的 GET 请求，返回响应体文本；非 2xx 响应抛出 IOException。
 */
public class Okhttp3 {
    private final OkHttpClient client = new OkHttpClient();

    public String run(String url) throws Exception {
        Request request = new Request.Builder().url(url).build();
        // execute blocks the calling thread; try-with-resources closes the response after the body
        // is read.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            // string() reads the whole body into memory as text.
            return response.body().string();
        }
    }
}
