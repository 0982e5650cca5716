// Stand-in for the kongzue BaseOkHttp library's reply interceptor (BaseOkHttp.responseInterceptListener).
package com.kongzue.baseokhttp.listener;

import android.content.Context;

public interface ResponseInterceptListener {

    /**
     * Called with the raw body (or "" and the error) before the request's listener.
     * Returns false to stop: the request's listener is then not called.
     */
    boolean onResponse(Context context, String url, String response, Exception error);
}
