// Stand-in for the OEM sysapi SDK's com.oplusx.sysapi.utils.exception.UnSupportedOsVersionException:
// thrown when a sysapi call is not available on this OS version.
package com.oplusx.sysapi.utils.exception;

public class UnSupportedOsVersionException extends Exception {

    public UnSupportedOsVersionException() {
        super();
    }

    public UnSupportedOsVersionException(String message) {
        super(message);
    }
}
