package com.calnotro.news;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The test's own calls to the stand-in server (data set-up and checks the screens do not show). */
public final class Http {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private Http() {
    }

    public static JSONObject post(String baseUrl, String path, String json) throws Exception {
        Request request = new Request.Builder().url(baseUrl + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** A client for the app that answers the path with the body (null: the network fails) and sends on the rest. */
    public static OkHttpClient answering(String path, String body) {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            return request.url().encodedPath().equals(path) ? answer(request, body) : chain.proceed(request);
        }).build();
    }

    /** The request answered with the body; a null body stands for a network failure. */
    public static Response answer(Request request, String body) throws IOException {
        if (body == null) throw new IOException("network down");
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
    }

    /** The bytes served at the address, or null when it answers no 200. */
    public static byte[] get(String url) throws Exception {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code() == 200 ? response.body().bytes() : null;
        }
    }
}
