/*
 * Exposes device, build and app identity values from one singleton. Values that cannot change
 * while the process runs are read once through Kotlin lazy delegates on first access and then
 * reused. These are the model, OS release, SDK level, build properties, app version and package
 * name. Region, language tag, network type and the two identifiers are recomputed on every read.
 * Anything that reads AppContext.instance.context needs that context to be set before its first
 * access. The get*Of functions at the end repeat each property as a plain method for Java callers.
 */
package com.coloros.shortcuts.base.utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.AppContext
import java.util.Locale

object DeviceUtils {
    // ------------------- 单例属性 -------------------
    private val modelLazy = lazy { readModel() }
    private val osReleaseLazy = lazy { readOsRelease() }
    private val sdkIntLazy = lazy { readSdkInt() }
    private val otaVersionSetLazy = lazy { readOtaVersion() }
    private val displayIdLazy = lazy { readDisplayId() }
    private val romVersionLazy = lazy { readRomVersion() }
    /**
     * Both version lazies read packageName, so the first read of either one also fills
     * packageNameLazy.
     */
    private val versionCodeLazy = lazy { readAppVersionCode() }
    private val versionNameLazy = lazy { readAppVersionName() }
    private val packageNameLazy = lazy { readPackageName() }

    private fun readModel(): String = Build.MODEL

    private fun readOsRelease(): String = Build.VERSION.RELEASE

    private fun readSdkInt(): Int = Build.VERSION.SDK_INT

    private fun readAppVersionCode(): Long {
        return AppUtils.getAppVersionCode(AppContext.instance.context, packageName)
    }

    private fun readAppVersionName(): String {
        return AppUtils.getAppVersionName(AppContext.instance.context, packageName)
    }

    /**
     * Whatever SystemPropertiesProxy.get returns for these keys, an empty result becomes "V1.0.0",
     * so romVersion is never empty.
     */
    private fun readRomVersion(): String {
        return SystemPropertiesProxy.get("ro.build.version.opporom", "ro.build.version.oplusrom")
            .ifEmpty { "V1.0.0" }
    }

    private fun readOtaVersion(): String {
        return SystemPropertiesProxy.get("ro.build.version.ota")
    }

    private fun readDisplayId(): String {
        // Unlike readRomVersion, the fallback here goes into SystemPropertiesProxy.get as an
        // argument instead of being applied to its result.
        return SystemPropertiesProxy.get("ro.build.display.id", "", "V1.0.0")
    }

    private fun readPackageName(): String = AppContext.instance.context.packageName

    // ------------------- 属性 -------------------

    /** 手机型号（如：OPPO A79、OPPO Find X5 Pro） */
    val model: String get() = modelLazy.value

    /** 国家/地区码，固定为 CN */
    val countryCode: String get() = "CN"

    /** 手机 ROM 版本（如：V12.0.1、V11.0.2、V10.0.1） */
    val romVersion: String get() = romVersionLazy.value

    /** Android 系统版本号 */
    val osVersion: String get() = osReleaseLazy.value

    /** Android SDK 版本号 */
    val sdkVersion: Int get() = sdkIntLazy.value

    /** OTA升级版本 */
    val otaVersion: String get() = otaVersionSetLazy.value

    /** 显示 ID */
    val displayId: String get() = displayIdLazy.value

    /** 地区信息（如：CN、EU、IN、GL...） */
    val region: String
        get() = SystemPropertiesProxy.getDiffVersion(
            "persist.sys.oppo.region",
            "persist.sys.oplus.region"
        )

    /** 语言标签，例如：zh-CN、en-US */
    val languageTag: String get() = Locale.getDefault().toLanguageTag()

    /** 手机网络类型（wifi、mobile，未连接或其他类型为空字符串） */
    val networkType: String
        get() = run {
            // The safe cast leaves cm null if the service is missing or of another type, and that
            // case ends in the empty-string branch.
            val cm =
                AppContext.instance.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = cm?.activeNetworkInfo
            // Only a connected network of TYPE_WIFI or TYPE_MOBILE yields a name; ethernet or any
            // other type gives "".
            when {
                info == null || !info.isConnected -> ""
                info.type == ConnectivityManager.TYPE_WIFI -> "wifi"
                info.type == ConnectivityManager.TYPE_MOBILE -> "mobile"
                else -> ""
            }
        }

    /** APP 版本名 */
    val appVersionName: String get() = versionNameLazy.value

    /** APP 版本号整数型 */
    val appVersionCode: Long get() = versionCodeLazy.value

    /** 包名 */
    val packageName: String get() = packageNameLazy.value

    /** 手机唯一标识 - uid */
    val stdId: String
        get() {
            return StdIdUtil.getDUid()
        }

    /** 手机唯一标识 - deviceId */
    val deviceId: String
        get() {
            return StdIdUtil.getStdId()
        }



    /**
     * The values above under the getter names their callers use.
     */
    @JvmField
    val instance: DeviceUtils = this

    @JvmName("appVersionCodeOf")
    fun getAppVersionCode(): Long = appVersionCode

    @JvmName("appVersionNameOf")
    fun getAppVersionName(): String = appVersionName

    @JvmName("countryCodeOf")
    fun getCountryCode(): String = countryCode

    @JvmName("deviceIdOf")
    fun getDeviceId(): String = deviceId

    @JvmName("languageTagOf")
    fun getLanguageTag(): String = languageTag

    @JvmName("modelOf")
    fun getModel(): String = model

    @JvmName("networkTypeOf")
    fun getNetworkType(): String = networkType

    @JvmName("osVersionOf")
    fun getOsVersion(): String = osVersion

    @JvmName("otaVersionOf")
    fun getOtaVersion(): String = otaVersion

    @JvmName("packageNameOf")
    fun getPackageName(): String = packageName

    @JvmName("regionOf")
    fun getRegion(): String = region

    @JvmName("romVersionOf")
    fun getRomVersion(): String = romVersion

    @JvmName("sdkVersionOf")
    fun getSdkVersion(): Int = sdkVersion

    @JvmName("stdIdOf")
    fun getStdId(): String = stdId
}
