/*
 * Fills an aggregation card's slots from a Bundle through DSLCoder calls. onAttributesSet decides
 * how many slots to fill. Each per-slot setter reads its own text, id and icon keys plus the
 * shared card_text_color key and writes to that slot's text and icon view ids. getTextViewIds
 * reports the text view list that matches the template type.
 */
package widget.aggregation

import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.basecard.WidgetWrapper
import com.oplus.smartenginehelper.dsl.DSLCoder

class AggregationWrapper : WidgetWrapper {

    companion object {
        private const val TAG: String = "AggregationWrapper"
    }

    constructor(bundle: Bundle) : super(bundle)

    /**
     * AggregationServicePack uses this constructor, building the wrapper from a template id and
     * coder before it sets attributes.
     */
    constructor(templateId: Int, dslCoder: DSLCoder) : super(templateId, dslCoder)

    public override fun getTextViewIds(): List<String> {
        val templateType = templateType
        // Types 20002 and 20003 get three text ids; every other type, including unlisted ones,
        // gets four.
        return if (templateType == 20002 || templateType == 20003) listOf(
            "group_one_content_tv",
            "group_two_content_tv",
            "group_three_content_tv",
        ) else listOf(
            *arrayOf(
                "group_one_content_tv",
                "group_two_content_tv",
                "group_three_content_tv",
                "group_four_content_tv",
            ),
        )
    }

    public override fun getCornerRadius(): Float = 0F

    public override fun onAttributesSet(bundle: Bundle?) {
        LogUtils2.logDebug(TAG, "setChildAttributes templateType:$templateType")
        val templateType = templateType
        // Template 20001 fills four slots, and 20002 or 20003 fill three; any other type, or a
        // null bundle, sets nothing.
        if (templateType == 20001) {
            if (bundle != null) {
                setCardOneAttributes(bundle)
                setCardTwoAttributes(bundle)
                setCardThreeAttributes(bundle)
                setCardFourAttributes(bundle)
                return
            }
            return
        }
        if (templateType != 20002 && templateType != 20003) {
            return
        }
        if (bundle != null) {
            setCardOneAttributes(bundle)
            setCardTwoAttributes(bundle)
            setCardThreeAttributes(bundle)
        }
    }

    private fun setCardOneAttributes(bundle: Bundle) {
        val dslCoder = dslCoder
        val cardOneText = bundle.getString("card_one_text")
        // Text is set only for a non-empty value, so a missing key or an empty string skips the
        // call.
        if (cardOneText != null && cardOneText.length > 0) {
            dslCoder.setTextViewText("group_one_content_tv", cardOneText)
        }
        // Bundle.getInt returns 0 for a missing key, and that 0 is still passed to setFunctionIcon
        // along with the icon.
        val id = bundle.getInt("card_one_id")
        val cardOneIcon = bundle.getString("card_one_icon")
        // Unlike the text, an empty icon string still reaches setFunctionIcon; only null skips it.
        if (cardOneIcon != null) {
            setFunctionIcon(id, cardOneIcon, "group_one_icon_iv")
        }
        // Every slot reads the same card_text_color key, so all icons get one tint value.
        val cardTextColor = bundle.getString("card_text_color")
        if (cardTextColor != null && cardTextColor.length > 0) {
            dslCoder.setCustomData("group_one_icon_iv", "tint", cardTextColor)
        }
    }

    private fun setCardTwoAttributes(bundle: Bundle) {
        val dslCoder = dslCoder
        val cardTwoText = bundle.getString("card_two_text")
        // Same rules as slot one: text only when non-empty, icon whenever non-null, shared tint.
        if (cardTwoText != null && cardTwoText.length > 0) {
            dslCoder.setTextViewText("group_two_content_tv", cardTwoText)
        }
        val id = bundle.getInt("card_two_id")
        val cardTwoIcon = bundle.getString("card_two_icon")
        if (cardTwoIcon != null) {
            setFunctionIcon(id, cardTwoIcon, "group_two_icon_iv")
        }
        val cardTextColor = bundle.getString("card_text_color")
        if (cardTextColor != null && cardTextColor.length > 0) {
            dslCoder.setCustomData("group_two_icon_iv", "tint", cardTextColor)
        }
    }

    private fun setCardThreeAttributes(bundle: Bundle) {
        val dslCoder = dslCoder
        val cardThreeText = bundle.getString("card_three_text")
        if (cardThreeText != null && cardThreeText.length > 0) {
            dslCoder.setTextViewText("group_three_content_tv", cardThreeText)
        }
        val id = bundle.getInt("card_three_id")
        val cardThreeIcon = bundle.getString("card_three_icon")
        if (cardThreeIcon != null) {
            setFunctionIcon(id, cardThreeIcon, "group_three_icon_iv")
        }
        val cardTextColor = bundle.getString("card_text_color")
        if (cardTextColor != null && cardTextColor.length > 0) {
            dslCoder.setCustomData("group_three_icon_iv", "tint", cardTextColor)
        }
    }

    /**
     * Only the 20001 branch of onAttributesSet calls this setter.
     */
    private fun setCardFourAttributes(bundle: Bundle) {
        val dslCoder = dslCoder
        val cardFourText = bundle.getString("card_four_text")
        if (cardFourText != null && cardFourText.length > 0) {
            dslCoder.setTextViewText("group_four_content_tv", cardFourText)
        }
        val id = bundle.getInt("card_four_id")
        val cardFourIcon = bundle.getString("card_four_icon")
        if (cardFourIcon != null) {
            setFunctionIcon(id, cardFourIcon, "group_four_icon_iv")
        }
        val cardTextColor = bundle.getString("card_text_color")
        if (cardTextColor != null && cardTextColor.length > 0) {
            dslCoder.setCustomData("group_four_icon_iv", "tint", cardTextColor)
        }
    }
}
