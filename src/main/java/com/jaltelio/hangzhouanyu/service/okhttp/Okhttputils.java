package com.jaltelio.hangzhouanyu.service.okhttp;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp工具类: synchronous calls, to be run on a Pool thread. The body comes back as a String; an error status or an empty body throws IOException.
 */
public class Okhttputils {
    private static final OkHttpClient client = new OkHttpClient();

    //同步POST请求
    public String Post(String url, FormBody body) throws IOException {
        return execute(new Request.Builder().url(url).post(body).build());
    }

    //同步GET请求
    public String get(String url) throws IOException {
        return execute(new Request.Builder().url(url).build());
    }

    private String execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            String body = response.body().string();
            //出错页或空回复按请求失败处理
            if (!response.isSuccessful() || body.trim().isEmpty()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return body;
        }
    }
}
