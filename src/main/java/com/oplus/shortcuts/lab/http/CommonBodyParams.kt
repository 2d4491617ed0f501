/*
 * Base request body. Each instance builds new DeviceInfo, Header and OpenId objects, so each
 * request gets its own recordId and timestamp.
 */
package com.oplus.shortcuts.lab.http

open class CommonBodyParams {
    val deviceInfo = DeviceInfo()
    val header = Header()
    val openId = OpenId()
}
