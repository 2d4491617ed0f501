/*
 * recordId is a random UUID without dashes, 32 hex characters. sign hashes the duid together with
 * this header's own timestamp.
 */
package com.oplus.shortcuts.lab.http

import com.coloros.shortcuts.base.utils.DeviceUtils
import com.coloros.shortcuts.base.utils.EncryptionUtil

import java.util.UUID

data class Header(
    val recordId: String = UUID.randomUUID().toString().replace("-", ""),
    val timestamp: Long = System.currentTimeMillis(),
    val sign: String = EncryptionUtil.sha256Of(
        "duid=${DeviceUtils.stdId}&timestamp=${timestamp}&secret=YOUR_APP_SECRET"
    )
)
