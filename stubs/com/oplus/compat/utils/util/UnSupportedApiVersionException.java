// Stand-in for the OEM compat SDK's com.oplus.compat.utils.util.UnSupportedApiVersionException:
// thrown when a compat call is not available on this OS version.
package com.oplus.compat.utils.util;

public class UnSupportedApiVersionException extends Exception {

    public UnSupportedApiVersionException() {
        super();
    }

    public UnSupportedApiVersionException(String message) {
        super(message);
    }
}
