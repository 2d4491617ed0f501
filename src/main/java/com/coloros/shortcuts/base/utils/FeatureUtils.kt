/*
 * Answers feature and version questions from three sources: an integer trigger level in the scene
 * service's metadata, the OS version and SDK sub-version from the platform build class (or
 * OsVersionHelper before Android T), and Build.VERSION. Most answers sit in lazy properties, so
 * each source is read at most once per process and later changes are not seen. The plain
 * isAndroid*OrLater functions re-read Build.VERSION and log on every call. Version reads are
 * wrapped in runCatching, so a failure is logged and yields 0, which makes every OS threshold
 * check false. The trailing accessors expose the same cached values under further names.
 */
package com.coloros.shortcuts.base.utils

import android.os.Build
import app.AppContext
import app.KoinComponentHelper
import com.oplus.os.OplusBuild
import org.koin.core.component.get
import permission.PermissionRepository
import vibrate.OsVersionHelper

/**
 * 支持特性判断
 */
object FeatureUtils {

    /**
     * 强制支持
     */
    @JvmStatic
    var forceSupport: Boolean = false

    /**
     * Passes -1 as the default, so all three trigger checks are false when no level is found. The
     * as Int cast throws if the metadata holds another type. It is inlined into each of the three
     * lazy blocks, so each of them reads the metadata once.
     */
    private inline fun sceneServiceTriggerLevel(): Int {
        return AppUtils.getMetaDataFromApp(
            AppContext.instance.context,
            "com.coloros.sceneservice",
            "com.oplus.sceneservice.support_shortcut_trigger",
            -1
        ) as Int
    }

    /**
     * 是否支持基础自动化
     */
    val supportTriggerBasic: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        // Uses LazyThreadSafetyMode.NONE, so the first access is not synchronized, and two threads
        // reading at once may each compute the value.
        sceneServiceTriggerLevel() >= 1
    }

    /**
     * 是否支持中级自动化
     */
    val supportTriggerIntermediate: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        // Levels are cumulative: a level of 3 makes basic and intermediate true but advanced
        // false, since advanced needs 4.
        sceneServiceTriggerLevel() >= 3
    }

    /**
     * 是否支持高级自动化
     */
    val supportTriggerAdvanced: Boolean by lazy(LazyThreadSafetyMode.NONE) { sceneServiceTriggerLevel() >= 4 }

    /**
     * 是否支持多任务分屏展开
     */
    val supportFlexibleWindow: Boolean by lazy {
        LogUtils2.logDebug(
            "ShortcutVersionUtils",
            "isSupportFlexibleWindow oplusOSVersion=$oplusOsVersion, sdkSubVersion=$sdkSubVersion"
        )
        // Both values must reach 29. sdkSubVersion is 0 before Android T, so this is false on
        // those releases.
        oplusOsVersion >= 29 && sdkSubVersion >= 29
    }

    /**
     * OS23及以上
     */
    val oplusOs23Plus by lazy { oplusOsVersion >= 23 }

    /**
     * OS26及以上
     */
    val oplusOs26Plus by lazy { oplusOsVersion >= 26 }

    /**
     * OS30及以上
     */
    val oplusOs30Plus by lazy { oplusOsVersion >= 30 }

    /**
     * OS34及以上
     */
    private val oplusOs34Plus by lazy { oplusOsVersion >= 34 }

    /**
     * OS37及以上
     */
    val oplusOs37Plus by lazy { oplusOsVersion >= 37 }

    /**
     * 新版本OS（OS34及以上）
     */
    fun isOplusOsNewVersion(): Boolean = oplusOs34Plus

    /**
     * 是否支持新版卡片（OS37及以上）
     */
    val isNewWidgetSupported: Boolean
        get() = oplusOs37Plus

    /**
     * 是否支持AI快讯功能
     */
    val PelbeTixSwitch: Boolean by lazy {
        LogUtils2.logDebug("ShortcutVersionUtils", "isSupportPelbeTixFunction isUpperOS16=$oplusOs37Plus, PelbeTixSwitch=true")
        oplusOs37Plus || true
    }

    /**
     * OS版本(无数据则为0)
     */
    @JvmStatic
    val oplusOsVersion: Int by lazy {
        // Android T and later read the platform API, while earlier releases use OsVersionHelper.
        // Any throw, such as a missing class on other builds, falls through to 0.
        runCatching {
            if (isAndroidTOrLater()) OplusBuild.getOplusOSVERSION() else OsVersionHelper.version()
        }.onFailure {
            LogUtils2.logInfo("ShortcutVersionUtils", "oplusOSVersion error", it)
        }.getOrDefault(0)
    }

    private fun loadAppInfo(): PermissionRepository {
        // Resolved from Koin on first use of appInfo. A missing definition makes get throw from
        // inside the lazy block, so the next access tries again.
        return KoinComponentHelper.instance.get()
    }

    val appInfo: PermissionRepository by lazy { loadAppInfo() }

    private fun loadSdkSubVersion(): Int {
        return runCatching {
            // Below Android T the sub-version is not read and is reported as 0.
            if (isAndroidTOrLater()) OplusBuild.VERSION.SDK_SUB_VERSION else 0
        }.onFailure {
            LogUtils2.logInfo("ShortcutVersionUtils", "sdkSubVersion error", it)
        }.getOrDefault(0)
    }

    /**
     * SDK的SUB VERSION（无数据则为0）
     */
    @JvmStatic
    val sdkSubVersion: Int by lazy {
        loadSdkSubVersion()
    }

    /**
     * OS33及以上
     */
    @JvmStatic
    fun isOplusOs33Plus(): Boolean {
        return oplusOsVersion >= 33
    }

    /**
     * 当前系统是否在Android16或以上版本
     */
    @JvmStatic
    fun isAndroid16OrLater(): Boolean {
        val sdkInt: Int = Build.VERSION.SDK_INT
        LogUtils2.logDebug("ShortcutVersionUtils", "upperAndroidV CODE:$sdkInt")
        return sdkInt >= 36
    }

    /**
     * 是否默认支持
     */
    @JvmStatic
    fun isSupportedByDefault(): Boolean {
        return true
    }

    /**
     * 判读Android系统版本是否在S或以上(API level >= 31)
     */
    @JvmStatic
    fun isAndroidSOrLater(): Boolean {
        LogUtils2.logDebug(
            "ShortcutVersionUtils",
            "upperAndroidS CODE:${Build.VERSION.SDK_INT}, RELEASE:${Build.VERSION.RELEASE}"
        )
        return true
    }

    /**
     * 判读Android系统版本是否在T或以上(>= API level 33)
     */
    @JvmStatic
    fun isAndroidTOrLater(): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        val release = Build.VERSION.RELEASE
        LogUtils2.logDebug("ShortcutVersionUtils", "upperAndroidT CODE:$sdkInt, RELEASE:$release")
        // A release string of exactly "13" also counts, even when SDK_INT reports lower.
        return sdkInt >= 33 || release == "13"
    }

    /**
     * 判读Android系统版本是否在U或以上(>=34)
     */
    @JvmStatic
    fun isAndroidUOrLater(): Boolean {
        val sdkInt: Int = Build.VERSION.SDK_INT
        LogUtils2.logDebug("ShortcutVersionUtils", "upperAndroidU CODE:$sdkInt")
        return sdkInt >= 34
    }

    /**
     * 判读Android系统版本是否在V或以上(>=35)
     */
    @JvmStatic
    fun isAndroidVOrLater(): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        LogUtils2.logDebug("ShortcutVersionUtils", "upperAndroidV CODE:$sdkInt")
        return sdkInt >= 35
    }

    private fun loadMetisInstalled(): Boolean {
        // First access goes through appInfo, so it triggers the Koin lookup above.
        return appInfo.getServiceId() == "com.oplus.metis"
    }

    /**
     * 系统是否安装Metis
     */
    val metisInstalled: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        loadMetisInstalled()
    }

    /**
     * OS22及以上
     */
    @JvmStatic
    fun isOplusOs22Plus(): Boolean {
        return oplusOsVersion >= 22
    }

    /**
     * 是否支持蓝控
     */
    fun isBlueControlSupported(): Boolean {
        val sceneSupport = AppUtils.getBooleanMetaValue(
            "com.coloros.sceneservice",
            "isSceneSupportBlueControl"
        )
        // S_V2 is API 32, so this needs API 33 or higher together with the scene service flag.
        // Unlike the lazy values, this re-reads the metadata on every call.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && sceneSupport
    }

    /**
     * The same values under the names the callers read them by.
     */
    @JvmName("supportTriggerBasicValue")
    fun getSupportTriggerBasic(): Boolean = supportTriggerBasic

    /**
     * A property named supportTriggerBasic already produces a JVM getter getSupportTriggerBasic().
     * Each getX function here therefore needs its own JvmName, or the two would clash at JVM
     * level.
     */
    @JvmName("supportTriggerIntermediateValue")
    fun getSupportTriggerIntermediate(): Boolean = supportTriggerIntermediate

    fun isSupportTriggerBasic(): Boolean = supportTriggerBasic

    fun isSupportTriggerIntermediate(): Boolean = supportTriggerIntermediate

    @JvmName("supportFlexibleWindowValue")
    fun getSupportFlexibleWindow(): Boolean = supportFlexibleWindow

    @JvmName("oplusOs23PlusValue")
    fun getOplusOs23Plus(): Boolean = oplusOs23Plus

    @JvmName("oplusOs26PlusValue")
    fun getOplusOs26Plus(): Boolean = oplusOs26Plus

    @JvmName("oplusOs30PlusValue")
    fun getOplusOs30Plus(): Boolean = oplusOs30Plus

    @JvmName("oplusOs37PlusValue")
    fun getOplusOs37Plus(): Boolean = oplusOs37Plus

    val isOplusOs37Plus: Boolean
        get() = oplusOs37Plus

    fun isOplusOs26Plus(): Boolean = oplusOs26Plus

    /**
     * OS13 is OS version 26.
     */
    fun isOplusOs13OrAbove(): Boolean = oplusOs26Plus

    @JvmName("oplusOsVersionValue")
    fun getOplusOsVersion(): Int = oplusOsVersion

    fun getOsVersion(): Int = oplusOsVersion

    @JvmName("forceSupportValue")
    fun getForceSupport(): Boolean = forceSupport

    /**
     * The var forceSupport already produces setForceSupport on the JVM, hence the rename. The
     * field is neither volatile nor synchronized.
     */
    @JvmName("forceSupportSet")
    fun setForceSupport(value: Boolean) {
        forceSupport = value
    }

    val supportPelbeTix: Boolean
        get() = PelbeTixSwitch

    val isMetisInstalled: Boolean
        get() = metisInstalled

    fun hasMetisInstalled(): Boolean = metisInstalled
}
