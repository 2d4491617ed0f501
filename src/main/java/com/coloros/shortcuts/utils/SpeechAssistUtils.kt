/*
 * Top-level functions that act after a shortcut is created, chosen by its source key. One sends
 * the new shortcut's id and tag to the speech assistant's content provider. The other sets
 * car-link related secure settings. The object at the end exposes both as static methods for
 * callers that use SpeechAssistUtils.
 */
package com.coloros.shortcuts.utils

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ProviderUtils

// 语音助手相关工具方法

/**
 * 根据创建来源判断该创建行为是不是来自小布，如果是则需要通知小布相关结果。
 * @param keyFrom 创建来源
 * @param speechUniqueId 语音任务ID
 * @param shortcutId 任务生成后的捷径ID
 * @param shortcutTag 任务生成后的捷径tag
 */
fun notifyShortcutResult(
    keyFrom: String?,
    speechUniqueId: String?,
    shortcutId: Int,
    shortcutTag: String?
) {
    // Only the two speech assistant source keys pass; null or any other source returns without a
    // call.
    if (!(keyFrom == "speechassist_new_manual_shortcut" ||
                keyFrom == "speechassist_new_auto_shortcut")
    ) {
        LogUtils2.logDebug("SpeechAssistUtils", "not from SpeechAssist, no need notify keyFrom=$keyFrom")
        return
    }

    // The provider is called only while the speech assistant process runs, so a result is dropped
    // if that process is not running.
    val speechAssistRunning =
        SystemStateValueUtils.isProcessRunning("com.heytap.speechassist")
    if (!speechAssistRunning) {
        LogUtils2.logDebug("SpeechAssistUtils", "current speech is dead, no need notify")
        return
    }

    LogUtils2.logDebug(
        "SpeechAssistUtils",
        "keyFrom=$keyFrom, speechUniqueId=$speechUniqueId," +
                " shortcutId=$shortcutId, shortcutTag=$shortcutTag"
    )
    // The provider method receives the keys unique_id, shortcut_id and tag; null ids and tags are
    // put as null values.
    val extras = Bundle().apply {
        putString("unique_id", speechUniqueId)
        putInt("shortcut_id", shortcutId)
        putString("tag", shortcutTag)
    }
    val uri = Uri.Builder().apply {
        scheme(ContentResolver.SCHEME_CONTENT)
        authority("com.heytap.speechassist.provider.shortcut")
    }.build()
    ProviderUtils.callProvider(
        AppContext.instance.context,
        uri,
        "notifyShortcutResult",
        null,
        extras
    )
}

/**
 * 在创建完捷径后根据创建来源来确认是否需要修改车联相关的 Settings 值
 * @param keyFrom 创建来源
 * @param autoOpenState 自动捷径的开关状态
 *
 */
fun updateSmartSoftApSettings(keyFrom: String?, autoOpenState: Boolean) {
    // 同步修改车联的smart_softap_state、smart_softap_notification_disabled这两个值
    val appContext = AppContext.instance.context
    val cr = appContext.contentResolver
    // 置一，知道车联来源的信息
    if (keyFrom == "car_link_create_new_auto_shortcut") {
        LogUtils2.logDebug("SpeechAssistUtils", "SMART_SOFTAP_STATE")
        Settings.Secure.putInt(cr, "smart_softap_state", 1)
    }
    // Checked independently of keyFrom, so an auto-open shortcut from any source also sets the
    // notification flag.
    if (autoOpenState) {
        // 开关打开时置一
        LogUtils2.logDebug("SpeechAssistUtils", "SMART_SOFTAP_NOTIFICATION_DISABLED")
        Settings.Secure.putInt(cr, "smart_softap_notification_disabled", 1)
    }
}

/**
 * The functions of this file under the name their callers reach them by.
 */
object SpeechAssistUtils {

    /**
     * Fully qualified names point at the top-level functions; an unqualified call would resolve to
     * this same member and recurse.
     */
    @JvmStatic
    fun notifyShortcutResult(keyFrom: String?, speechUniqueId: String?, shortcutId: Int, shortcutTag: String?) =
        com.coloros.shortcuts.utils.notifyShortcutResult(keyFrom, speechUniqueId, shortcutId, shortcutTag)

    @JvmStatic
    fun updateSmartSoftApSettings(keyFrom: String?, autoOpenState: Boolean) =
        com.coloros.shortcuts.utils.updateSmartSoftApSettings(keyFrom, autoOpenState)
}
