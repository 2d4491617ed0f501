/*
 * Its fields are private, so code, msg and recordId reach callers only through the message.
 */
package com.oplus.shortcuts.lab.http

class NewsServerException(
    private val code: Int,
    private val msg: String?,
    private val recordId: String
) :
    Exception("NewsServerException: code=$code, message=$msg, recordId=$recordId")
