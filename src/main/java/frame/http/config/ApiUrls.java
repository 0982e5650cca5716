package frame.http.config;

import com.kongzue.baseokhttp.util.Parameter;

import frame.http.callback.ResponseHandler;

/** Global settings of ApiClient. */
public class ApiUrls {
    /** Server root; trimmed on use (MyApplication sets it with a leading space). */
    public static String BASE_URL;
    /** Sent as headers with every request. */
    public static Parameter commonParams;
    /** Sees every reply before the request's callback; may stop it. */
    public static ResponseHandler errorHandler;
}
