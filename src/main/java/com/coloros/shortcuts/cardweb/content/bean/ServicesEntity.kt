/*
 * Pairs a web function with its position; both fields are nullable.
 */
package com.coloros.shortcuts.cardweb.content.bean

import com.coloros.shortcuts.cardweb.function.WebFunction

data class ServicesEntity(
    val service: WebFunction? = null, //服务
    val position: Int? = -1 //位置
)
