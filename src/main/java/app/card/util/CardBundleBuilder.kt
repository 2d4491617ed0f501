/*
 * Writes card data into an Android Bundle under fixed string keys. There is one helper for each
 * card option kind, one for the shared style fields and one for the shortcut bundle. Each helper
 * changes the caller's Bundle in place, so several can fill the same Bundle, and a later put with
 * the same key overwrites an earlier one; for example, putPhotoCardExtras and putTextCardExtras
 * both write card_text and card_image_time. buildShortcutBundle is the only one that returns the
 * Bundle, and it uses getShortcutDescription for the description.
 */
package app.card.util

import android.os.Bundle
import cardmodel.CardInfo
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.carddata.entities.options.CardOption
import provider.ShortcutProvider

object CardBundleBuilder {

    @JvmStatic
    fun putFunctionSpecExtras(option: CardOption.FunctionListCard, bundle: Bundle) {
        // Only the first four specs get keys: index 0 to 3 map to card_one through card_four, and
        // a fifth or later spec is ignored. With fewer than four specs the higher slots are not
        // written, so any values already in the Bundle under those keys are left untouched.
        option.functionSpecs.forEachIndexed { index, spec ->
            when(index) {
                0 -> {
                    bundle.putString("card_one_text", spec.title)
                    bundle.putString("card_one_icon", spec.icon)
                    bundle.putInt("card_one_id", spec.id)
                }
                1 -> {
                    bundle.putString("card_two_text", spec.title)
                    bundle.putString("card_two_icon", spec.icon)
                    bundle.putInt("card_two_id", spec.id)
                }
                2 -> {
                    bundle.putString("card_three_text", spec.title)
                    bundle.putString("card_three_icon", spec.icon)
                    bundle.putInt("card_three_id", spec.id)
                }
                3 -> {
                    bundle.putString("card_four_text", spec.title)
                    bundle.putString("card_four_icon", spec.icon)
                    bundle.putInt("card_four_id", spec.id)
                }
            }
        }
    }

    @JvmStatic
    fun putCardOptionExtras(cardOption : CardOption, bundle: Bundle) {
        // Index 0 of the array is the start color and index 1 is the end color.
        bundle.putStringArray("card_bg_colors", arrayOf(cardOption.background.startColor, cardOption.background.endColor))
        bundle.putString("card_text_color", cardOption.textColor)
        bundle.putInt("card_template_type", cardOption.templateType)
    }

    @JvmStatic
    fun putPhotoCardExtras(option: CardOption.PhotoCard, bundle: Bundle) {
        bundle.putString("card_text", option.text)
        val photoPath = option.imageSrc
        // Only whether the path is empty is logged, not the path itself.
        LogUtils.logDebug("CardLayoutDataUtil", "generatePhotoCardBundle photoPath:" + photoPath.isEmpty())
        bundle.putString("card_image_path", photoPath)
        bundle.putString("card_image_time", option.photoTime)
        LogUtils.logDebug(
            "CardLayoutDataUtil",
            "generatePhotoCardBundle getImageExiInterface photoTime:" + option.photoTime
        )
    }

    @JvmStatic
    fun putFunctionCardExtras(option: CardOption.FunctionCard, bundle: Bundle) {
        val spec = option.functionSpec
        // With no spec none of the three keys is written, and the Bundle keeps whatever it already
        // had for them.
        if (spec != null) {
            bundle.putString("card_text", spec.title)
            bundle.putString("card_icon", spec.icon)
            bundle.putInt("card_id", spec.id)
        }
    }

    @JvmStatic
    fun buildShortcutBundle(
        subCardId: Int,
        widgetCode: String,
        cardInfo: CardInfo?,
        bundle: Bundle,
        shortcutUnavailable: Boolean
    ): Bundle {
        // A null cardInfo skips all the identity and text keys, but the unavailable flag and
        // template type below are still written, so the returned Bundle always has those two.
        cardInfo?.let { info ->
            bundle.apply {
                putInt("key_shortcut_id", subCardId)
                putInt("key_shortcut_icon", info.cardIconRes)
                putString("widgetCode", widgetCode)
                putString("key_shortcut_icon_str", info.cardIconString)
                putString("key_light_card_icon_string", info.lightCardIconString)
                putString("key_shortcut_title", info.cardTitle)
                // A blank description falls back to the provider's default for subCardId.
                putString("key_shortcut_des", getShortcutDescription(subCardId, info.cardDes))
                putString("key_shortcut_tag", info.tag)
                putString("key_shortcut_icon_res_name", info.cardIconResName)
            }
        }
        bundle.putBoolean("key_shortcut_unavailable", shortcutUnavailable)
        // The template type is a fixed constant that does not depend on cardInfo or subCardId.
        bundle.putInt("templateType", 60001)
        return bundle
    }

    /**
     * 描述为空白时使用 subCardId 对应的默认描述
     */
    @JvmStatic
    fun getShortcutDescription(subCardId: Int, cardDes: String?): String {
        // Null, empty and whitespace-only text such as "  " all count as missing. A null fallback
        // from the provider becomes "", so the result is never null.
        return if (!cardDes.isNullOrBlank()) {
            cardDes
        } else {
            ShortcutProvider.getDescription(subCardId).orEmpty()
        }
    }

    @JvmStatic
    fun putTextCardExtras(option: CardOption.TimedPhotoCard, bundle: Bundle, forceRefresh : Boolean) {
        val timedPhotoCard = option
        bundle.putString("card_text", timedPhotoCard.text)
        // The background source comes from pickHint with forceRefresh passed through, while
        // CardStatistics calls pickHint with no argument.
        bundle.putString("card_bg_src", timedPhotoCard.pickHint(forceRefresh))
        bundle.putString("card_image_time", option.photoTime)
    }
}
