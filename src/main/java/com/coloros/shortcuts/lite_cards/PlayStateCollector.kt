/*
 * Turns each play state emitted by the provider's flow into a change notification on URI_AI_NEWS,
 * so the card queries again. The value itself is only logged.
 */
package com.coloros.shortcuts.lite_cards

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.lite_cards.widget.WidgetPlayState
import kotlinx.coroutines.flow.FlowCollector

internal class PlayStateCollector(private val provider: CommonQuickCardProvider) :
    FlowCollector<WidgetPlayState> {
    override suspend fun emit(value: WidgetPlayState) {
        LogUtils2.logVerbose(
            "CommonQuickCardProvider",
            "state:$value notify card..."
        )
        // Nothing is sent while the provider has no context.
        provider.context?.contentResolver?.notifyChange(
            CommonQuickCardProvider.URI_AI_NEWS,
            null
        )
    }
}
