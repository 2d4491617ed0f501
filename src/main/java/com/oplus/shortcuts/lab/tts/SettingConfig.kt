/*
 * Holds speech voice settings read from JSON, with a default role and sample rate.
 */
package com.oplus.shortcuts.lab.tts

data class SettingConfig (
    val roleType: String? = "",
    val role: String = "xiaoou_female_kouyu",
    val speed: String? = "",
    val audioFormat: String? = "",
    val volume: String? = "",
    val sampleRate: String = "24000",
)
