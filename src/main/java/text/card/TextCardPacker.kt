/*
 * Builds a text card's DSL template. It applies the bundle's attributes through a
 * TextWidgetWrapper created for the template type, then calls addCardWithDataClick for this widget
 * code, and it always returns true.
 */
package text.card

import android.os.Bundle
import card.textwidget.TextWidgetWrapper
import carddata.BaseCardDataPack
import com.coloros.shortcuts.base.utils.LogUtils2
import com.oplus.smartenginehelper.dsl.DSLCoder

class TextCardPacker(private val widgetCode: String) : BaseCardDataPack(widgetCode) {

    override fun packTemplate(coder: DSLCoder, templateType: Int, bundle: Bundle?): Boolean {
        LogUtils2.logDebug(TAG, "TextCard childOnPark,templateType:$templateType")
        val textWidgetWrapper = TextWidgetWrapper(templateType, coder)
        // The bundle may be null and is passed on unchanged.
        textWidgetWrapper.setAttributes(bundle)
        addCardWithDataClick(widgetCode, coder, templateType)
        return true
    }

    companion object {
        private const val TAG = "TextCardPacker"
    }
}
