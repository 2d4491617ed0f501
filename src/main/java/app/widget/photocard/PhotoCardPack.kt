/*
 * Packs a photo card: a PhotoCardWidgetWrapper built for the given style writes the bundle into
 * the coder, then the card's click data is added for widgetCode, and packing always reports
 * success.
 */
package app.widget.photocard

import android.os.Bundle
import carddata.BaseCardDataPack
import com.coloros.shortcuts.base.utils.LogUtils2
import com.oplus.smartenginehelper.dsl.DSLCoder

class PhotoCardPack(
    private val widgetCode: String
) : BaseCardDataPack(widgetCode) {

    override fun packTemplate(coder: DSLCoder, styleId: Int, data: Bundle?): Boolean {
        LogUtils2.logDebug("PhotoCardPack", "childOnPark:$styleId")
        PhotoCardWidgetWrapper(styleId, coder).setAttributes(data)
        addCardWithDataClick(widgetCode, coder, styleId)
        return true
    }

    companion object

}
