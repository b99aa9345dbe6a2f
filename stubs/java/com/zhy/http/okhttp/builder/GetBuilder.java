// Stand-in for okhttputils (not served): GET with the params as query parameters.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    public RequestCall build() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        params.forEach(u::addQueryParameter);
        return new RequestCall(new Request.Builder().url(u.build()).get().build());
    }
}
