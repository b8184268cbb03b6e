package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Stand-in for the okhttputils library (com.zhy): callback of a string request. Both methods are
 * called on the main thread; id is always 0.
 */
public abstract class StringCallback {

    /**
     * 2xx reply: the response body as text.
     */
    public abstract void onResponse(String response, int id);

    /**
     * Non-2xx reply or IO failure. call is null when the request could not even be built.
     */
    public abstract void onError(Call call, Exception e, int id);
}
