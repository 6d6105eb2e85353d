// Stands in for com.zhy.http.okhttp (okhttputils): GET requests over okhttp3, callbacks on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static class GetBuilder {
        private final Request.Builder builder = new Request.Builder();

        public GetBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public GetBuilder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(builder.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public <T> void execute(final Callback<T> callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            // Every callback gets id 0 because this builder has no id setter, unlike okhttputils,
            // which passes back the builder's id.
            callback.onBefore(request, 0);
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful())
                            throw new IOException("HTTP " + response.code());
                        final T result = callback.parseNetworkResponse(response, 0);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result, 0);
                                callback.onAfter(0);
                            }
                        });
                    } catch (Exception e) {
                        fail(call, e);
                    } finally {
                        response.close();
                    }
                }

                private void fail(final Call call, final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e, 0);
                            callback.onAfter(0);
                        }
                    });
                }
            });
        }
    }
}
