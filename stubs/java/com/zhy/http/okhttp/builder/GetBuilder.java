// Small replacement of okhttputils' GetBuilder (com.zhy.http.okhttp), written from the app's callers: GET with the params as query.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public Request request() {
        HttpUrl parsed = HttpUrl.parse(url);
        String target = url;
        if (parsed != null && !params.isEmpty()) {
            HttpUrl.Builder b = parsed.newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) b.addQueryParameter(p.getKey(), p.getValue());
            target = b.build().toString();
        }
        return requestBuilder(target).get().build();
    }
}
