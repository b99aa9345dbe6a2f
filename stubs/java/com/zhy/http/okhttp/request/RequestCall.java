// Stand-in for okhttputils (not served): runs a request on one shared OkHttpClient, answers on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;
import com.zhy.http.okhttp.callback.StringCallback;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Callbacks always get id 0 here because this stub has no request id, unlike okhttputils,
     * which passes the id set on the builder.
     */
    public void execute(StringCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    String body = r.body().string();
                    main.post(() -> callback.onResponse(body, 0));
                } catch (IOException e) {
                    main.post(() -> callback.onError(call, e, 0));
                }
            }
        });
    }
}
