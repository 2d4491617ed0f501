package app.quickcard.wrapper

import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.basecard.WidgetWrapper
import com.oplus.smartenginehelper.dsl.DSLCoder

/**
 * Wrapper of the quick function card (template 10001): one function, its name and its icon, from
 * the extras CardBundleBuilder.putFunctionCardExtras writes (card_text, card_icon, card_id).
 */
class DorroRiaCardWidgetWrapper : WidgetWrapper {

    companion object {
        private const val TAG = "DorroRiaCardWidgetWrapper"
        private const val CONTENT_TV = "content_tv"
        private const val ICON_IV = "icon_iv"
    }

    constructor(bundle: Bundle) : super(bundle)

    constructor(templateType: Int, dslCoder: DSLCoder) : super(templateType, dslCoder)

    override fun getTextViewIds(): List<String> = listOf(CONTENT_TV)

    override fun onAttributesSet(bundle: Bundle?) {
        LogUtils2.logDebug(TAG, "setChildAttributes templateType:$templateType")
        // Only template 10001 is filled; a null bundle sets nothing.
        if (templateType != 10001 || bundle == null) {
            return
        }
        val cardText = bundle.getString("card_text")
        if (!cardText.isNullOrEmpty()) {
            dslCoder.setTextViewText(CONTENT_TV, cardText)
        }
        bundle.getString("card_icon")?.let { icon ->
            setFunctionIcon(bundle.getInt("card_id"), icon, ICON_IV)
        }
        val cardTextColor = bundle.getString("card_text_color")
        if (!cardTextColor.isNullOrEmpty()) {
            dslCoder.setCustomData(ICON_IV, "tint", cardTextColor)
        }
    }
}
