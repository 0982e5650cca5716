// Stand-in for the kongzue BaseOkHttp library's global settings, read by HttpRequest.
package com.kongzue.baseokhttp.util;

import com.kongzue.baseokhttp.listener.ResponseInterceptListener;

public class BaseOkHttp {
    /** Debug switch (set by MyApplication; nothing reads it). */
    public static boolean DEBUGMODE = false;
    /** Connect / read / write timeout, seconds. */
    public static int TIME_OUT_DURATION = 10;
    /** Server root put in front of each request's path; trimmed on use. */
    public static String serviceUrl;
    /** Sent as headers with every request. */
    public static Parameter overallHeader;
    /** Sees every reply before the request's listener; may stop it. */
    public static ResponseInterceptListener responseInterceptListener;
}
