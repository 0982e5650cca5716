package frame.http.callback;

import android.content.Context;

/** Reply interceptor (ApiUrls.errorHandler). */
public interface ResponseHandler {

    /**
     * Called with the raw body (or "" and the error) before the request's callback.
     * Returns false to stop: the request's callback is then not called.
     */
    boolean handle(Context context, String url, String body, Exception error);
}
