// Stand-in for the kongzue BaseOkHttp library's HttpRequest: the app's API calls. URL =
// BaseOkHttp.serviceUrl + path, headers = BaseOkHttp.overallHeader, timeout
// BaseOkHttp.TIME_OUT_DURATION seconds. Asynchronous; the reply goes to
// BaseOkHttp.responseInterceptListener first (false stops it), then to the listener as a parsed
// JsonMap, all on the main thread.
package com.kongzue.baseokhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.listener.ResponseInterceptListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.JsonMap;
import com.kongzue.baseokhttp.util.Parameter;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** The app's one client: its dispatcher runs every call of the app (HttpClient's client is built on it too). */
    public static final OkHttpClient BASE = new OkHttpClient();

    /** JSON POST with the given body. */
    public static void JSONPOST(Context context, String path, String json, JsonResponseListener listener) {
        send(context, new Request.Builder().url(url(path)).post(RequestBody.create(JSON, json)), listener);
    }

    /** Form POST. */
    public static void POST(Context context, String path, Parameter params, JsonResponseListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        send(context, new Request.Builder().url(url(path)).post(form.build()), listener);
    }

    /** GET with the params as query. */
    public static void GET(Context context, String path, Parameter params, JsonResponseListener listener) {
        HttpUrl.Builder url = HttpUrl.get(url(path)).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        send(context, new Request.Builder().url(url.build()).get(), listener);
    }

    private static String url(String path) {
        // The path is always appended to serviceUrl here, whereas the library leaves an address
        // that already starts with http unchanged.
        return BaseOkHttp.serviceUrl.trim() + path;
    }

    private static void send(final Context context, Request.Builder builder, final JsonResponseListener listener) {
        if (BaseOkHttp.overallHeader != null) {
            for (Map.Entry<String, Object> e : BaseOkHttp.overallHeader.entrySet()) {
                builder.header(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        final Request request = builder.build();
        int timeout = BaseOkHttp.TIME_OUT_DURATION;
        OkHttpClient client = BASE.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(context, request.url().toString(), "", e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(context, request.url().toString(), response.body().string(), null, listener);
                } catch (IOException e) {
                    deliver(context, request.url().toString(), "", e, listener);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Context context, final String url, final String body, final Exception error,
                                final JsonResponseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ResponseInterceptListener interceptor = BaseOkHttp.responseInterceptListener;
                if (interceptor != null && !interceptor.onResponse(context, url, body, error)) return;
                if (error != null) {
                    listener.onResponse(null, error);
                    return;
                }
                JsonMap json;
                try {
                    json = JsonMap.parse(body);
                } catch (RuntimeException e) {
                    listener.onResponse(null, e);
                    return;
                }
                listener.onResponse(json, null);
            }
        });
    }
}
