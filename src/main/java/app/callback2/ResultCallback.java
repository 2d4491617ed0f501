/*
 * Receives either a typed success result or a failure code, message and throwable.
 */
package app.callback2;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure(int errorCode, String errorMsg, Throwable throwable);
}
