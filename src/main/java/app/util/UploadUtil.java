package app.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import j.a.a.a.a.g.a;

public class UploadUtil {
    public static String accessKeyId = "";
    public static String accessKeySecret = "";
    public static String endpoint =  "https://oss-cn-beijing.aliyuncs.com";
    public static String bucketName = "example-bucket";
    public static String url = "";


    public static String getUrl() {
        return url;
    }

    public static String setUrl(String url) {
        UploadUtil.url = url;
        return UploadUtil.url;
    }

    public static String getBucketName() {
        return bucketName;
    }

    public interface UploadCallback {
        void onSuccess(String url);
        void onFailure();
    }

    public static void uploadImage(String imagePath, Context context, UploadCallback uploadCallback) {
        UploadUtil.url = "";
        j.a.a.a.a.h.j.e_2 credentialProvider = new j.a.a.a.a.h.j.e_2(accessKeyId, accessKeySecret);
        j.a.a.a.a.c_2 client = new j.a.a.a.a.d_2(context, endpoint, credentialProvider);
        final j.a.a.a.a.k.e_2 put = new j.a.a.a.a.k.e_2(bucketName, "images/" + TimeUtil.getTimeStamp() + "photo.jpg",
                imagePath.contains("content://") ? UriUtil.getFilePathFromUri(Uri.parse(imagePath), context) : imagePath);

        // 异步上传时可以设置进度回调
        put.r((request, currentSize, totalSize) -> {
            Log.d("currentSize = " + currentSize, "totalSize = " + totalSize);
        });

        client.b(put, new a<j.a.a.a.a.k.e_2, j.a.a.a.a.k.f_2>() {
            @Override
            public void b(j.a.a.a.a.k.e_2 request, j.a.a.a.a.k.f_2 result) {
                Log.d("tupian", "UploadSuccess");
                setUrl(client.a(bucketName, request.i()));
                uploadCallback.onSuccess(getUrl());
            }
            @Override
            public void a(j.a.a.a.a.k.e_2 request, j.a.a.a.a.b_2 clientException, j.a.a.a.a.f_2 serviceException) {
                // 请求异常
                uploadCallback.onFailure();
            }
        });
    }
}
