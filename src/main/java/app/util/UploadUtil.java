package app.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public class UploadUtil {
    public static String accessKeyId = "";
    public static String accessKeySecret = "";
    public static String endpoint =  "https://oss-cn-beijing.aliyuncs.com";
    public static String bucketName = "example-bucket";
    public static String url = "";


    public static String getUrl() {
        return url;
    }

    public static void setUrl(String url) {
        UploadUtil.url = url;
    }

    public static String getBucketName() {
        return bucketName;
    }

    /**
     * One of these is called per upload, from the completion callback of the asynchronous put.
     */
    public interface UploadCallback {
        void onSuccess(String url);
        void onFailure();
    }

    public static void uploadImage(String imagePath, Context context, UploadCallback uploadCallback) {
        UploadUtil.url = "";
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
        // If the oss.endpoint system property is set, it replaces the default endpoint for this
        // upload.
        String ossEndpoint = System.getProperty("oss.endpoint", endpoint);
        ClientConfiguration conf = new ClientConfiguration();
        // The SDK sends this as the Host of requests to an endpoint given by IP address (the stand-in
        // storage); without it such a request fails before it is sent.
        conf.setIpWithHeader(Uri.parse(ossEndpoint).getAuthority());
        OSS client = new OSSClient(context, ossEndpoint, credentialProvider, conf);
        final PutObjectRequest put = new PutObjectRequest(bucketName, "images/" + TimeUtil.getTimeStamp() + "photo.jpg",
                imagePath.contains("content://") ? UriUtil.getFilePathFromUri(Uri.parse(imagePath), context) : imagePath);

        // The SDK cannot sign with the blank keys (an empty HMAC key is refused): the put then goes
        // unsigned, as to a bucket that takes anonymous writes.
        put.setIsAuthorizationRequired(!accessKeySecret.isEmpty());

        // 异步上传时可以设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
            Log.d("currentSize = " + currentSize, "totalSize = " + totalSize);
        });

        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("tupian", "UploadSuccess");
                // Builds a public-object URL from the bucket and the uploaded key, and stores it
                // in url before the callback runs, so getUrl already returns it inside onSuccess.
                String url = client.presignPublicObjectURL(bucketName, request.getObjectKey());
                setUrl(url);
                uploadCallback.onSuccess(url);
            }
            // Client and service exceptions are not passed on; the caller only learns that the
            // upload failed, and url stays cleared.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                uploadCallback.onFailure();
            }
        });
    }
}
