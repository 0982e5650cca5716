package app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kongzue.baseokhttp.listener.JsonResponseListener;
import com.kongzue.baseokhttp.util.Parameter;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.common.json.model.JsonObject;
import frame.http.callback.ResponseHandler;
import frame.http.config.ApiUrls;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's API calls: URL = ApiUrls.BASE_URL + path, headers = ApiUrls.commonParams, timeout
 * j.n.b.d.a.c seconds. Asynchronous; the reply goes to ApiUrls.errorHandler first (false stops it),
 * then to the callback as a parsed JsonObject, all on the main thread.
 */
public class ApiClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /** The app's one client: its dispatcher runs every call of the app (HttpClient's client is built on it too). */
    public static final OkHttpClient BASE = new OkHttpClient();

    /** JSON POST with the given body. */
    public static void post(Context context, String path, String json, JsonResponseListener callback) {
        send(context, new Request.Builder().url(url(path)).post(RequestBody.create(JSON, json)), callback);
    }

    public static void postJson(Context context, String path, String json, JsonResponseListener callback) {
        post(context, path, json, callback);
    }

    public static void request(Context context, String path, String json, JsonResponseListener callback) {
        post(context, path, json, callback);
    }

    public static void requestJson(Context context, String path, String json, JsonResponseListener callback) {
        post(context, path, json, callback);
    }

    public static void requestWithJson(Context context, String path, String json, JsonResponseListener callback) {
        post(context, path, json, callback);
    }

    /** Form POST. */
    public static void post(Context context, String path, Parameter params, JsonResponseListener callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            form.add(e.getKey(), String.valueOf(e.getValue()));
        }
        send(context, new Request.Builder().url(url(path)).post(form.build()), callback);
    }

    public static void request(Context context, String path, Parameter params, JsonResponseListener callback) {
        post(context, path, params, callback);
    }

    public static void requestWithParams(Context context, String path, Parameter params, JsonResponseListener callback) {
        post(context, path, params, callback);
    }

    /** GET with the params as query. */
    public static void get(Context context, String path, Parameter params, JsonResponseListener callback) {
        HttpUrl.Builder url = HttpUrl.get(url(path)).newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        send(context, new Request.Builder().url(url.build()).get(), callback);
    }

    private static String url(String path) {
        return ApiUrls.BASE_URL.trim() + path;
    }

    private static void send(final Context context, Request.Builder builder, final JsonResponseListener callback) {
        if (ApiUrls.commonParams != null) {
            for (Map.Entry<String, Object> e : ApiUrls.commonParams.entrySet()) {
                builder.header(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        final Request request = builder.build();
        int timeout = j.n.b.d.a.c;
        OkHttpClient client = BASE.newBuilder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(context, request.url().toString(), "", e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    deliver(context, request.url().toString(), response.body().string(), null, callback);
                } catch (IOException e) {
                    deliver(context, request.url().toString(), "", e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(final Context context, final String url, final String body, final Exception error,
                                final JsonResponseListener callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ResponseHandler handler = ApiUrls.errorHandler;
                if (handler != null && !handler.handle(context, url, body, error)) return;
                if (error != null) {
                    callback.onResponse(null, error);
                    return;
                }
                JsonObject json;
                try {
                    json = JsonObject.parse(body);
                } catch (RuntimeException e) {
                    callback.onResponse(null, e);
                    return;
                }
                callback.onResponse(json, null);
            }
        });
    }
}
