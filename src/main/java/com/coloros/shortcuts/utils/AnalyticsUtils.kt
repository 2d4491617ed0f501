/*
 * Every method forwards unchanged. Each eventId-plus-params name calls
 * StatisticsUtils.reportCommon with the same two arguments, the id-only names call reportCommon
 * with the id alone, and the two Shortcut overloads go to
 * ShortcutStatisticsUtils.reportCommonShortcut. No method adds, checks or alters a parameter, so a
 * name ending in WithParams behaves exactly like the one without it.
 */
package com.coloros.shortcuts.utils

import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut

/**
 * Statistics events under the names their callers use; they are reported through
 * StatisticsUtils.reportCommon, and shortcut events through ShortcutStatisticsUtils.
 */
object AnalyticsUtils {

    @JvmStatic
    @JvmOverloads
    fun onEvent(eventId: String, params: Map<String, String>? = null) = StatisticsUtils.reportCommon(eventId, params)

    @JvmStatic
    @JvmOverloads
    fun onEventWithParams(eventId: String, params: Map<String, String>? = null) =
        StatisticsUtils.reportCommon(eventId, params)

    @JvmStatic
    @JvmOverloads
    fun trackEvent(eventId: String, params: Map<String, String>? = null) = StatisticsUtils.reportCommon(eventId, params)

    @JvmStatic
    @JvmOverloads
    fun trackEventWithParams(eventId: String, params: Map<String, String>? = null) =
        StatisticsUtils.reportCommon(eventId, params)

    @JvmStatic
    @JvmOverloads
    fun sendEvent(eventId: String, params: Map<String, String>? = null) = StatisticsUtils.reportCommon(eventId, params)

    @JvmStatic
    @JvmOverloads
    fun recordEvent(eventId: String, params: Map<String, String>? = null) = StatisticsUtils.reportCommon(eventId, params)

    @JvmStatic
    @JvmOverloads
    fun logEvent(eventId: String, params: Map<String, String>? = null) = StatisticsUtils.reportCommon(eventId, params)

    @JvmStatic
    @JvmOverloads
    fun reportUsageData(eventId: String, params: Map<String, String>? = null) =
        StatisticsUtils.reportCommon(eventId, params)

    @JvmStatic
    @JvmOverloads
    fun reportUsageDataWithParams(eventId: String, params: Map<String, String>? = null) =
        StatisticsUtils.reportCommon(eventId, params)

    /**
     * These page-view style names take no params and use the one-argument reportCommon.
     */
    @JvmStatic
    fun onSimpleEvent(eventId: String) = StatisticsUtils.reportCommon(eventId)

    @JvmStatic
    fun trackPageView(eventId: String) = StatisticsUtils.reportCommon(eventId)

    @JvmStatic
    fun onPageViewEvent(eventId: String) = StatisticsUtils.reportCommon(eventId)

    @JvmStatic
    fun recordPageView(eventId: String) = StatisticsUtils.reportCommon(eventId)

    @JvmStatic
    fun trackPageEvent(eventId: String) = StatisticsUtils.reportCommon(eventId)

    /**
     * A shortcut event: its name, triggers, tasks and switch state go with params.
     */
    @JvmStatic
    @JvmOverloads
    fun onShortcutEvent(shortcut: Shortcut, eventId: String, params: Map<String, String>? = null) =
        ShortcutStatisticsUtils.reportCommonShortcut(shortcut, eventId, params)

    /**
     * logEvent is overloaded: this one is picked when a Shortcut comes first, the earlier one when
     * the id comes first; both are static to Java.
     */
    @JvmStatic
    @JvmOverloads
    fun logEvent(shortcut: Shortcut, eventId: String, params: Map<String, String>? = null) =
        ShortcutStatisticsUtils.reportCommonShortcut(shortcut, eventId, params)
}
