/*
 * Fills a photo card's DSL template from a bundle, choosing by templateType: 40001, 40002 and
 * 40003 each have their own setter. Each setter reads optional string keys and writes text, colors
 * and the image into the coder by view id. An absent key leaves its views untouched, while an
 * empty text or color falls back to a string resource.
 */
package app.widget.photocard

import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.R.string as AppStrings
import app.background.BackgroundUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.TimeUtils
import com.coloros.shortcuts.basecard.WidgetWrapper
import com.oplus.smartenginehelper.dsl.DSLCoder

class PhotoCardWidgetWrapper : WidgetWrapper {
    constructor(bundle: Bundle) : super(bundle)
    constructor(templateType: Int, dslCoder: DSLCoder) : super(templateType, dslCoder)

    /**
     * Only template 40001 reports a text view id; the other types return an empty list.
     */
    override fun getTextViewIds(): List<String> =
        if (templateType == 40001) listOf("photo_card_content") else listOf()

    override fun setBackgroundDrawable(background: Array<String>, dslCoder: DSLCoder) {
        if (templateType == 40001) {
            // A null half-circle background leaves photo_card_content without one, and super is
            // not called for this type.
            val circleBackground = BackgroundUtils.getHalfCircleBackground(background, 0f)
            if (circleBackground != null) {
                dslCoder.setBackground("photo_card_content", circleBackground)
            }
        } else {
            super.setBackgroundDrawable(background, dslCoder)
        }
    }

    //設定模板的屬性
    override fun onAttributesSet(bundle: Bundle?) {
        LogUtils2.logDebug("PhotoCardWidgetWrapper", "setChildAttributes templateType:$templateType")
        // Types outside 40001 to 40003 get no attributes beyond the log line above.
        when(templateType) {
            40001 -> setTemplate1Layout(bundle)
            40002 -> setTemplate2Layout(bundle)
            40003 -> setTemplate3Layout(bundle)
        }
    }

    // 設定模板1的屬性
    private fun setTemplate1Layout(bundle: Bundle?) {
        val dslCoder = dslCoder
        bundle?.run {
            // The card name is only written when the capture time is present and non-empty; the
            // time is reformatted from yyyy:MM:dd HH:mm:ss to yyyy/MM/dd and substituted into
            // default_photo_card_name.
            getString(KEY_CARD_IMAGE_TIME)?.takeIf { it.isNotEmpty() }?.run {
                val photoCardName = AppContext.getContext().getString(
                    AppStrings.default_photo_card_name,
                    TimeUtils.convertTimeFormat(
                        this,
                        "yyyy:MM:dd HH:mm:ss",
                        "yyyy/MM/dd"
                    )
                )
                dslCoder.setTextViewText("photo_card_content", photoCardName)
            }
            getString(KEY_CARD_IMAGE_PATH)?.run {
                LogUtils2.logDebug("PhotoCardWidgetWrapper", "setTemplate1Layout KEY_CARD_IMAGE_PATH:${isNotEmpty()}")
                // An empty path is logged but skipped, and the image is only set when
                // getFileUriFromPath gives a non-null value.
                if (isNotEmpty()) {
                    getFileUriFromPath(this)?.run {
                        dslCoder.setImageViewResource("photo_card_image", this)
                    }
                }
            }
        }
    }

    // 設定模板2的屬性
    private fun setTemplate2Layout(bundle: Bundle?) {
        val dslCoder = dslCoder
        bundle?.run {
            // A present but empty color falls back to model_color_white; with the key absent, none
            // of these six views change.
            getString(KEY_CARD_TEXT_COLOR)?.run {
                when (isEmpty()) {
                    true -> ResourceUtil.getStringFromAny(AppStrings.model_color_white)
                    else -> this
                }.also {
                    // The same color string drives the content and time text, the backgrounds of
                    // the three photo_card_text views and the image's strokeColor custom data.
                    dslCoder.setTextColor("photo_card_content", it)
                    dslCoder.setBackground("photo_card_text_one", it)
                    dslCoder.setBackground("photo_card_text_two", it)
                    dslCoder.setBackground("photo_card_text_three", it)
                    dslCoder.setTextColor("photo_card_time", it)
                    dslCoder.setCustomData("photo_card_image", "strokeColor", it)
                }
            }
            getString(KEY_CARD_TEXT)?.run {
                // An empty text shows the input_card_text_empty_content string instead; an absent
                // key leaves the content untouched.
                val textContent = when (isEmpty()) {
                    true -> {
                        ResourceUtil.getStringFromAny(AppStrings.input_card_text_empty_content)
                    }
                    else -> this
                }
                dslCoder.setTextViewText("photo_card_content", textContent)
            }
            getString(KEY_CARD_IMAGE_TIME)?.run {
                if (isNotEmpty()) {
                    // Only month and day are kept here, from the same yyyy:MM:dd HH:mm:ss input
                    // that template 1 turns into a full date.
                    val cardTime = TimeUtils.convertTimeFormat(this, "yyyy:MM:dd HH:mm:ss", "MM/dd")
                    dslCoder.setTextViewText("photo_card_time", cardTime)
                }
            }
            getString(KEY_CARD_IMAGE_PATH)?.run {
                LogUtils2.logDebug("PhotoCardWidgetWrapper", "setTemplate2Layout KEY_CARD_IMAGE_PATH:${isNotEmpty()}")
                // Same image rule as template 1: a non-empty path and a non-null URI.
                if (isNotEmpty()) {
                    getFileUriFromPath(this)?.run {
                        dslCoder.setImageViewResource("photo_card_image", this)
                    }
                }
            }
        }
    }

    // 設定模板3的屬性
    private fun setTemplate3Layout(bundle: Bundle?) {
        val dslCoder = dslCoder
        bundle?.run {
            // Template 3 has no time view, and its empty-color default is model_color_black
            // instead of white.
            getString(KEY_CARD_TEXT_COLOR)?.run {
                when (isEmpty()) {
                    true -> ResourceUtil.getStringFromAny(AppStrings.model_color_black)
                    else -> this
                }.also {
                    // Here the color also tints the content shadow's background and both image
                    // strokes, the shadow included.
                    dslCoder.setTextColor("photo_card_content", it)
                    dslCoder.setBackground("photo_card_content_shadow", it)
                    dslCoder.setCustomData("photo_card_image", "strokeColor", it)
                    dslCoder.setCustomData("photo_card_image_shadow", "strokeColor", it)
                }
            }
            getString(KEY_CARD_TEXT)?.run {
                val textContent = when (isEmpty()) {
                    true -> {
                        ResourceUtil.getStringFromAny(AppStrings.input_card_text_empty_content)
                    }
                    else -> this
                }
                dslCoder.setTextViewText("photo_card_content", textContent)
            }
            getString(KEY_CARD_IMAGE_PATH)?.run {
                LogUtils2.logDebug("PhotoCardWidgetWrapper", "setTemplate3Layout KEY_CARD_IMAGE_PATH:${isNotEmpty()}")
                if (isNotEmpty()) {
                    getFileUriFromPath(this)?.run {
                        dslCoder.setImageViewResource("photo_card_image", this)
                    }
                }
            }
        }
    }

    /**
     * Bundle keys read by the template setters; each is optional and looked up with getString.
     */
    companion object {
        private const val KEY_CARD_IMAGE_TIME = "card_image_time"
        private const val KEY_CARD_IMAGE_PATH = "card_image_path"
        private const val KEY_CARD_TEXT_COLOR = "card_text_color"
        private const val KEY_CARD_TEXT = "card_text"
    }

}
