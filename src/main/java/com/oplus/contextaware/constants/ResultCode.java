/*
 * Result codes numbered 1001 to 1005. IntentClientImpl returns RESULT_CODE_INVALID_PARAM for a
 * null intent.
 */
package com.oplus.contextaware.constants;

public final class ResultCode {
    public static final int RESULT_CODE_OK = 1001;
    public static final int RESULT_CODE_ERROR = 1002;
    public static final int RESULT_CODE_NOT_EXIST = 1003;
    public static final int RESULT_CODE_INVALID_PARAM = 1004;
    public static final int RESULT_CODE_ALREADY_EXIST = 1005;
}
