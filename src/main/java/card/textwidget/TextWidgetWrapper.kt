/*
 * Fills a text card's DSL layout from Bundle data, switching on the numeric template type.
 * applyExtras sets a background only for type 50001 and hands every other type to the base
 * wrapper. onAttributesSet sends types 50001, 50002 and 50003 to their own binder, and each binder
 * writes text, colours and tints into fixed view ids through the shared dslCoder. The text binder
 * caps each line with ellipsize, which counts non-ASCII characters as two units.
 */
package card.textwidget

import android.os.Bundle
import android.view.View
import com.coloros.shortcuts.R.string as AppStrings
import app.background.BackgroundUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.WidgetWrapper
import com.oplus.smartenginehelper.dsl.DSLCoder

class TextWidgetWrapper : WidgetWrapper {

    constructor(extras: Bundle) : super(extras)
    constructor(templateType: Int, dslCoder: DSLCoder) : super(templateType, dslCoder)

    override fun getTextViewIds(): List<String> = listOf("text_personalise")

    override fun applyExtras(extras: Bundle, dslCoder: DSLCoder) {
        // A non-empty card_bg_src image takes priority over card_bg_colors. Whichever background
        // applies is shown and the other view is hidden. If neither resolves, visibility is left
        // as it was.
        if (templateType == 50001) {
            val bgSrc = extras.getString("card_bg_src")
            LogUtils2.logDebug(TAG, "setBackground; bgSrc=$bgSrc")
            if (bgSrc.isNullOrEmpty()) {
                val colors: Array<String>? = extras.getStringArray("card_bg_colors")
                if (colors != null) {
                    // The gradient is applied only when getBackground returns something.
                    val gradientBg = BackgroundUtils.getBackground(colors, 0f)
                    if (gradientBg != null) {
                        dslCoder.setVisibility("image_src", View.GONE)
                        dslCoder.setVisibility("image_bg", View.VISIBLE)
                        dslCoder.setBackground("image_bg", gradientBg)
                    }
                }
            } else {
                LogUtils2.logDebug(TAG, "setBackground ${bgSrc.isEmpty()}")
                // If the path gives no URI, neither image view changes.
                val uri: String? = getFileUriFromPath(bgSrc)
                if (uri != null) {
                    dslCoder.setVisibility("image_bg", View.GONE)
                    dslCoder.setVisibility("image_src", View.VISIBLE)
                    dslCoder.setImageViewResource("image_src", uri)
                }
            }
        } else super.applyExtras(extras, dslCoder)
    }

    override fun onAttributesSet(attributes: Bundle?) {
        // Template types other than these three get no attribute binding.
        when (templateType) {
            50001 -> bindTimeCard(attributes)
            50002 -> bindQuotationCard(attributes)
            50003 -> bindTextCard(attributes)
        }
    }

    private fun bindTimeCard(attributes: Bundle?) {
        val coder = dslCoder
        attributes?.let {
            val timeStamp = it.getString("card_image_time")
            // The same stamp is formatted twice, as the day ("dd") and as the abbreviated month
            // ("MMM") with a leading slash.
            if (timeStamp != null && timeStamp.isNotEmpty()) {
                coder.setTextViewText(
                    "text_day",
                    TimeUtils.convertTimeFormat(timeStamp, DATE_FORMAT_STAMP, "dd")
                )
                coder.setTextViewText(
                    "text_month",
                    "/" + TimeUtils.convertTimeFormat(timeStamp, DATE_FORMAT_STAMP, "MMM")
                )
            }

            // A present but empty card_text shows the placeholder string resource. A missing key
            // leaves the view untouched.
            it.getString("card_text")?.let { text ->
                coder.setTextViewText("text_personalise",
                    text.ifEmpty {
                        ResourceUtil.getStringFromAny(AppStrings.input_card_text_empty_content)
                    })
            }
            // This colour goes only to the day and month texts, not to text_personalise.
            var bgColor = it.getString("card_text_color")
            if (bgColor != null) {
                coder.setTextColor("text_day", bgColor)
                coder.setTextColor("text_month", bgColor)
            }
        }
    }

    private fun bindQuotationCard(attributes: Bundle?) {
        val coder = dslCoder
        attributes?.let {
            it.getString("card_text")?.let {
                coder.setTextViewText(
                    "text_personalise",
                    it.ifEmpty { ResourceUtil.getStringFromAny(AppStrings.input_card_text_empty_content) })
            }

            var bgColor = it.getString("card_text_color")
            // The quotation image is tinted only for a non-empty colour string.
            if (bgColor != null && bgColor.isNotEmpty()) {
                coder.setCustomData("image_quotation", "tint", bgColor)
            }
        }
    }

    private fun bindTextCard(attributes: Bundle?) {
        val coder = dslCoder
        attributes?.let {
            val text = it.getString("card_text")
            if (text != null) {
                // The lines map to the top, middle (text_personalise) and bottom views, capped at
                // 8, 8 and 10 units. Any line past the third is dropped.
                val textList = text.split("\n")
                if (textList.isNotEmpty()) {
                    coder.setTextViewText(
                        "text_personalise_top",
                        ellipsize(textList[0], 8)
                    )
                    if (textList.size > 1) coder.setTextViewText(
                        "text_personalise",
                        ellipsize(textList[1], 8)
                    )
                    else {
                        // For a single empty line, the placeholder goes to the top view and the
                        // middle is cleared.
                        if (textList[0].isEmpty()) coder.setTextViewText(
                            "text_personalise_top", ellipsize(
                                ResourceUtil.getStringFromAny(AppStrings.input_card_text_empty_content),
                                8
                            )
                        )
                        coder.setTextViewText("text_personalise", "")
                    }
                    if (textList.size > 2) coder.setTextViewText(
                        "text_personalise_bottom",
                        ellipsize(textList[2], 10)
                    )
                    else coder.setTextViewText("text_personalise_bottom", "")
                }
            }
            val bgColors = it.getStringArray("card_bg_colors")
            if (bgColors != null) {
                // Arrays of one or two colours both colour the middle text with the first entry.
                // Other sizes change nothing.
                if (bgColors.size == 1 && bgColors[0] != null) {
                    coder.setTextColor("text_personalise", bgColors[0]!!)
                }
                if (bgColors.size == 2 && bgColors[0] != null && bgColors[1] != null) {
                    coder.setTextColor("text_personalise", bgColors[0]!!)
                }
            }
            val bgColor = it.getString("card_text_color")
            // card_text_color colours the top and bottom lines and both tints and strokes the
            // frame image.
            if (bgColor != null) {
                coder.setTextColor("text_personalise_top", bgColor)
                coder.setTextColor("text_personalise_bottom", bgColor)
                coder.setCustomData("text_image_frame", "tint", bgColor)
                coder.setCustomData("text_image_frame", "strokeColor", bgColor)
            }
        }
    }

    /**
     * 字符串截断
     */
    private fun ellipsize(source: String, limit: Int): String {
        // ASCII and `…` count one unit each, and other characters count two. index marks where the
        // count first reaches the limit, or passes it by one on a wide character. The text is cut
        // there and `…` is appended. With limit 8, "abcdefghij" totals 10 and index is 7, giving
        // "abcdefg…". For "a一二三四" the counts run 1, 3, 5, 7, 9, and the wide character at index 4
        // hits 9, giving "a一二三…".
        if (source.isEmpty()) {
            return ""
        }
        var count = 0
        var index = 0
        for (i in source.indices) {
            val ch = source[i]
            if ((ch.code < 128) || (ch == '…')) {
                ++count
            } else {
                count += 2
            }
            if ((limit == count) || (ch.code >= 128) && (ch != '…') && (limit + 1 == count)) {
                index = i
            }
        }
        // Text that fits within the limit is returned whole.
        if (count <= limit) {
            return source
        }
        return source.substring(0, index) + '…'
    }

    companion object {
        private const val TAG = "TextWidgetWrapper"

        /**
         * The pattern passed with card_image_time to convertTimeFormat, ahead of each output
         * pattern.
         */
        private const val DATE_FORMAT_STAMP = "yyyy:MM:dd HH:mm:ss"
    }

}
