// Stand-in for okhttputils (not served): POST with the params as a form body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;
import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        params.forEach((k, v) -> body.add(k, v == null ? "" : v));
        return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
    }
}
