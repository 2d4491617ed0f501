package app.messenger;

/**
 * Receives a messenger request back once its call has a result (the result fields of the request are set).
 */
public interface MessengerCallback {
    void onResult(InvokeRequest request);
}
