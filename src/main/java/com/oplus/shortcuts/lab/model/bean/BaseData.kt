/*
 * Wraps a server reply with its status code, message, record id and payload.
 */
package com.oplus.shortcuts.lab.model.bean

import com.oplus.shortcuts.lab.http.NewsServerException

data class BaseData<T>(
    val code: Int,
    val msg: String?,
    val recordId: String?,
    val data: T
) {
    /**
     * Returns null when code is 200; otherwise builds the exception with the passed recordId,
     * which shadows the property.
     */
    fun checkNewsServerException(recordId: String) =
        if (isSuccessful()) null else NewsServerException(code, msg, recordId)

    fun isSuccessful() = code == CODE_SUCCESS

    companion object {
        private const val CODE_SUCCESS = 200
    }
}
