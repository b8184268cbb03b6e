/*
 * Posts a local file's bytes to Constans.UPLOAD_URL, with the key passed as a URL-encoded query
 * parameter. beginupload reads the file on the calling thread and then queues the request on the
 * shared OkHttp client from OkHttpUtils. Success and failure are only logged, so the caller never
 * gets a result or an error back.
 */
package com.calnotro.news.utils;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传
 * 上传后的地址为 Constans.UPLOAD_BASE_URL + key
 */
public class Uploader {

    /**
     * 上传本地文件
     * 文件内容在调用时立即读取（调用方随后会删除图片缓存），之后异步上传
     * @param key 文件名，如 "temp/"+userId+时间+".png"
     * @param localPath 本地文件路径
     */
    public void beginupload(Context context, final String key, String localPath) {
        // A null path, an unreadable file and an encoding failure all return quietly without
        // sending anything.
        if (localPath == null) {
            return;
        }
        byte[] data;
        try {
            data = readFile(localPath);
        } catch (IOException e) {
            Log.i("result", "读取上传文件失败: " + e);
            return;
        }

        String url;
        try {
            // URLEncoder.encode throws UnsupportedEncodingException, which is an IOException. A
            // key such as "temp/1.png" is sent as "temp%2F1.png".
            url = Constans.UPLOAD_URL + "?key=" + URLEncoder.encode(key, "UTF-8");
        } catch (IOException e) {
            return;
        }

        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), data))
                .build();
        // enqueue runs the callbacks on an OkHttp background thread, not on the main thread.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("result", "上传失败: " + key + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Log.i("result", "上传结果: " + key + " " + response.code() + " " + response.body().string());
                } finally {
                    // Closing in finally releases the connection even when reading the body
                    // throws.
                    response.close();
                }
            }
        });
    }

    /**
     * Reads the file in 8 KB chunks until read returns -1 and keeps the whole content in memory.
     * The stream is closed in finally on both success and failure.
     */
    private byte[] readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
