/*
 * Builds string parameter maps that describe a card and passes them to
 * StatisticsUtils.reportCommon under an event ID the caller gives. uploadCardDetailEvent collects
 * style and content fields and hands them to uploadCardEvent. uploadCardEvent adds the common
 * identity fields and then puts the caller's extra map over them. uploadCardSimpleEvent sends only
 * id and name, and uploadCardChangeEvent reports only when the template type differs between two
 * cards. None of the methods keeps state between calls.
 */
package app.card.util

import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.carddata.entities.Card
import com.coloros.shortcuts.carddata.entities.SourceCard
import com.coloros.shortcuts.carddata.entities.options.CardOption
import java.util.HashMap

/**
 * 卡片埋点工具
 *
 */
object CardStatistics {

    /**
     * 记录卡片更新的ou数据
     * @param eventId 事件ID
     */
    @JvmStatic
    fun uploadCardChangeEvent(eventId: String, oldCard: Card?, newCard: Card) {
        // Without a previous card there is nothing to compare, so only a debug line is written and
        // no event is sent.
        if (oldCard == null) {
            LogUtils.logDebug("CardStatisticsUtils", "uploadCardChangeSaveEvent oldCard is null")
            return
        }
        val paramsMap: MutableMap<String, String> = HashMap()
        // 如果更换样式
        if (oldCard.cardOption?.templateType != newCard.cardOption?.templateType) {
            // A change counts only when templateType differs, with a missing option compared as
            // null; for example, old type 1 and new type 1 with different scid values report
            // nothing. card_type comes from the new card and becomes the text "null" when it has
            // no option.
            paramsMap["card_type"] = (newCard.cardOption?.cardType).toString()
            paramsMap["before_id"] = oldCard.scid.toString()
            paramsMap["before_name"] = oldCard.title
            paramsMap["after_id"] = newCard.scid.toString()
            paramsMap["after_name"] = newCard.title
            StatisticsUtils.reportCommon(eventId, paramsMap)
        }
    }

    /**
     * 记录ou数据
     *
     * @param eventId 事件ID
     * @param card 卡片
     * @param map 需要输入的自定义参数
     */
    @JvmStatic
    fun uploadCardEvent(eventId: String, card: BaseCard, map: Map<String, String?>? = null) {
        val paramsMap: MutableMap<String, String?> = HashMap()
        // A Card gets "4" and a SourceCard gets "3"; any other BaseCard subtype gets an empty
        // string.
        paramsMap["from_type"] =
            if (card is Card) "4" else if (card is SourceCard) "3" else ""
        // The string template turns a missing option into the text "null" instead of leaving the
        // key out.
        paramsMap["card_type"] = "${card.cardOption?.cardType}"
        paramsMap["id"] = card.subCardId.toString()
        paramsMap["name"] = card.title

        // Caller entries are added last, so an id or name key in map replaces the value set above.
        map?.let {
            paramsMap.putAll(it)
        }
        // The cast changes only the declared type for reportCommon; no values are checked or
        // converted.
        @Suppress("UNCHECKED_CAST")
        StatisticsUtils.reportCommon(eventId, paramsMap as Map<String, String>)
    }

    /**
     * 记录ou数据，无from_type与card_type
     *
     * @param eventId 事件ID
     * @param card 卡片
     */
    @JvmStatic
    fun uploadCardSimpleEvent(eventId: String, card: BaseCard) {
        val paramsMap: MutableMap<String, String> = HashMap()
        paramsMap["id"] = card.subCardId.toString()
        paramsMap["name"] = card.title
        StatisticsUtils.reportCommon(eventId, paramsMap)
    }

    /**
     * 上报详细卡片信息
     *
     * @param eventId 事件ID
     * @param card 卡片
     */
    @JvmStatic
    fun uploadCardDetailEvent(eventId: String, card: BaseCard) {
        // Only a Card with a non-null option adds fields. For a SourceCard or a Card without an
        // option the map stays empty, and the event carries only the common fields from
        // uploadCardEvent.
        val map = HashMap<String, String?>().apply {
            when (card) {
                is Card -> {
                    card.cardOption?.let { cardOption ->
                        put("template_type", cardOption.templateType.toString())
                        put("template_name", cardOption.templateName)
                        put("background_color", "start_color:${cardOption.background.startColor},end_color:${cardOption.background.endColor}")
                        put("text_color", cardOption.textColor)
                        // These per-kind fields come on top of the shared style fields; option
                        // kinds not listed add nothing more.
                        when (cardOption) {
                            is CardOption.FunctionCard -> {
                                // When the spec is missing, both values become the text "null"
                                // because toString is applied to the nullable chain.
                                put("function_id", cardOption.functionSpec?.id.toString())
                                put("function_title", cardOption.functionSpec?.title.toString())
                            }
                            is CardOption.FunctionListCard -> {
                                // Keys get the zero-based index as a suffix; for example, two
                                // specs give function_id0, function_title0, function_id1 and
                                // function_title1. Unlike CardBundleBuilder, every spec is
                                // included, not just the first four.
                                cardOption.functionSpecs.forEachIndexed { index, functionSpec ->
                                    put("function_id$index", functionSpec.id.toString())
                                    put("function_title$index", functionSpec.title)
                                }
                            }
                            is CardOption.TimedPhotoCard -> {
                                put("text", cardOption.text)
                                // pickHint is called here with its default argument.
                                put("bg_src", cardOption.pickHint())
                            }
                            is CardOption.PhotoCard -> {
                                put("text", cardOption.text)
                                put("bg_src", cardOption.imageSrc)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
        // Sending through uploadCardEvent adds from_type, card_type, id and name to the detail
        // fields.
        uploadCardEvent(eventId, card, map)
    }
}
