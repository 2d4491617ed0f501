/*
 * Integer codes for connection outcomes, numbered 2001 to 2006 and kept apart from the 1001 to
 * 1005 ResultCode values.
 */
package com.oplus.contextaware.constants;

public final class ConnectionCode {
    public static final int SUCCESS = 2001;
    public static final int FAILURE_DEFAULT = 2002;
    public static final int FAILURE_EXCEPTION = 2003;
    public static final int FAILURE_ILLEGAL_PARAMETER = 2004;
    public static final int FAILURE_BIND_SERVICE_FAIL = 2005;
    public static final int FAILURE_SERVICE_IS_NOT_READY = 2006;
}
