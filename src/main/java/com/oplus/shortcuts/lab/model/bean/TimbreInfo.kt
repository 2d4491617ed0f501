package com.oplus.shortcuts.lab.model.bean

/**
 * Description: 音色信息
 */
data class TimbreInfo(
    val id: Int,
    val name: String,
    val defaultTimbre: Boolean = true
)
