// Stand-in for BaseOkHttp's obfuscated global settings (j.n.b.d.a). The base URL, common headers
// and reply interceptor live in the project's frame.http.config.ApiUrls.
package j.n.b.d;

public class a {
    /** Debug switch (set by MyApplication; nothing reads it). */
    public static boolean b = false;
    /** Connect / read / write timeout, seconds. */
    public static int c = 10;
}
