/*
 * Defaults are read each time an instance is built. colorOSVersion drops every "V", so "V13.1"
 * becomes "13.1".
 */
package com.oplus.shortcuts.lab.http

import app.AppContext

import com.coloros.shortcuts.base.utils.DeviceUtils

import app.content.RomBrandDetector

data class DeviceInfo(
    val androidVersion: String = DeviceUtils.osVersion,
    val appVersion: String = DeviceUtils.appVersionName,
    val brand: String = RomBrandDetector.brand,
    val colorOSVersion: String =
        DeviceUtils.romVersion.replace("V", ""),
    val model: String = DeviceUtils.model,
    val otaVersion: String = DeviceUtils.otaVersion,
    val packageName: String = AppContext.application.packageName
)
