/*
 * Records a card state change keyed by widget code and state ID and stamps it with its creation
 * time. Equality and hashing use only those two keys, so events that differ just in extras or
 * timestamp compare equal.
 */
package card.state

import android.os.Bundle

/**
 * 卡片状态事件
 *
 * @property widgetCode 卡片 code
 * @property state 状态 ID
 * @property extras 额外参数
 */
class CardStateEvent(
    val widgetCode: String,
    val state: String
) : StateEvent() {

    var extras: Bundle? = null

    init {
        // timestamp belongs to StateEvent and is fixed when the event is built.
        timestamp = System.currentTimeMillis()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardStateEvent) return false
        if (widgetCode != other.widgetCode) return false
        if (state != other.state) return false
        return true
    }

    override fun hashCode(): Int {
        var result = widgetCode.hashCode()
        result = 31 * result + state.hashCode()
        return result
    }

    override fun toString(): String =
        "CardStateEvent(widgetCode=$widgetCode, state=$state)"
}
