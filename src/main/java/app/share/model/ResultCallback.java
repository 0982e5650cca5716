/*
 * Generic single-method callback that receives one result of type T.
 */
package app.share.model;

public interface ResultCallback<T> {
    void onResult(T result);
}
