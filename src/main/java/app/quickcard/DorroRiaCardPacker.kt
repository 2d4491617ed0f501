/*
 * Fills a card template through the DSL coder. A wrapper takes the template type and applies the
 * card data bundle. When the inherited function ids are not empty, a click on the layout id
 * constraint_parent is bound to the first id.
 */
package app.quickcard

import android.os.Bundle
import carddata.BaseCardDataPack
import app.background.CodeMapper
import com.coloros.shortcuts.base.utils.LogUtils2
import com.oplus.cardwidget.util.getCardType
import com.oplus.smartenginehelper.dsl.DSLCoder
import app.quickcard.wrapper.DorroRiaCardWidgetWrapper

class DorroRiaCardPacker(private val widgetCode: String) : BaseCardDataPack(widgetCode) {

    // TAG
    companion object {
        private const val TAG = "DorroRiaCardPacker"
    }

    override fun packTemplate(coder: DSLCoder, templateType: Int, cardData: Bundle?): Boolean {
        LogUtils2.logDebug(TAG, "dorroRiaCard childOnPark,templateType:$templateType")
        val widgetWrapper = DorroRiaCardWidgetWrapper(templateType, coder)
        widgetWrapper.setAttributes(cardData)
        // widgetCode is the same constructor value handed to BaseCardDataPack. Its card type is
        // mapped through CodeMapper before the click is bound.
        val cardType = CodeMapper.toCode(widgetCode.getCardType())
        val funIds = getFunctionIds()
        // With no function ids the card gets no click action; with several, only funIds[0] is
        // bound.
        if (funIds.isNotEmpty()) {
            setFunctionClick(dslCoder = coder, functionId = funIds[0], cardType = cardType, layoutId = "constraint_parent")
        }
        // Every path reports success; nothing here returns false.
        return true
    }
}
