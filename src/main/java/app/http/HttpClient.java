/*
 * Sends JSON POST requests on an OkHttp client derived from the shared HttpRequest.BASE client,
 * with its own connect, read and write timeouts. post turns the parameter map into JSON with Gson
 * and adds the stored token, the app version and the platform as headers. The call is queued
 * asynchronously, and the result goes to the caller's Callback.
 */
package app.http;

import com.google.gson.Gson;
import com.ixvonor.moviecard.MyApplication;
import com.kongzue.baseokhttp.HttpRequest;

import app.base.AppConfig;
import common.util.AppUtil;
import com.kongzue.baseframework.util.Preferences;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp网络请求工具类
 */
public class HttpClient {
    public final OkHttpClient client;
    public final Gson gson = new Gson();

    public HttpClient() {
        // newBuilder reuses BASE's connection pool and dispatcher and only overrides the timeouts:
        // 10 seconds to connect, 30 to read and 30 to write.
        client = HttpRequest.BASE.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }


    public void post(String url, Map<String, Object> params, Callback callback) {

        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-Token", Preferences.getInstance().getString(MyApplication.getAppContext(), AppConfig.USER_CONFIG, AppConfig.TOKEN))
                .addHeader("appVersion", AppUtil.getVersionName(MyApplication.getAppContext()))
                .addHeader("platform", "Android")
                .post(body)
                .build();

        // enqueue returns at once, and OkHttp calls the callback on one of its worker threads, not
        // the UI thread.
        client.newCall(request).enqueue(callback);
    }



}
