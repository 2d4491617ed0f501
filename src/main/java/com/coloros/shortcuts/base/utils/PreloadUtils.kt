package com.coloros.shortcuts.base.utils

import android.appwidget.AppWidgetManager
import android.content.pm.PackageManager
import app.AppContext
import app.ShortcutConstants
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The user's agreements (statement, update statement, third-party statement, the functions agreed
 * one by one), the stored app and OS versions, and whether cards can be added to the launcher.
 * Agreements live in the "local_config" preferences, personal recommendation in "shortcut"; the
 * boolean agreement flags are mirrored to BoolFlagStore.
 */
object PreloadUtils {

    private const val TAG = "PreloadUtils"

    private const val LOCAL_CONFIG = "local_config"
    private const val SHORTCUT = "shortcut"

    private const val KEY_STATEMENT_SHOULD_SHOW = "privacy_dialog_should_show"
    private const val KEY_UPDATE_STATEMENT_SHOULD_SHOW = "privacy_update_dialog_should_show"
    private const val KEY_THIRD_STATEMENT_SHOULD_SHOW = "privacy_update_dialog_dcc_should_show"
    private const val KEY_AGREE_FUNCTION_USE_PRIVACY = "agree_function_use_privacy"
    private const val KEY_AGREE_ALL_FUNCTION = "agree_all_function"
    private const val KEY_AGREE_BASIC_FUNCTION = "agree_basic_function"
    private const val KEY_AGREE_USE_SCENE_SERVICE = "agree_use_scene_service"
    private const val KEY_IS_HAS_DATA = "is_has_data"
    private const val KEY_CLEAR_ALL_PRIVACY = "clear_all_privacy"
    private const val KEY_FIRST_GUIDE = "first_guide"
    private const val KEY_PERSONAL_RECOMMEND = "personal_recommend"
    private const val KEY_APP_VERSION = "shortcut_app_version"
    private const val KEY_OS_VERSION = "preload_os_version"

    private const val FUNCTION_NAVIGATION = 1
    private const val FUNCTION_TAXI = 2
    private const val FUNCTION_ADDRESS = 4
    private const val FUNCTION_MESSAGE = 8
    private const val FUNCTION_NETWORK = 16
    private const val FUNCTION_APP_LIST = 32
    private const val FUNCTION_MEDIA = 64

    /**
     * Boolean agreement keys of local_config that are mirrored to BoolFlagStore, with their
     * defaults.
     */
    private val agreementBoolKeys = mapOf(
        KEY_STATEMENT_SHOULD_SHOW to true,
        KEY_UPDATE_STATEMENT_SHOULD_SHOW to true,
        KEY_THIRD_STATEMENT_SHOULD_SHOW to true,
        KEY_AGREE_ALL_FUNCTION to false,
        KEY_AGREE_BASIC_FUNCTION to false,
        KEY_AGREE_USE_SCENE_SERVICE to false,
        KEY_CLEAR_ALL_PRIVACY to false
    )

    private val initialized = AtomicBoolean(false)

    @Volatile
    private var oldShortcutVersion = 0L

    @Volatile
    private var sceneServiceSupportPermission: Boolean? = null

    /**
     * Reads the app version stored by the previous run, then stores the current one. Runs once per
     * process.
     */
    @JvmStatic
    fun init() {
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        val context = AppContext.context
        oldShortcutVersion = SpUtils.getLong(LOCAL_CONFIG, KEY_APP_VERSION, 0L)
        val current = AppUtils.getAppVersionCode(context, context.packageName)
        if (current != oldShortcutVersion) {
            SpUtils.putValue(LOCAL_CONFIG, KEY_APP_VERSION, current)
        }
        LogUtils2.logDebug(TAG, "init: old version $oldShortcutVersion, current $current")
    }

    @JvmStatic
    fun getOldShortcutVersion(): Long = oldShortcutVersion

    @JvmStatic
    fun getSavedAppVersion(): Long = oldShortcutVersion

    @JvmStatic
    fun getOsVersion(): Int = SpUtils.getInt(LOCAL_CONFIG, KEY_OS_VERSION, 0)

    @JvmStatic
    fun saveOsVersion() {
        SpUtils.putValue(LOCAL_CONFIG, KEY_OS_VERSION, FeatureUtils.oplusOsVersion)
    }

    private fun getLocalBoolean(key: String): Boolean =
        SpUtils.getBoolean(LOCAL_CONFIG, key, agreementBoolKeys[key] ?: false)

    private fun putLocalBoolean(key: String, value: Boolean) {
        SpUtils.putValue(LOCAL_CONFIG, key, value)
        BoolFlagStore.setFlag(LOCAL_CONFIG, key, value)
    }

    /**
     * Copies the value stored in local_config for key into BoolFlagStore.
     */
    @JvmStatic
    fun syncAgreementBoolFlagFromSp(key: String, defValue: Boolean) {
        BoolFlagStore.setFlag(LOCAL_CONFIG, key, SpUtils.getBoolean(LOCAL_CONFIG, key, defValue))
    }

    @JvmStatic
    fun syncAgreementBoolFlagsFromSpAfterBrRestore() {
        agreementBoolKeys.forEach { (key, defValue) -> syncAgreementBoolFlagFromSp(key, defValue) }
    }

    @JvmStatic
    fun getAgreeStatement(): Boolean = !getLocalBoolean(KEY_STATEMENT_SHOULD_SHOW)

    @JvmStatic
    fun isStatementAgreed(): Boolean = getAgreeStatement()

    @JvmStatic
    fun getAgreeUpdateStatement(): Boolean = !getLocalBoolean(KEY_UPDATE_STATEMENT_SHOULD_SHOW)

    @JvmStatic
    fun setAgreeUpdateStatement(agree: Boolean) {
        putLocalBoolean(KEY_UPDATE_STATEMENT_SHOULD_SHOW, !agree)
    }

    @JvmStatic
    fun isThirdStatementAgreed(): Boolean = !getLocalBoolean(KEY_THIRD_STATEMENT_SHOULD_SHOW)

    @JvmStatic
    fun getAgreeAllFunction(): Boolean = getLocalBoolean(KEY_AGREE_ALL_FUNCTION)

    @JvmStatic
    val isAgreeAllFunction: Boolean
        get() = getAgreeAllFunction()

    @JvmStatic
    fun getAgreeBasicFunction(): Boolean = getLocalBoolean(KEY_AGREE_BASIC_FUNCTION)

    @JvmStatic
    fun getAgreeUseSceneService(): Boolean = getLocalBoolean(KEY_AGREE_USE_SCENE_SERVICE)

    @JvmStatic
    fun setAgreeUseSceneService(agree: Boolean) {
        putLocalBoolean(KEY_AGREE_USE_SCENE_SERVICE, agree)
    }

    @JvmStatic
    fun getClearAllPrivacy(): Boolean = getLocalBoolean(KEY_CLEAR_ALL_PRIVACY)

    @JvmStatic
    fun getAgreePersonalizedRecommend(): Boolean = SpUtils.getBoolean(SHORTCUT, KEY_PERSONAL_RECOMMEND, false)

    @JvmStatic
    fun setPersonalRecommend(agree: Boolean) {
        SpUtils.putValue(SHORTCUT, KEY_PERSONAL_RECOMMEND, agree)
    }

    @JvmStatic
    fun setNeedFirstGuide(need: Boolean) {
        SpUtils.putValue(SHORTCUT, KEY_FIRST_GUIDE, need)
    }

    /**
     * Agreeing to the statement: every statement counts as agreed, all functions are agreed, and
     * a previous withdrawal no longer applies.
     */
    @JvmStatic
    fun resetAgreementDefaults() {
        LogUtils2.logDebug(TAG, "resetAgreementDefaults")
        putLocalBoolean(KEY_STATEMENT_SHOULD_SHOW, false)
        putLocalBoolean(KEY_UPDATE_STATEMENT_SHOULD_SHOW, false)
        putLocalBoolean(KEY_THIRD_STATEMENT_SHOULD_SHOW, false)
        putLocalBoolean(KEY_AGREE_BASIC_FUNCTION, true)
        putLocalBoolean(KEY_AGREE_ALL_FUNCTION, true)
        putLocalBoolean(KEY_CLEAR_ALL_PRIVACY, false)
    }

    /**
     * Withdrawing consent: every agreement goes back to not agreed.
     */
    @JvmStatic
    fun clearAllPrivacy() {
        LogUtils2.logDebug(TAG, "clearAllPrivacy")
        putLocalBoolean(KEY_STATEMENT_SHOULD_SHOW, true)
        putLocalBoolean(KEY_UPDATE_STATEMENT_SHOULD_SHOW, true)
        putLocalBoolean(KEY_THIRD_STATEMENT_SHOULD_SHOW, true)
        putLocalBoolean(KEY_AGREE_BASIC_FUNCTION, false)
        putLocalBoolean(KEY_AGREE_ALL_FUNCTION, false)
        putLocalBoolean(KEY_AGREE_USE_SCENE_SERVICE, false)
        SpUtils.putValue(LOCAL_CONFIG, KEY_AGREE_FUNCTION_USE_PRIVACY, 0)
        setPersonalRecommend(false)
        putLocalBoolean(KEY_CLEAR_ALL_PRIVACY, true)
    }

    /**
     * The functions agreed one by one, as a bit mask.
     */
    private fun getAgreeFunctions(): Int = SpUtils.getInt(LOCAL_CONFIG, KEY_AGREE_FUNCTION_USE_PRIVACY, 0)

    @JvmStatic
    fun setAgreeFunctionUsePrivacy(functions: Int) {
        SpUtils.putValue(LOCAL_CONFIG, KEY_AGREE_FUNCTION_USE_PRIVACY, functions)
    }

    @Synchronized
    private fun setAgreeFunction(function: Int, agree: Boolean) {
        val functions = getAgreeFunctions()
        setAgreeFunctionUsePrivacy(if (agree) functions or function else functions and function.inv())
    }

    /**
     * Agreeing to all functions covers each one.
     */
    private fun isAgreeFunction(function: Int): Boolean =
        getAgreeAllFunction() || (getAgreeFunctions() and function) != 0

    @JvmStatic
    fun isAgreeFunction1(): Boolean = isAgreeFunction(FUNCTION_NAVIGATION)

    @JvmStatic
    fun setAgreeFunction1(agree: Boolean) = setAgreeFunction(FUNCTION_NAVIGATION, agree)

    @JvmStatic
    fun isAgreeFunction2(): Boolean = isAgreeFunction(FUNCTION_TAXI)

    @JvmStatic
    fun setAgreeFunction2(agree: Boolean) = setAgreeFunction(FUNCTION_TAXI, agree)

    @JvmStatic
    fun isAgreeFunction4(): Boolean = isAgreeFunction(FUNCTION_ADDRESS)

    @JvmStatic
    fun setAgreeFunction4(agree: Boolean) = setAgreeFunction(FUNCTION_ADDRESS, agree)

    @JvmStatic
    fun isAgreeFunction8(): Boolean = isAgreeFunction(FUNCTION_MESSAGE)

    @JvmStatic
    fun setAgreeFunction8(agree: Boolean) = setAgreeFunction(FUNCTION_MESSAGE, agree)

    @JvmStatic
    fun isAgreeFunction16(): Boolean = isAgreeFunction(FUNCTION_NETWORK)

    @JvmStatic
    fun setAgreeFunction16(agree: Boolean) = setAgreeFunction(FUNCTION_NETWORK, agree)

    @JvmStatic
    fun isAgreeFunction32(): Boolean = isAgreeFunction(FUNCTION_APP_LIST)

    @JvmStatic
    fun setAgreeFunction32(agree: Boolean) = setAgreeFunction(FUNCTION_APP_LIST, agree)

    @JvmStatic
    fun isAgreeFunction64(): Boolean = isAgreeFunction(FUNCTION_MEDIA)

    @JvmStatic
    fun setAgreeFunction64(agree: Boolean) = setAgreeFunction(FUNCTION_MEDIA, agree)

    @JvmStatic
    var navigationFunctionAgreed: Boolean
        get() = isAgreeFunction1()
        set(value) = setAgreeFunction1(value)

    @JvmStatic
    var taxiFunctionAgreed: Boolean
        get() = isAgreeFunction2()
        set(value) = setAgreeFunction2(value)

    /**
     * The function dialogs are skipped once all functions are agreed.
     */
    @JvmStatic
    fun canSkipFunctionDialog(): Boolean = getAgreeAllFunction()

    /**
     * Network requests are made only with all functions agreed.
     */
    @JvmStatic
    fun isInternetGranted(): Boolean = getAgreeAllFunction()

    @JvmStatic
    fun getIsHasData(): Boolean = SpUtils.getBoolean(LOCAL_CONFIG, KEY_IS_HAS_DATA, false)

    @JvmStatic
    fun setIsHasData(hasData: Boolean) {
        SpUtils.putValue(LOCAL_CONFIG, KEY_IS_HAS_DATA, hasData)
    }

    @JvmStatic
    val isHasData: Boolean
        get() = getIsHasData()

    @JvmName("isHasDataValue")
    fun isHasData(): Boolean = getIsHasData()

    /**
     * The user withdrew consent (clearAllPrivacy), which cleared the privacy data of the shortcuts
     * while the app's data stays; agreeing again (resetAgreementDefaults) ends it.
     */
    @JvmStatic
    fun isClearData(): Boolean = getClearAllPrivacy()

    /**
     * The app has its data: the statement was agreed on the main screen, so the card providers'
     * preload (pullProvider) is no longer needed.
     */
    @JvmStatic
    val isPreloadDone: Boolean
        get() = getIsHasData()

    /**
     * Whether the scene service offers its permission screen. refresh looks it up again, as after
     * a failed launch.
     */
    @JvmStatic
    fun isSceneServiceSupportPermission(refresh: Boolean): Boolean {
        val cached = sceneServiceSupportPermission
        if (cached != null && !refresh) {
            return cached
        }
        val supported = runCatching {
            AppContext.context.packageManager.resolveActivity(
                ShortcutConstants.PermissionIntents.requestPermissionIntent,
                PackageManager.MATCH_DEFAULT_ONLY
            ) != null
        }.getOrDefault(false)
        LogUtils2.logDebug(TAG, "isSceneServiceSupportPermission: $supported")
        sceneServiceSupportPermission = supported
        return supported
    }

    /**
     * Whether the launcher takes widgets (cards) pinned by this app.
     */
    @JvmStatic
    fun isSupportAddToLauncher(): Boolean = runCatching {
        AppWidgetManager.getInstance(AppContext.context).isRequestPinAppWidgetSupported
    }.getOrDefault(false)

    @JvmStatic
    fun isSupportAddCardToLauncher(): Boolean = isSupportAddToLauncher()

    /**
     * Whether the scene service can report the triggers that a run is asked about.
     */
    fun isShortcutSupported(): Boolean = FeatureUtils.supportTriggerBasic

    /**
     * Looks the launcher support up off the main thread and gives the answer on the main thread.
     */
    @JvmStatic
    fun whenPreloaded(callback: (Boolean) -> Unit) {
        ThreadUtils.executeBackground {
            val supported = isSupportAddToLauncher()
            ThreadUtils.postToMainThread { callback(supported) }
        }
    }

    @JvmStatic
    fun observeAddToLauncherSupport(callback: (Boolean) -> Unit) = whenPreloaded(callback)

    @JvmStatic
    fun checkSupportAddShortcut(callback: (Boolean) -> Unit) = whenPreloaded(callback)

    @JvmStatic
    fun checkOnekeyShortcut(callback: (Boolean) -> Unit) = whenPreloaded(callback)

    @JvmStatic
    fun checkPrivilegedPermission(callback: (Boolean) -> Unit) = whenPreloaded(callback)

    @JvmStatic
    fun queryAgreeFunction(callback: (Boolean) -> Unit) = whenPreloaded(callback)

    /**
     * The agreements as JSON, for the backup.
     */
    @JvmStatic
    fun exportAgreementForBackup(): String {
        val json = JSONObject()
        agreementBoolKeys.keys.forEach { key -> json.put(key, getLocalBoolean(key)) }
        json.put(KEY_AGREE_FUNCTION_USE_PRIVACY, getAgreeFunctions())
        json.put(KEY_PERSONAL_RECOMMEND, getAgreePersonalizedRecommend())
        return json.toString()
    }

    /**
     * Writes back what exportAgreementForBackup wrote. Returns false when the text is not that
     * JSON.
     */
    @JvmStatic
    fun restoreAgreementFromBackup(agreement: String): Boolean {
        return runCatching {
            val json = JSONObject(agreement)
            agreementBoolKeys.keys.forEach { key ->
                if (json.has(key)) {
                    putLocalBoolean(key, json.getBoolean(key))
                }
            }
            if (json.has(KEY_AGREE_FUNCTION_USE_PRIVACY)) {
                setAgreeFunctionUsePrivacy(json.getInt(KEY_AGREE_FUNCTION_USE_PRIVACY))
            }
            if (json.has(KEY_PERSONAL_RECOMMEND)) {
                setPersonalRecommend(json.getBoolean(KEY_PERSONAL_RECOMMEND))
            }
            true
        }.onFailure {
            LogUtils2.logError(TAG, "restoreAgreementFromBackup error", it)
        }.getOrDefault(false)
    }
}
