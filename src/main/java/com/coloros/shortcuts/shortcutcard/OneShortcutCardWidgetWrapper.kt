/*
 * Applies a one-shortcut card's layout arguments to a DSL coder. For template type 60001 it sets
 * the lottie resource, title, description and icon, and it dims the card when the shortcut is
 * marked unavailable. An instance is built either from a bundle alone or from a template type and
 * coder, the second being the form OneShortcutCardPacker uses before calling setAttributes.
 */
package com.coloros.shortcuts.shortcutcard

import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.basecard.WidgetWrapper
import com.oplus.smartenginehelper.dsl.DSLCoder
import com.coloros.shortcuts.R.string as ActionCode

class OneShortcutCardWidgetWrapper : WidgetWrapper {

    companion object {
    }

    constructor(layoutArguments: Bundle) : super(layoutArguments)

    constructor(templateType: Int, coder: DSLCoder) : super(templateType, coder)

    override fun onAttributesSet(layoutArguments: Bundle?) {
        LogUtils.d("OneShortcutCardWidgetWrapper", "setAttributes")

        when (templateType) {
            // Any other template type leaves the coder unchanged.
            60001 -> applyBundleContent(layoutArguments)
        }
    }

    private fun applyBundleContent(arguments: Bundle?) {
        val coder = dslCoder
        // The lottie resource is set even when arguments are null, but autoplay is then never set,
        // because the block below is skipped.
        coder.setLottieResource(
            "card_lottie",
            ResourceUtil.getStringFromAny(ActionCode.animate_json)
        )

        arguments?.also { bundle ->
            if (bundle.getBoolean("key_shortcut_unavailable", false)) {
                // This runs first and turns autoplay off. The autoplay value written at the end of
                // this block keeps it off for an unavailable shortcut.
                applyUnavailableStyle(coder)
            }
            bundle.getString("key_shortcut_title")?.let { title ->
                coder.setTextViewText("card_title", title)
            }

            bundle.getString("key_shortcut_des")?.let { desc ->
                coder.setTextViewText("card_des", desc)
            }
            // Icon source order: a non-empty resource name wins, then a positive resource id, then
            // a file path string; for example, iconRes 5 with an empty name uses id 5, while
            // iconRes -1 with an empty name falls through to the path.
            val iconRes = bundle.getInt("key_shortcut_icon", -1)
            val iconResName = bundle.getString("key_shortcut_icon_res_name", "")!!
            val iconString = bundle.getString("key_shortcut_icon_str")
            if (iconRes > 0 || iconResName.isNotEmpty()) {
                LogUtils.d(
                    "OneShortcutCardWidgetWrapper",
                    "setting image iconRes=$iconRes iconResName=$iconResName"
                )
                if (iconResName.isNotEmpty()) {
                    //设置的值是dsl资源的资源id
                    coder.setImageViewResource("card_icon", ResourceUtil.getDrawableResIdByName(iconResName))
                } else {
                    coder.setImageViewResource("card_icon", iconRes)
                }
            } else {
                LogUtils.d("OneShortcutCardWidgetWrapper", "iconString=$iconString")
                iconString?.let {
                    // The string goes through FileUtils.getFilesAbsolutePath and
                    // getFileUriFromPath; a null URI leaves the icon unset.
                    val fileUriFromPath = getFileUriFromPath(FileUtils.getFilesAbsolutePath(it))
                    fileUriFromPath?.let { uri ->
                        LogUtils.d("OneShortcutCardWidgetWrapper", "iconString=$uri")
                        coder.setImageViewResource("card_icon", uri)
                    }

                }

            }
            // Autoplay is on only when needAnime is true and the shortcut is available; for
            // example, needAnime true with key_shortcut_unavailable true gives false, keeping the
            // value applyUnavailableStyle set.
            coder.setLottieAutoPlay(
                "card_lottie", bundle.getBoolean("needAnime", false) &&
                    !bundle.getBoolean("key_shortcut_unavailable", false)
            )
        }
    }

    private fun applyUnavailableStyle(coder: DSLCoder) {
        // The text colour for title and description depends on dark mode, while the icon is dimmed
        // through a custom alpha attribute rather than a colour.
        val unavailableColor = if (ResourceUtil.isDarkMode(AppContext.instance.context)) {
            "#8AFFFFFF"
        } else {
            "#8A000000"
        }
        coder.setTextColor("card_title", unavailableColor)
        coder.setTextColor("card_des", unavailableColor)
        coder.setCustomData("card_icon", "alpha", "0.38")
        coder.setLottieAutoPlay("card_lottie", false)
    }

    override fun getTextViewIds(): List<String> {
        return emptyList()
    }
}
