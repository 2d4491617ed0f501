/*
 * Holds the std id, which is the same value that Header hashes into sign.
 */
package com.oplus.shortcuts.lab.http

import com.coloros.shortcuts.base.utils.DeviceUtils

data class OpenId(
    val duid: String = DeviceUtils.stdId
)
