/*
 * Open base for responses that carry only a status code, read through the same flags and constants
 * as ApiResponse.
 */
package com.coloros.shortcuts.baseweb

open class CommonResponse {

    companion object {
        const val SUCCESS = 200
        const val ERROR = -10086 //未知错误
        const val NET_ERROR = -10087 // 网络麻烦
        const val TIME_ERROR = 10007 //时间错误
        const val CANCELED = -10089 // 请求取消了
    }

    /**
     * Starts at -1, which matches none of the constants, so every flag reads false until code is
     * set.
     */
    var code: Int = -1

    val isSuccess: Boolean
        get() = code == SUCCESS

    val isNetError: Boolean
        get() = code == NET_ERROR

    val isUnKnownError: Boolean
        get() = code == ERROR

    val isTimeError: Boolean
        get() = code == TIME_ERROR

    override fun toString(): String {
        return "CommonResponse(statusCode = $code)"
    }
}
