/*
 * Holds a single static string that any class in the process can read or write.
 */
package app.http;

/** Guard of the 401 logout: "" normally, "-1" while a logout is in progress. */
public class LoginState {
    public static String token = "";
}
