// Small replacement of okhttputils' request builder base (com.zhy.http.okhttp), written from the app's callers.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Unlike okhttputils, no id or tag can be set on these builders, so each callback is handed the id
 * 0.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T addHeader(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public T addParams(String key, String value) {
        params.put(key, value);
        return self();
    }

    public T params(Map<String, String> map) {
        params.clear();
        params.putAll(map);
        return self();
    }

    protected Request.Builder requestBuilder(String target) {
        Request.Builder b = new Request.Builder().url(target);
        for (Map.Entry<String, String> h : headers.entrySet()) b.addHeader(h.getKey(), h.getValue());
        return b;
    }

    /** Builds the okhttp3 request; called when the call is executed. */
    public abstract Request request();

    public RequestCall build() {
        return new RequestCall(this);
    }
}
