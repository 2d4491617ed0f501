/*
 * Packs clock card data: for each template request it logs the type, lets a clock widget wrapper
 * write attributes from the dynamic data into the DSL coder, then adds the card with click data
 * and always reports success.
 */
package app.widget.clock2

import android.os.Bundle
import app.widget.clock.ClockWidgetWrapper
import carddata.BaseCardDataPack
import com.coloros.shortcuts.base.utils.LogUtils
import com.oplus.smartenginehelper.dsl.DSLCoder

/**
 * 闹钟卡片支持
 */
class ClockCardPacker(widgetCode: String) : BaseCardDataPack(widgetCode) {

    private val cardWidgetCode = widgetCode

    override fun packTemplate(coder: DSLCoder, templateType: Int, dynamicData: Bundle?): Boolean {
        LogUtils.logDebug("ClockCardPacker",
                "childOnPark,templateType:$templateType")
        ClockWidgetWrapper(
                templateType, coder
        ).setAttributes(dynamicData)
        addCardWithDataClick(cardWidgetCode, coder, templateType)
        return true
    }

    companion object {
    }

}
