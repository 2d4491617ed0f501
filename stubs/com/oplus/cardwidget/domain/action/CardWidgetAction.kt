// Stand-in for the OEM card-widget SDK's com.oplus.cardwidget.domain.action.CardWidgetAction: the
// commands a card provider sends to the launcher's card host. switchLayoutCommand sets the layout (a
// DSL JSON asset) of a widget code; postUpdateCommand loads that layout into a DSLCoder, lets the
// data pack fill it and hands the built bytes to the host, which keeps the last bytes per widget code.
package com.oplus.cardwidget.domain.action

import android.content.Context
import com.oplus.cardwidget.domain.pack.BaseDataPack
import com.oplus.smartenginehelper.dsl.DSLCoder
import java.util.concurrent.ConcurrentHashMap

object CardWidgetAction {

    private val layouts = ConcurrentHashMap<String, String>()
    private val posted = ConcurrentHashMap<String, ByteArray>()

    fun switchLayoutCommand(widgetCode: String, layoutName: String) {
        layouts[widgetCode] = layoutName
    }

    fun postUpdateCommand(context: Context?, dataPack: BaseDataPack, widgetCode: String) {
        val layout = layouts[widgetCode]?.let { name ->
            runCatching { context?.assets?.open(name)?.use { it.readBytes() } }.getOrNull()
        } ?: ByteArray(0)
        val coder = DSLCoder(layout)
        if (dataPack.onPack(coder)) {
            posted[widgetCode] = coder.build()
        }
    }

    fun getPostedData(widgetCode: String): ByteArray? = posted[widgetCode]
}
