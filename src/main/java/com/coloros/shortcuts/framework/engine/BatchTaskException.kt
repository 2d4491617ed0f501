/*
 * Exception that carries a notification title and a nullable content text alongside its message,
 * each defaulting to an empty string.
 */
package com.coloros.shortcuts.framework.engine

class BatchTaskException(
    val batchNotificationTitle: String = "",
    val batchNotificationContent: String? = "",
    message: String = ""
) : Exception(message)
