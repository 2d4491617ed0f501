// Stand-in for the OEM Epona IPC SDK's com.oplus.epona.Response: the outcome of a call, a result
// Bundle on success, a message or exception otherwise. K, j, n, J and G are the SDK's obfuscated
// names of the same factories and getters.
package com.oplus.epona;

import android.os.Bundle;

public class Response {

    private final boolean mSuccessful;
    private final Bundle mBundle;
    private final String mMessage;
    private final Exception mException;

    private Response(boolean successful, Bundle bundle, String message, Exception exception) {
        mSuccessful = successful;
        mBundle = bundle == null ? new Bundle() : bundle;
        mMessage = message;
        mException = exception;
    }

    public static Response K(String message) {
        return new Response(false, null, message, null);
    }

    public static Response j(Exception exception) {
        return new Response(false, null, exception.getMessage(), exception);
    }

    public static Response n(Bundle bundle) {
        return new Response(true, bundle, null, null);
    }

    public boolean isSuccessful() {
        return mSuccessful;
    }

    public boolean J() {
        return isSuccessful();
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public Bundle G() {
        return getBundle();
    }
}
