/*
 * Packs an aggregation card template. It wraps the coder in AggregationWrapper to apply the
 * resource bundle, then registers a click for each function id on the content layout at the same
 * position.
 */
package widget.aggregation

import android.os.Bundle
import carddata.BaseCardDataPack
import app.background.CodeMapper
import com.coloros.shortcuts.base.utils.LogUtils2
import com.oplus.cardwidget.util.getCardType
import com.oplus.smartenginehelper.dsl.DSLCoder

class AggregationServicePack(widgetCode: String) : BaseCardDataPack(widgetCode) {

    companion object {
        private const val TAG = "AggregationServicePack"
    }

    /**
     * Keeps the constructor's widget code so packTemplate can derive the card type from it.
     */
    private val cardWidgetCode = widgetCode

    /**
     * Any index past 2 maps to the fourth group's layout, so with five ids both index 3 and index
     * 4 target group_four_content_layout.
     */
    private fun getContentLayoutName(index: Int): String = when (index) {
        0 -> "group_one_content_layout"
        1 -> "group_two_content_layout"
        2 -> "group_three_content_layout"
        else -> "group_four_content_layout"
    }

    public override fun packTemplate(coder: DSLCoder, templateId: Int, resource: Bundle?): Boolean {
        LogUtils2.logDebug(TAG, "childOnPark:$templateId")
        val aggregationWrapper = AggregationWrapper(templateId, coder)
        aggregationWrapper.setAttributes(resource)
        // The card type from this widget code is mapped through CodeMapper and passed as the
        // source type of every click.
        val sourceType = CodeMapper.toCode(getCardType(cardWidgetCode))
        val clickLayoutList = getFunctionIds()
        for (idx in clickLayoutList.indices) setFunctionClick(coder, clickLayoutList[idx], sourceType, getContentLayoutName(idx))
        return true
    }
}
