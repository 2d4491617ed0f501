/*
 * Holds a server reply's payload, status code and message, and classifies the code against fixed
 * constants for success, unknown error, network error, server time check failure and cancellation.
 */
package com.coloros.shortcuts.framework.net

import androidx.annotation.Keep

@Keep
data class ApiResponse<T>(
        var data: T?,
        var code: Int,
        var msg: String?) {

    fun isSuccess(): Boolean {
        return code == SUCCESS
    }

    fun isUnKonwnError(): Boolean {
        return code == ERROR
    }

    fun isNetError(): Boolean {
        return code == NET_ERROR
    }

    ///服务器时间校验
    fun isTimeError(): Boolean {
        return code == TIME_ERROR
    }

    override fun toString(): String {
        return "ApiResponse(data=$data, errorCode=$code, msg='$msg')"
    }


    /**
     * ERROR, NET_ERROR and CANCELED are negative, unlike SUCCESS and TIME_ERROR; the LiveData call
     * adapter sets them itself when a request fails.
     */
    companion object {
        const val SUCCESS = 200
        const val ERROR = -10086
        const val NET_ERROR = -10087
        const val TIME_ERROR = 10007
        const val CANCELED = -10089
    }

}
