// Stand-in for the older Epona IPC SDK's com.heytap.epona.Response (obfuscated names kept): H() tells
// a failed call, n() its message, a(type) rethrows the exception it carries, G() the result Bundle,
// i() the empty response given when no interceptor answered.
package com.heytap.epona;

import android.os.Bundle;

public class Response {

    private final Bundle mBundle;
    private final String mMessage;
    private final Exception mException;

    private Response(Bundle bundle, String message, Exception exception) {
        mBundle = bundle == null ? new Bundle() : bundle;
        mMessage = message;
        mException = exception;
    }

    public static Response i() {
        return new Response(null, "no response", null);
    }

    public boolean H() {
        return mMessage != null && mException == null;
    }

    public String n() {
        return mMessage;
    }

    public <T extends Throwable> void a(Class<T> type) throws T {
        if (type.isInstance(mException)) {
            throw type.cast(mException);
        }
    }

    public Bundle G() {
        return mBundle;
    }
}
