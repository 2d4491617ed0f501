/*
 * Detail request body: taskId and topicId added to the common fields.
 */
package com.oplus.shortcuts.lab.http

class NewsDetailParams(
    val taskId: String,
    val topicId: String,
) : CommonBodyParams()
