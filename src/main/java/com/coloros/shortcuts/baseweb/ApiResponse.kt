/*
 * Generic holder for a payload, a status code and a message. The is-flags compare code with the
 * companion constants, and CANCELED has no matching flag.
 */
package com.coloros.shortcuts.baseweb

data class ApiResponse<T>(
    var data: T?,
    var code: Int,
    var msg: String?
) {
    val isSuccess: Boolean
        get() = code == SUCCESS

    val isNetError: Boolean
        get() = code == NET_ERROR

    val isUnKnownError: Boolean
        get() = code == ERROR

    val isTimeError: Boolean
        get() = code == TIME_ERROR

    companion object {
        const val SUCCESS = 200
        const val ERROR = -10086 //未知错误
        const val NET_ERROR = -10087 // 网络麻烦
        const val TIME_ERROR = 10007 // 时间错误
        const val CANCELED = -10089 // 请求取消了
    }

    /**
     * Prints code under the label errorCode.
     */
    override fun toString(): String {
        return "ApiResponse(data=$data, errorCode=$code, msg='$msg')"
    }
}
