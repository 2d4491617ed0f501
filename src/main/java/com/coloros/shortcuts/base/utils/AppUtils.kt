/*
 * Static helpers that query the package manager, start activities, and call a system content
 * provider for Bluetooth and Wi-Fi. Version-code reads feed the version checks, and metadata reads
 * feed the cached metis check that picks the provider authority. Label and icon lookups fall back
 * to caller-supplied values when the package manager has none. A volatile control-center flag is
 * shared across threads: it is set at once and cleared one second later on a background thread.
 * Most methods catch every Throwable and return a neutral value (false, null, 0 or "") instead of
 * throwing.
 */
package com.coloros.shortcuts.base.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.os.Bundle
import android.util.Pair
import app.AppContext
import com.coloros.shortcuts.R.string as AppStrings
import app.KoinComponentHelper as Injector
import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.oplus.icon.OplusUxIconManager
import controlcenter.ControlCenterAppHandler
import provider.NoticeProvider
import uxicon.UxIconCompat

/**
 * 应用工具类
 */
object AppUtils {

    private const val TAG = "AppUtils"

    /**
     * Volatile because a background thread clears it in resetControlCenterFlagLater while other
     * threads read it through isControlCenterFlagSet.
     */
    @Volatile
    private var controlCenterFlag = false

    // Whether the installed metis app declares a positive compat version, computed once
    private val metisSupportLazy = lazy { computeSupportMetis() }

    /**
     * Forwards this app's own package name to handlePackageFromControlCenter. A null context is
     * logged and nothing else happens.
     */
    @JvmStatic
    fun handleAppFromControlCenter(context: Context?) {
        if (context == null) {
            logError(TAG, "handleAppFromControlCenter context is null")
            return
        }
        handlePackageFromControlCenter(context, context.packageName)
    }

    @JvmStatic
    fun handlePackageFromControlCenter(context: Context?, packageName: String?) {
        if (context == null || packageName.isNullOrEmpty()) {
            return
        }
        // A null context or a null/empty package returns before this point without logging.
        // getUidFromPkg yields 0 for an unknown package, so the handler can receive uid 0.
        // Anything the handler throws is logged and not propagated.
        val handler = ControlCenterAppHandler()
        try {
            handler.handleApp(packageName, getUidFromPkg(context, packageName))
        } catch (e: Throwable) {
            logError(TAG, "handleAppFromControlCenter", e)
        }
    }

    /**
     * Reports true only when getPackageInfo returns an object. A null package name skips the query
     * and gives false. A lookup failure such as an unknown package is logged and also gives false.
     */
    @JvmStatic
    fun isAppInstalled(context: Context, packageName: String?): Boolean {
        var packageInfo: PackageInfo? = null
        packageName?.let {
            packageInfo = try {
                context.packageManager.getPackageInfo(it, 0)
            } catch (e: Throwable) {
                logError(TAG, "isAppInstalled failure: $e")
                null
            }
        }
        return packageInfo != null
    }

    /**
     * The first call runs computeSupportMetis, and the result is cached for the life of the
     * process. An app installed or updated later is not reflected until restart.
     */
    fun isMetisSupported(): Boolean = metisSupportLazy.value

    @JvmStatic
    private fun computeSupportMetis(): Boolean {
        // The default of -1 makes a missing app or missing metadata key count as unsupported. For
        // example, a declared value of 0 gives false and 3 gives true.
        val defaultCompatVersion = -1
        val metisCompatVersion = getMetaDataFromApp(
            AppContext.instance.context,
            "com.oplus.metis",
            "shortcut_awareness_compat_version", defaultCompatVersion
        )
        val isSupportMetis = metisCompatVersion > 0
        logInfo(TAG, "isSupportMetis = $isSupportMetis")
        return isSupportMetis
    }

    @JvmStatic
    fun isSceneServiceSupported(context: Context?): Boolean {
        // getAppVersionCode returns 0 for a null context or a missing app, so those cases fail the
        // threshold. For example, 20499 gives false and 20500 gives true.
        val sceneServiceVersionCode =
            getAppVersionCode(context, "com.coloros.sceneservice")
        return sceneServiceVersionCode >= 20500L
    }

    @JvmStatic
    fun openWebUri(context: Context, uriString: String): Boolean {
        // The control-center handler runs before the empty check, so it is notified even when
        // nothing is opened. NEW_TASK is added because the context may not be an Activity. The
        // result is true only if startActivity does not throw.
        handleAppFromControlCenter(context)
        if (uriString.isNotEmpty()) {
            val uri = Uri.parse(uriString)
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                context.startActivity(intent)
                return true
            } catch (e: Throwable) {
                logError(TAG, "open web failed", e)
            }
        }
        return false
    }

    /**
     * Get custom app icon
     */
    @JvmStatic
    private fun getCustomAppIcon(packageName: String): Drawable? {
        // Returns the raw package-manager icon without UX adaptation, or null when the package
        // cannot be found.
        return try {
            val packageManager = AppContext.instance.context.packageManager
            packageManager?.getApplicationIcon(packageName)
        } catch (e: Throwable) {
            logWarning(TAG, "getCustomAppIcon failure: $e")
            return null
        }
    }

    @JvmStatic
    fun getAdaptedAppIcon(oldDrawable: Drawable?): Drawable? {
        // The UX icon API is chosen by platform version. Both branches pass this app's own package
        // name rather than the icon owner's. If the package manager is null or the call returns
        // null, the unchanged oldDrawable is returned, which may itself be null.
        val packageManager = AppContext.instance.context.packageManager
        val drawable: Drawable? =
            if (packageManager != null) {
                if (FeatureUtils.isAndroidUOrLater()) {
                    OplusUxIconManager.getUxIconDrawable(
                        packageManager,
                        AppContext.instance.context.packageName, oldDrawable, false
                    )
                } else {
                    UxIconCompat.getUxIconDrawable(
                        packageManager,
                        AppContext.instance.context.packageName, oldDrawable, false
                    )
                }
            } else {
                null
            }
        return drawable ?: oldDrawable
    }

    /**
     * 通过应用的packageName得到label和icon
     * @param packageName 应用的包名
     * @param appName 备用的应用名称
     * @param appIcon 备用的应用图标
     * @return Pair：1.Drawable 应用图标 2.String 应用名称
     */
    @JvmStatic
    fun getAppLabelAndIcon(
        packageName: String?,
        appName: String?,
        appIcon: Drawable?
    ): Pair<Drawable?, String?> {
        // The package-manager label wins unless it is null or empty, in which case appName is
        // used. The package-manager icon is returned unadapted, and only the fallback appIcon goes
        // through getAdaptedAppIcon. For example, for an uninstalled package the pair is (adapted
        // appIcon, appName).
        val appLabel: String?
        var icon: Drawable? = null
        if (packageName.isNullOrEmpty()) {
            appLabel = null
        } else {
            //get appName
            appLabel = getAppLabel(packageName)
            //get appIcon
            icon = getCustomAppIcon(packageName)
        }
        val label = if (appLabel.isNullOrEmpty()) {
            logDebug(TAG, "appLabel is null from packageManager, use the back-up appName, packageName")
            appName
        } else {
            appLabel
        }
        val drawable = if (icon == null) {
            logDebug(TAG, "appIcon is null from packageManager, use the back-up appIcon, packageName")
            getAdaptedAppIcon(appIcon)
        } else {
            icon
        }
        return Pair(drawable, label)
    }

    @JvmStatic
    private fun getAppInfoWithResIds(
        packageName: String?,
        nameResId: Int,
        iconResId: Int
    ): Pair<Drawable?, String?> {
        //get ShortcutApp's appName
        val appName = ResourceUtil.getStringFromAny(nameResId)
        //get ShortcutApp's appIcon
        val appIcon = ResourceUtil.getDrawableById(iconResId)
        // The fallback name and icon come from this app's own resources, while the package-manager
        // lookup inside getAppLabelAndIcon still takes precedence.
        return getAppLabelAndIcon(packageName, appName, appIcon)
    }

    @JvmStatic
    fun getAppInfoByResNames(
        packageName: String?,
        nameResId: String?,
        iconResId: String?
    ): Pair<Drawable?, String?> {
        //get ShortcutApp's appName, icon resId by key
        val nameId = ResourceUtil.getStringResIdByName(nameResId)
        val iconId = ResourceUtil.getDrawableResIdByName(iconResId)
        // Resource names are turned into ids first, then handled exactly like
        // getAppInfoWithResIds.
        return getAppInfoWithResIds(packageName, nameId, iconId)
    }

    // Sets the flag at once; clearing it happens one second later in the background
    @JvmStatic
    fun setControlCenterFlag(flag: Boolean) {
        // true is stored immediately. false only schedules a background task that clears the flag
        // after one second, so a true stored during that second is overwritten when the pending
        // task runs.
        if (flag) {
            controlCenterFlag = true
            return
        }
        ThreadUtils.executeBackground { resetControlCenterFlagLater() }
    }

    @JvmStatic
    fun isControlCenterFlagSet(): Boolean {
        return controlCenterFlag
    }

    /**
     * Set a delay was 1s for control center flag back to false
     */
    @JvmStatic
    private fun resetControlCenterFlagLater() {
        // Blocks the background thread it runs on for the full second before clearing the flag.
        Thread.sleep(1000)
        controlCenterFlag = false
    }

    /**
     * 启动跳转应用Activity
     *
     * @param context   Context
     * @param intent    Intent 指向跳转的activity
     * @return 跳转是否成功的Boolean值
     */
    @JvmStatic
    fun startActivitySafe(context: Context?, intent: Intent?): Boolean {
        logDebug(TAG, "startActivitySafe: $context, $intent")
        if (context == null || intent == null) {
            return false
        }
        // The platform requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context.
        // Rejecting the call here returns false without attempting the start or notifying the
        // control-center handler.
        if (context !is Activity && intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK == 0) {
            logError(
                TAG,
                "Calling startActivity() from outside of an Activity context requires the FLAG_ACTIVITY_NEW_TASK flag"
            )
            return false
        }
        return try {
            // Reached only after the null and flag checks pass. A throw from either this call or
            // startActivity yields false.
            handleAppFromControlCenter(context)
            context.startActivity(intent)
            true
        } catch (throwable: Throwable) {
            logError(TAG, "${throwable.message}, $intent")
            false
        }
    }

    /**
     * 启动跳转应用Activity
     *
     * @param context Context
     * @param  deeplink universal link
     * @return 跳转是否成功的Boolean值
     */
    @JvmStatic
    fun startWithDeeplink(context: Context, deeplink: String?): Boolean {
        logDebug(TAG, "startWithDeeplink")
        // Unlike openWebUri and startActivitySafe, this path never calls
        // handleAppFromControlCenter. A null or empty deeplink gives false.
        if (!deeplink.isNullOrEmpty()) {
            val uri = Uri.parse(deeplink)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
            try {
                context.startActivity(intent)
                return true
            } catch (e: Throwable) {
                logError(TAG, "startWithDeeplink exception: ", e)
            }
        }
        return false
    }

    /**
     * Returns the installed state unchanged. The prompt is only a side effect for a missing app
     * and receives the package, name and launcher text as given.
     */
    @JvmStatic
    fun checkAppInstalledOrPrompt(
        context: Context, packageName: String?,
        appName: String?, launcherText: String?
    ): Boolean {
        val isInstalled = isAppInstalled(context, packageName)
        if (!isInstalled) {
            // The prompt is skipped when no NoticeProvider is injected. The result still reports the
            // app as not installed.
            val cardLauncher = Injector.inject<NoticeProvider>()
            cardLauncher?.launch(context, packageName, appName, launcherText)
        }
        logDebug(TAG, "checkAppInstalled: $isInstalled")
        return isInstalled
    }

    /**
     * 检查已安装应用的版本是否满足要求，不满足时提示
     *
     * @return 版本满足要求时返回true
     */
    @JvmStatic
    fun checkAppVersion(
        context: Context?, packageName: String?, assemVersionCode: Int,
        appName1: String?
    ): Boolean {
        //判断目标app安装了但是版本不对
        var appName = appName1
        // A missing app or null inputs give version code 0, so any positive required version
        // fails. For example, installed 100 with required 120 returns false, while required 100
        // returns true.
        val versionCode = getAppVersionCode(context, packageName)
        logDebug(TAG, "checkAppVersion: versionCode:$assemVersionCode  realVersionCode:$versionCode")
        if (versionCode < assemVersionCode) {
            if (appName.isNullOrEmpty()) {
                //get defaultAppName
                appName = getDefaultAppName(packageName)
            }
            // The toast needs a context, a package and a name; the name falls back to
            // getDefaultAppName. The toast text is a fixed string that does not include the name,
            // and false is returned whether or not it is shown.
            if (context != null && !packageName.isNullOrEmpty() && !appName.isNullOrEmpty()) {
                //popupToast
                ToastUtils.showToastMessage(
                    ResourceUtil.getStringFromAny(
                        AppStrings.version_does_not_match_2
                    )
                )
            } else {
                logDebug(TAG, "notifyAppVersionNotMatch null packageName or null appName")
            }
            return false
        }
        return true
    }

    @JvmStatic
    fun isAppVersionNewer(
        context: Context?,
        packageName: String?,
        assemVersionCode: Int
    ): Boolean {
        // Strictly greater. A missing app reads as 0, so it is never newer than a non-negative
        // required version.
        val versionCode = getAppVersionCode(context, packageName)
        return versionCode > assemVersionCode
    }

    @JvmStatic
    fun canResolveUri(context: Context, uri: Uri): Boolean {
        // Builds an implicit VIEW intent, pins it to the first exported handler, then resolves
        // that explicit intent. The result is false when no activity handles the URI or none of
        // the handlers is exported.
        val implicitIntent = Intent(Intent.ACTION_VIEW)
        implicitIntent.data = uri
        val explicitIntent = getExplicitActivityIntent(implicitIntent)
        val canResolve = explicitIntent?.resolveActivity(context.packageManager) != null
        logDebug(TAG, "checkUri result:$canResolve")
        return canResolve
    }

    /**
     * 根据 ACTION_VIEW 的 Intent 找到处理 Intent 的 Activity
     * @param implicitIntent
     * @return 处理 Intent 的 Activity
     */
    @JvmStatic
    fun getExplicitActivityIntent(implicitIntent: Intent?): Intent? {
        logDebug(TAG, "getExplicitActivityIntent: ")
        if (implicitIntent == null) {
            logWarning(TAG, "getExplicitActivityIntent, implicitIntent is null, return null")
            return null
        }
        // The first exported entry in query order wins. The returned intent is a copy with the
        // component set, so the caller's implicit intent is not modified.
        val resolveInfo = queryActivitiesForIntent(implicitIntent) ?: return null
        val primaryActivityHandler =
            resolveInfo.find { info -> info.activityInfo.exported } ?: return null
        val packageName = primaryActivityHandler.activityInfo.packageName
        val className = primaryActivityHandler.activityInfo.name
        val targetActivityComponentName = ComponentName(packageName, className)
        return Intent(implicitIntent).apply { component = targetActivityComponentName }
    }

    @JvmStatic
    private fun queryActivitiesForIntent(implicitIntent: Intent): MutableList<ResolveInfo>? {
        // Queries with flags 0 through the application context. An empty list is turned into null
        // so callers can use a single null check.
        val packageManager = AppContext.instance.context.packageManager
        val resolveInfo = packageManager.queryIntentActivities(implicitIntent, 0)
        if (resolveInfo.isEmpty()) {
            logWarning(
                TAG,
                "getExplicitActivityIntent, resolveInfo is empty, return null $implicitIntent"
            )
            return null
        }
        return resolveInfo
    }

    @JvmStatic
    fun controlBluetoothSwitch(isOpened: Boolean): Boolean {
        return try {
            // The provider authority depends on the cached metis check. The call succeeds only
            // when the returned bundle holds call_result = true; a null bundle, a missing key or
            // any exception gives false.
            val uriStr = if (isMetisSupported()) {
                "content://com.oplus.metis"
            } else {
                "content://com.coloros.sceneservice.lightprovider"
            }
            val uri = Uri.parse(uriStr)
            val parameters = Bundle().apply {
                putBoolean("bluetooth_enable", isOpened)
            }
            val result = ProviderUtils.callProvider(
                AppContext.instance.context,
                uri,
                "open_bluetooth", null, parameters
            )
            result?.getBoolean("call_result") ?: false
        } catch (t: Throwable) {
            logDebug(TAG, "controlBluetoothSwitch: error=$t")
            false
        }
    }

    @JvmStatic
    fun getConfiguredWifiList(): List<WifiConfiguration>? {
        return try {
            // Uses the same authority choice as controlBluetoothSwitch. Returns null on any
            // exception, a null bundle, or a missing wifi_config_list entry.
            val uriStr = if (isMetisSupported()) {
                "content://com.oplus.metis"
            } else {
                "content://com.coloros.sceneservice.lightprovider"
            }
            val uri = Uri.parse(uriStr)
            val result =
                ProviderUtils.callProvider(
                    AppContext.instance.context,
                    uri,
                    "wifi_list", null, null
                )
            result?.getParcelableArrayList<WifiConfiguration>("wifi_config_list")
        } catch (e: Throwable) {
            logDebug(TAG, "getConfiguredWifiList failed, msg=$e")
            null
        }
    }

    /**
     * Resolve uid from target package name
     *
     * @param context Context
     * @param pkg     target package name
     * @return uid
     */
    @JvmStatic
    private fun getUidFromPkg(context: Context, pkg: String): Int {
        logDebug(TAG, "getUidFromPkg: ")
        // Stays 0 when the lookup fails, so callers cannot tell a failed lookup from a real uid of
        // 0.
        var uid = 0
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(pkg, 0)
            uid = applicationInfo.uid
        } catch (t:Throwable) {
            logError(TAG, "getUidFromPkg Exception",t)
        }
        return uid
    }

    /**
     * 根据包名 获取布尔类型的元数据 信息
     * @param packageName 获取元数据信息 目标应用包名
     * @param key 元数据信息key
     * @param defaultVal 读取失败时的默认值
     * @return 元数据信息
     */
    @JvmStatic
    fun getBooleanMetaValue(
        packageName: String,
        key: String,
        defaultVal: Boolean = false
    ): Boolean {
        logDebug(TAG, "getBooleanMetaValue: ")
        return try {
            val context = AppContext.instance.context
            val packageManager = context.packageManager
            val applicationInfo: ApplicationInfo =
                packageManager.getApplicationInfo(
                    packageName,
                    PackageManager.GET_META_DATA
                )
            // A null metaData throws and is caught, giving defaultVal. However, a present bundle
            // without the key returns false from getBoolean, not defaultVal.
            applicationInfo.metaData.getBoolean(key)
        } catch (e: Throwable) {
            logError(TAG, "getMetaInt NameNotFoundException:" + e.message)
            defaultVal
        }
    }

    @JvmStatic
    fun getMMApiLevel(context: Context): Int {
        return try {
            val applicationInfo = context.packageManager.getApplicationInfo(
                "com.tencent.mm",
                PackageManager.GET_META_DATA
            )
            // When the integer level is absent or not positive, the result is 1 if the string
            // entry is non-empty and 0 otherwise. For example, no level but a present string gives
            // 1. A null metaData or a missing app gives 0 through the catch.
            var apiLevel = applicationInfo.metaData.getInt("wechat_ext_api_level", 0)
            logDebug(TAG, "getMMApiLevel: $apiLevel")
            if (apiLevel <= 0) {
                apiLevel = if (applicationInfo.metaData.getString("wechat_fun_support").isNullOrEmpty()) 0 else 1
            }
            apiLevel
        } catch (e: Throwable) {
            logError(TAG, "getMMApiLevel fail. ", e)
            0
        }
    }

    /**
     * 获取app声明的部分meta
     * @param context 上下文
     * @param packageName 获取meta元数据的应用包名
     * @param key meta数据的键值
     * @param defaultValue meta数据的默认值
     * @return meta数据内容
     */
    @JvmStatic
    fun <T> getMetaDataFromApp(
        context: Context, packageName: String,
        key: String?, defaultValue: T
    ): T {
        // The default survives a missing app, a null bundle, or a missing or null value. The cast
        // to T is unchecked under erasure, so the caller's defaultValue type has to match the
        // stored type.
        var metaValue = defaultValue
        try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            val metaData = applicationInfo.metaData
            if (metaData != null) {
                val value = metaData[key]
                if (value != null) {
                    metaValue = value as T
                }
            }
        } catch (e: Throwable) {
            logError(
                TAG, "getMetaDataFromApp NameNotFoundException",e
            )
        }
        return metaValue
    }

    @JvmStatic
    fun isRtlLayout(): Boolean {
        // Keeps only the layout-direction bits of screenLayout and compares them to the RTL
        // constant.
        val appContext = AppContext.instance.context
        return (appContext.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_LAYOUTDIR_MASK) == Configuration.SCREENLAYOUT_LAYOUTDIR_RTL
    }

    @JvmStatic
    fun getAppIcon(): Drawable? {
        // Loads this app's own launcher icon. Any failure is logged under a different tag and
        // yields null.
        return try {
            val appContext = AppContext.instance
            appContext.context.applicationInfo?.loadIcon(appContext.context.packageManager)
        } catch (t: Throwable) {
            logDebug("AppInfoPreference", "getAppIcon: error:$t")
            null
        }
    }

    @JvmStatic
    fun getAppVersionName(context: Context?, packageName: String?): String {
        // Null inputs and failures both give "". From Android T the PackageInfoFlags overload is
        // used, and earlier releases use the int-flags overload.
        if (context == null || packageName.isNullOrEmpty()) {
            logDebug(TAG, "context or packageName is null")
            return ""
        }
        return try {
            val packageManager = context.packageManager
            val packageInfo = if (FeatureUtils.isAndroidTOrLater()) {
                packageManager?.getPackageInfo(
                    packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                packageManager?.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            }
            packageInfo?.versionName ?: ""
        } catch (t: Throwable) {
            logDebug(TAG, "getAppVersionName failed:",t)
            ""
        }
    }

    @JvmStatic
    fun getAppVersionCode(context: Context?, packageName: String?): Long {
        // Null inputs, an unknown package and any exception all give 0, which the version checks
        // above treat as "below any positive requirement". longVersionCode includes
        // versionCodeMajor in its upper 32 bits.
        if (context == null || packageName.isNullOrEmpty()) {
            logDebug(TAG, "context or packageName is null")
            return 0
        }
        return try {
            val packageManager = context.packageManager
            val packageInfo = if (FeatureUtils.isAndroidTOrLater()) {
                packageManager?.getPackageInfo(
                    packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA.toLong())
                )
            } else {
                packageManager?.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            }
            packageInfo?.longVersionCode ?: 0
        } catch (t: Throwable) {
            logDebug(TAG, "getAppVersionCode failed:",t)
            0
        }
    }

    /**
     * Returns the label of the app in the local language, or null on failure.
     */
    @JvmStatic
    fun getAppLabel(packageName: String): String? {
        // Returns null both when the package is unknown and when the package manager or label is
        // null.
        return try {
            val packageManager = AppContext.instance.context.packageManager
            packageManager?.getApplicationLabel(
                packageManager.getApplicationInfo(packageName, 0)
            )?.toString()
        } catch (e: Throwable) {
            logWarning(TAG, "getAppLabel failure: $e")
            null
        }
    }

    /**
     * Returns the string resource [resName] of the given app, or [defaultValue] on failure.
     */
    @JvmStatic
    fun getAppLabelFromResources(
        packageName: String,
        resName: String,
        defaultValue: String
    ): String {
        return try {
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws. That
            // case, like an unknown package, ends in defaultValue.
            val resourcesForApp = AppContext.instance.context.packageManager.getResourcesForApplication(packageName)
            resourcesForApp.getString(
                resourcesForApp.getIdentifier(resName, "string", packageName)
            )
        } catch (e: Throwable) {
            logWarning(TAG, "getAppLabelVocabulary failure: $e")
            defaultValue
        }
    }

    /**
     * Get the app name defined in the local language by package name.
     *
     * @param packageName app's package name
     * @return app's name defined in the local language
     */
    @JvmStatic
    fun getDefaultAppName(packageName: String?): String? {
        //get the shortcut app config
        val shortcutsConfig = RomUpdateManager.getShortcutConfigList() ?: return null

        //compare equal with the config
        var appName: String? = null
        // Returns null when the config list is null. The package is compared by equality against
        // the config entries in the order written, and the first match wins. A null packageName
        // matches a config entry that is itself null. A package matching no entry gives null.
        when (packageName) {
            shortcutsConfig.healthPackage -> {
                appName = AppContext.instance.context.getString(AppStrings.app_health)
            }
            shortcutsConfig.getNotePackage() -> {
                appName = AppContext.instance.context
                    .getString(AppStrings.voice_create_note_app_name)
            }
            shortcutsConfig.musicRadioPackage -> {
                appName = AppContext.instance.context.getString(AppStrings.netease_music)
            }
            shortcutsConfig.getPhoneModeSecondPackage() -> {
                appName = AppContext.instance.context.getString(AppStrings.brick_space)
            }
        }
        return appName
    }
}
