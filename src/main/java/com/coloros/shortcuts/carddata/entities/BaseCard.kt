/*
 * Base type for card entities, built on an adapter view type. Subclasses supply the ids and
 * editability. The shared jsonPath and cardOption fields drive two derived values: a display
 * title, and a provider class name chosen by cardOption's cardType.
 */
package com.coloros.shortcuts.carddata.entities

import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.carddata.entities.options.CardOption

abstract class BaseCard : BaseAdapterViewType() {

    abstract val cardId: Int
    abstract val subCardId: Int


    var jsonPath: String = ""
    var cardOption: CardOption? = null

    abstract val isEditable: Boolean

    /**
     * 提供了一个计算属性 title，用于获取标题属性值。
     * 如果 cardOption 是 FunctionCard，则返回 functionSpec?.title 或空字符串（如果 functionSpec.title 不存在）；
     * 否则返回 cardOption 的 templateName；
     * 如果 cardOption 为空，则返回空字符串。
     */
    val title: String
        get() {
            // The explicit cast is needed because cardOption is a mutable var, so the compiler
            // cannot smart-cast it inside the branch.
            return when (cardOption) {
                is CardOption.FunctionCard -> (cardOption as CardOption.FunctionCard).functionSpec?.title ?: ""
                else -> cardOption?.templateName ?: ""
            }
        }

    /**
     * 根据 cardOption 的 cardType 返回对应的 Provider 类名，未知类型返回空字符串。
     */
    val providerClassName: String
        get() = when (cardOption?.cardType) {
            // Only cardType values 1 to 5 map to a class name. A null cardOption, or a type such
            // as 0 or 6, falls to the empty string.
            1 -> "com.coloros.shortcuts.dorroria.DorroRiaProvider"
            2 -> "com.coloros.shortcuts.aggregation.AggregationProvider"
            3 -> "com.coloros.shortcuts.clock.ClockProvider"
            4 -> "com.coloros.shortcuts.photo.PhotoProvider"
            5 -> "com.coloros.shortcuts.text.TextProvider"
            else -> ""
        }

}
