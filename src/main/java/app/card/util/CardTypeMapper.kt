/*
 * Maps an integer card type (1 to 7 in the branches here) to template IDs, provider class names,
 * type names and localized titles. Each mapping is a when expression that falls back to 0 or an
 * empty string for a null or unlisted input. The mappings differ in range: toTemplateId and
 * getWidgetProviderClass cover 1 to 7, while toCardTypeFromTemplateId, getCardTypeName,
 * getSeriesTitle and toDefaultTemplateId cover only 1 to 5. Nothing is cached, so each title is
 * read through ResourceUtil on every call.
 */
package app.card.util

import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.WidgetCodeUtils
import com.coloros.shortcuts.carddata.CardStringResources
import app.support.EnvSwitch
import com.coloros.shortcuts.R.string as SettingsStrings

/**
 * 全局卡片类型映射工具类
 * 统一处理卡片类型与不同表示形式之间的转换
 */
object CardTypeMapper {

    // =====================================================================
    // 卡片ID与模板ID的映射关系
    // =====================================================================

    /**
     * 卡片ID转换为模板ID
     */
    @JvmStatic
    fun toTemplateId(cardType: Int?): Int {
        // Type 7 has no fixed ID and takes whatever WidgetCodeUtils.getPrimaryWidgetCode returns
        // at call time. Null and unlisted types give 0.
        return when (cardType) {
            1 -> 222220086
            2 -> 222220087
            3 -> 222220072
            4 -> 222220073
            5 -> 222220041
            6 -> 201143
            7 -> WidgetCodeUtils.getPrimaryWidgetCode()
            else -> 0
        }
    }

    /**
     * 模板ID转换为卡片类型
     */
    @JvmStatic
    fun toCardTypeFromTemplateId(templateId: Int?): Int {
        // This reverses toTemplateId only for types 1 to 5; for example, 222220072 gives 3, and 3
        // gives it back. The IDs returned for types 6 and 7 fall to 0 here, so those types do not
        // round-trip.
        return when (templateId) {
            222220086 -> 1
            222220087 -> 2
            222220072 -> 3
            222220073 -> 4
            222220041 -> 5
            else -> 0
        }
    }

    // =====================================================================
    // 卡片ID与窗口Code的映射关系
    // =====================================================================

    @JvmStatic
    fun getCardBackgroundColor(): String = if (EnvSwitch.isTest()) "4293973805" else "536879051"

    /**
     * 获取卡片类型对应的 WidgetProvider 类名
     */
    @JvmStatic
    fun getWidgetProviderClass(cardType: Int?): String {
        // The result is a fully qualified class name as plain text; an unlisted or null type gives
        // an empty string, not null.
        return when (cardType) {
            1 -> "com.coloros.shortcuts.dorroria.DorroRiaProvider"
            2 -> "com.coloros.shortcuts.aggregation.AggregationProvider"
            3 -> "com.coloros.shortcuts.clock.ClockProvider"
            4 -> "com.coloros.shortcuts.photo.PhotoProvider"  // 使用PhotoProvider类
            5 -> "com.coloros.shortcuts.text.TextProvider"
            6 -> "com.coloros.shortcuts.shortcutcard.OneShortcutCardWidgetProvider"
            7 -> "com.coloros.shortcuts.shortcutcard.LightCardDataWidgetProvider"
            else -> ""
        }
    }

    /**
     * 获取卡片类型名称
     */
    @JvmStatic
    fun getCardTypeName(cardType: Int?): String {
        // Types 6 and 7 have no name here and get an empty string.
        return when (cardType) {
            1 -> "quickfunctioncard"
            2 -> "aggregationcard"
            3 -> "clock_card"
            4 -> "photocard"
            5 -> "textcard"
            else -> ""
        }
    }

    // =====================================================================
    // 卡片标题映射
    // =====================================================================

    /**
     * 获取卡片系列标题
     */
    @JvmStatic
    fun getSeriesTitle(cardType: Int?): String {
        // Types 1 and 2 take their titles from SettingsStrings, and types 3 to 5 from
        // CardStringResources.
        return when (cardType) {
            1 -> ResourceUtil.getStringFromAny(SettingsStrings.quick_function)
            2 -> ResourceUtil.getStringFromAny(SettingsStrings.aggregation_function)
            3 -> ResourceUtil.getStringFromAny(CardStringResources.clock_series)
            4 -> ResourceUtil.getStringFromAny(CardStringResources.photo_series)
            5 -> ResourceUtil.getStringFromAny(CardStringResources.text_series)
            else -> ""
        }
    }

    /**
     * 获取样式标题
     * @return 样式标题
     */
    @JvmStatic
    fun getStyleTitle(size: Int): String {
        // Sizes 1 and 2 get the choice_service text; every other size, including 0 and negatives,
        // gets select_card_style.
        return when (size) {
            1, 2 -> ResourceUtil.getStringFromAny(CardStringResources.choice_service)
            else -> ResourceUtil.getStringFromAny(SettingsStrings.select_card_style)
        }
    }

    /**
     * 获取卡片类型的默认模板ID
     */
    @JvmStatic
    fun toDefaultTemplateId(cardType: Int?): Int {
        // For types 1 to 5 the IDs match toTemplateId, but types 6 and 7 give 0 here instead of an
        // ID.
        return when (cardType) {
            1 -> 222220086
            2 -> 222220087
            3 -> 222220072
            4 -> 222220073
            5 -> 222220041
            else -> 0
        }
    }
}
