/*
 * Holds one card template's DSLCoder and fills it with attributes. A wrapper is made either from
 * extras, which reads card_template_type and loads the matching JSON asset, or from a type and a
 * coder that already exist. setAttributes applies extras (by default only the background colors),
 * then the text color to every id the subclass lists, and finally calls the onAttributesSet hook.
 * The icon and file helpers turn URLs into file URIs through the card data provider.
 */
package com.coloros.shortcuts.basecard

import android.os.Bundle
import app.AppContext
import app.background.BackgroundUtils
import com.coloros.shortcuts.base.utils.FileUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.oplus.smartenginehelper.dsl.DSLCoder

abstract class WidgetWrapper {

    companion object {
        private const val TAG = "WidgetWrapper"
    }

    /**
     * 卡片模板类型
     */
    var templateType = -1
        /**
         * Both constructors assign this field. Extras without card_template_type give 0, not -1,
         * because Bundle.getInt defaults to 0.
         */
        private set

    val dslCoder: DSLCoder

    constructor(extras: Bundle) {
        val cid = extras.getInt("cardId")
        templateType = extras.getInt("card_template_type")
        LogUtils.logDebug(TAG, "init: cid:$cid  templateType:$templateType")
        // The template type picks the asset, so 40002 loads photocard2.json. A type with no
        // mapping gets an empty asset name.
        dslCoder = DSLCoder(
            FileUtils.loadFromAsset(
                AppContext.instance.context,
                getAssetName(templateType)
            )
        )
    }

    constructor(templateType: Int, dslCoder: DSLCoder) {
        this.templateType = templateType
        this.dslCoder = dslCoder
    }


    /**
     * Subclasses override this to round the background built in setBackgroundDrawable.
     */
    open fun getCornerRadius(): Float = 0f

    /**
     * Each listed code maps to one asset, and null or any other value maps to an empty name.
     */
    private fun getAssetName(templateType: Int?): String {
        val asset: String = when (templateType) {
            60001 -> "one_shortcut.json"
            50001 -> "textcard1.json"
            50002 -> "textcard2.json"
            50003 -> "textcard3.json"
            40001 -> "photocard1.json"
            40002 -> "photocard2.json"
            40003 -> "photocard3.json"
            10001 -> "quick_function.json"
            20001 -> "aggregation1.json"
            20002 -> "aggregation2.json"
            20003 -> "aggregation3.json"
            30001 -> "clock_card1.json"
            30002 -> "clock_card2.json"
            30003 -> "clock_card3.json"
            else -> ""
        }
        LogUtils.logDebug(TAG, "getAssetsByType: $templateType $asset")
        return asset
    }

    /**
     * Returns the provider's file_uri for url. The result is null when url is empty, the provider
     * returns null, or the key is missing.
     */
    fun getFileUriFromPath(url: String): String? {
        // an empty url has nothing to resolve
        if (url.isNotEmpty()) {
            val result =
                ProviderUtils.callProviderByAuthority(
                    AppContext.instance.context,
                    "com.coloros.shortcuts.carddata.CardDataProvider",
                    "getFileUriFromPath", null,
                    Bundle().apply {
                        putString("url", url)
                    })
            result?.let {
                return it.getString("file_uri").apply {
                    // Only whether the URI is empty is logged, not the URI itself.
                    LogUtils.logDebug(TAG, "getFileUriFromPath fileUri:${this?.isEmpty()}")
                }
            }
        }
        return null
    }


    fun setAttributes(bundle: Bundle?) {
        LogUtils.logDebug(TAG, "setAttributes: ")
        dslCoder.let {
            // A null bundle skips the extras and the text color, but onAttributesSet below is
            // still called with null.
            bundle?.let {
                applyExtras(it, dslCoder)
                // The text color is applied after applyExtras. An empty string is ignored, and
                // otherwise every id from getTextViewIds gets the same color.
                it.getString("card_text_color")?.let { textColor ->
                    if (textColor.isNotEmpty()) {
                        getTextViewIds().forEach { id ->
                            dslCoder.setTextColor(id, textColor)
                        }
                    }
                }
            }
        }
        onAttributesSet(bundle)
    }

    abstract fun onAttributesSet(bundle: Bundle?)

    abstract fun getTextViewIds(): List<String>

    /**
     * An override replaces this method, so background colors are applied only if the override
     * calls super or sets them itself.
     */
    open fun applyExtras(extras: Bundle, dslCoder: DSLCoder) {
        extras.getStringArray("card_bg_colors")?.let { bgcolors ->
            setBackgroundDrawable(bgcolors, dslCoder)
        }
    }

    /**
     * The icon URI is looked up by both url and function id and then set as the source of the view
     * id. An empty url or a missing URI leaves the view unchanged.
     */
    protected fun setFunctionIcon(functionId: Int, url: String, id: String) {
        if (url.isNotEmpty()) {
            val result =
                ProviderUtils.callProviderByAuthority(
                    AppContext.instance.context,
                    "com.coloros.shortcuts.carddata.CardDataProvider",
                    "getFunctionIconFileUriByUrl",
                    null,
                    Bundle().apply {
                        putString("url", url)
                        putInt("function_id", functionId)
                    })
            val imgSource = result?.getString("file_uri")
            imgSource?.let {
                LogUtils.logDebug("WidgetWrapper", "setFunctionIcon:${imgSource.isEmpty()}")
                dslCoder.setImageViewResource(id, imgSource)
            }
        }
    }

    open fun setBackgroundDrawable(background: Array<String>, dslCoder: DSLCoder) {
        LogUtils.logDebug(TAG, "setBackgroundDrawable: $background")
        // The drawable is built from the color strings and getCornerRadius, and a null drawable
        // leaves the current background in place.
        val drawable = BackgroundUtils.getBackground(background, getCornerRadius())
        drawable?.let {
            dslCoder.setBackground("constraint_parent", it)
        }
    }


}
