/*
 * Connects the aggregation card to the quick-card base provider. It supplies a preferences key and
 * a default JSON layout name, builds an AggregationServicePack for each widget code, and wraps
 * incoming bundles in AggregationWrapper. On resume it calls switchLayout again for that widget.
 */
package com.coloros.shortcuts.aggregationcard

import widget.aggregation.AggregationServicePack
import widget.aggregation.AggregationWrapper
import android.content.Context
import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.basecard.BaseCardWidgetPacker
import com.coloros.shortcuts.basecard.basequickcard.BaseQuickCardProvider

class AggregationCardWidgetProvider : BaseQuickCardProvider<AggregationWrapper>() {

    override fun getPrefsQueueCard(): String = "aggregationAddLauncher"

    override fun getDefaultLayoutName(): String =
        PATH_AGGREGATION_CARD_NAME

    companion object {
        private const val TAG = "AggregationCardWidgetProvider"
        private const val PATH_AGGREGATION_CARD_NAME = "aggregation_demo.json"
    }

    /**
     * Each call creates a new packer; nothing in this class keeps one per widget code.
     */
    override fun getChildPacker(widgetCode: String): BaseCardWidgetPacker {
        LogUtils2.logDebug(TAG, "getChildPack:$widgetCode")

        return AggregationServicePack(widgetCode)
    }

    override fun onResume(context: Context, widgetCode: String) {
        LogUtils2.logDebug(TAG, "onResume widgetCode: $widgetCode")
        // The layout switch runs on every resume for the given widget code.
        switchLayout(widgetCode)
    }

    override fun createWidgetWrapper(bundle: Bundle): AggregationWrapper {
        return AggregationWrapper(bundle)
    }
}
