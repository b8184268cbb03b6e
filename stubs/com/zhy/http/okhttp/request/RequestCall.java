package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the okhttputils library (com.zhy): a built POST request. execute() sends it
 * asynchronously with the shared client and reports to the callback on the main thread.
 */
public class RequestCall {
    private final String url;
    private final String content;
    private final MediaType mediaType;

    public RequestCall(String url, String content, MediaType mediaType) {
        this.url = url;
        this.content = content;
        this.mediaType = mediaType;
    }

    public void execute(final StringCallback callback) {
        Request request;
        // A null or malformed url reaches onError here with a null call, while in the library the
        // exception reaches the code that builds or runs the request.
        try {
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(mediaType, content))
                    .build();
        } catch (RuntimeException e) {
            //地址无效(null 或格式错误)
            deliverError(callback, null, e);
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody body = response.body();
                    String text = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        deliverResponse(callback, text);
                    } else {
                        deliverError(callback, call, new IOException("request failed, response code: " + response.code()));
                    }
                } catch (IOException e) {
                    deliverError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverResponse(final StringCallback callback, final String text) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(text, 0);
            }
        });
    }

    private static void deliverError(final StringCallback callback, final Call call, final Exception e) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
