/*
 * Exception that carries a non-null notification title and content alongside its message, each
 * defaulting to an empty string.
 */
package com.coloros.shortcuts.framework.engine

class TaskException(
        val notificationTitle: String = "",
        val notificationContent: String = "",
        message: String = ""
) : Exception(message)
