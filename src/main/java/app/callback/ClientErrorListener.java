/*
 * Single-method callback invoked with the Throwable of a reported client error.
 */
package app.callback;

public interface ClientErrorListener {
    void onClientError(Throwable e);
}
