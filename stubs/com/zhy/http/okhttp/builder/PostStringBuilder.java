package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;

/**
 * Stand-in for the okhttputils library (com.zhy): builder returned by OkHttpUtils.postString().
 * The setters may be called in any order; without mediaType the body is text/plain;charset=utf-8.
 */
public class PostStringBuilder {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String url;
    private String content;
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(url, content == null ? "" : content,
                mediaType == null ? MEDIA_TYPE_PLAIN : mediaType);
    }
}
